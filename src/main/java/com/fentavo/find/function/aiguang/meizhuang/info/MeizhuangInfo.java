/*
 * Holds one item record (id, picture address, click count, text fields, price and times), built
 * from JSON with Gson and merged into a list and an id-keyed map that the caller owns. The parsing
 * helpers return an empty object or list when Gson throws. updateMeizhuangInfo keeps the list and
 * the map in step so that each id appears once in both.
 */
package com.fentavo.find.function.aiguang.meizhuang.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class MeizhuangInfo {
	public long id                = 0     ;
	public String picUrl          = null  ;
	public int click              = 0     ;
	public String title           = null  ;
	public String description     = null  ;
	public String words           = null  ;
	public String topIds          = null  ;
	public String price           = null  ;
	public String createTime      = null  ;
	public String publishTime     = null  ;
	
	public MeizhuangInfo(){
		
	}
	
	/**
	 * Overwrites every field in place, so any list or map already holding this object sees the new
	 * values without being re-inserted.
	 */
	public void copy(MeizhuangInfo meizhuangInfo){
		this.id                = meizhuangInfo.id;
		this.picUrl          = meizhuangInfo.picUrl;
		this.click              = meizhuangInfo.click;
		this.title           = meizhuangInfo.title;
		this.description     = meizhuangInfo.description;
		this.words           = meizhuangInfo.words;
		this.topIds          = meizhuangInfo.topIds;
		this.price           = meizhuangInfo.price;
		this.createTime      = meizhuangInfo.createTime;
		this.publishTime     = meizhuangInfo.publishTime;
	}
	
	/**
	 * If parsing throws, this returns a fresh default-valued object instead of propagating the
	 * exception.
	 */
	public static MeizhuangInfo createFromJsonString(String string){
		MeizhuangInfo meizhuangInfo = null;
		try{
			Gson gson = new Gson();
			meizhuangInfo = gson.fromJson(string, MeizhuangInfo.class);
		}catch(Exception e){
			e.printStackTrace();
			meizhuangInfo = new MeizhuangInfo();
		}
		return meizhuangInfo;
	}

	public static LinkedList<MeizhuangInfo> createListFromJsonString(String string){
		LinkedList<MeizhuangInfo> meizhuangInfoList = null;
		try{
			Gson gson = new Gson();
			meizhuangInfoList = gson.fromJson(string, new TypeToken<LinkedList<MeizhuangInfo>>(){}.getType());
		}catch(Exception e){
			e.printStackTrace();
			meizhuangInfoList = new LinkedList<MeizhuangInfo>();
		}
		return meizhuangInfoList;
	}
	
	/**
	 * Merges by id. An unseen id is put into the map and appended to the end of the list, while a
	 * known id has its existing object refreshed through copy, so its list position stays the
	 * same. For example, old ids {1,2} and new ids {2,3} update 2, append 3 and return true. A
	 * batch of only known ids returns false.
	 */
	public static boolean updateMeizhuangInfo(LinkedList<MeizhuangInfo> newInfoList,	LinkedList<MeizhuangInfo> infoList,	LongSparseArray<MeizhuangInfo> infoMap){
		boolean bModify = false;
		if(null != newInfoList && false == newInfoList.isEmpty()){
			for(MeizhuangInfo newInfo : newInfoList){
				if(null == infoMap.get(newInfo.id)){
					bModify = true;
					infoMap.put(newInfo.id, newInfo);
					infoList.add(newInfo);
				}else{
					MeizhuangInfo tmpInfo = infoMap.get(newInfo.id);
					tmpInfo.copy(newInfo);
				}
			}
		}
		return bModify;
	}
}
