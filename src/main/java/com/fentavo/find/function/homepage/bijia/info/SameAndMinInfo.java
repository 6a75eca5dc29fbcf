/*
 * Carries summary data for an item, such as sameCount, lowPrice and highprice, read from JSON with
 * Gson. The list parser turns any parse failure into an empty list, while the single-object parser
 * returns null.
 */
package com.fentavo.find.function.homepage.bijia.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SameAndMinInfo {
	public long ttsid = 0;
	public String sourceId;
	public int sameCount = 0;
	public String lowPrice;
	public String highprice;
	public long gid = 0;
	public boolean isVcategory = false;
	public boolean isIncluded = false;
	public String website;
	public String url;
	/**
	 * Although private, this field is still filled by Gson through reflection, and copy can read
	 * it on another instance because that instance has the same class.
	 */
	private String href;	
	public int likeCount = 0;
	public int likeType = 0;
	
	public void copy(SameAndMinInfo info) {
		ttsid = info.ttsid;
		sourceId = info.sourceId;
		sameCount = info.sameCount;
		lowPrice = info.lowPrice;
		highprice = info.highprice;
		gid = info.gid;
		isVcategory = info.isVcategory;
		isIncluded = info.isIncluded;
		website = info.website;
		url = info.url;
		href = info.href;
		likeCount = info.likeCount;
		likeType = info.likeType;
	}
	
	public static SameAndMinInfo createFromJsonString(String jsonString) {
		SameAndMinInfo tData = null;
		try {
			Gson gson = new Gson();		
			tData = gson.fromJson(jsonString, SameAndMinInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tData;
	}
	
	public static List<SameAndMinInfo> createListFromJsonString(String jsonString) {
		List<SameAndMinInfo> tList = null;
		Gson gson = new Gson();
		
		try {
			Type type = new TypeToken<List<SameAndMinInfo>>(){}.getType(); 
			tList = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			// A failed parse gives an empty list rather than null, so callers can iterate in this
			// case without a null check.
			tList = new ArrayList<SameAndMinInfo>();
		}
		
		return tList;
	}
}
