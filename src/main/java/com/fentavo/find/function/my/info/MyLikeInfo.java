package com.fentavo.find.function.my.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Gson fills fields by name. Fields absent from the JSON keep their defaults, 0 or null.
 */
public class MyLikeInfo {
	
	public String cid;
	public String url;
	public String webSite;
	public String desc;
	public String price;
	public String imgUrl;
	public int imgHeight;
	public int imgWidth;
	public String productId;
	public long ttsId;
	public long groupId;
	public int type;
	public int likeCount;
	public int likeType;
	public int dapeiCount;
	public String focusName;
	public String focusHeadImgUrl;
	public long focusId;
	public long imgId;
	public long updateTime;
	
	/**
	 * Parses one object from the JSON. A null input gives null.
	 */
	public static MyLikeInfo createJsonString(String jsonString){
		Gson gson=new Gson();
		Type type = new TypeToken<MyLikeInfo>() {}.getType();
		MyLikeInfo  myLikeInfo= gson.fromJson(jsonString, type);
		return myLikeInfo;
	}
	
	/**
	 * Returns null for null input. A JSON array gives a list in array order.
	 */
	public static LinkedList<MyLikeInfo> createListFromJsonString(String jsonString){
		Gson gson=new Gson();
		Type type = new TypeToken<LinkedList<MyLikeInfo>>() {}.getType();
		LinkedList<MyLikeInfo>  myLikeList= gson.fromJson(jsonString, type);
		return myLikeList;
	}
	
}
