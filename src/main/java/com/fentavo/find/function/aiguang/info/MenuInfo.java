/*
 * Parses menu entries from JSON with Gson. The single-entry method lets parse errors propagate,
 * while the list method swallows them and returns an empty list.
 */
package com.fentavo.find.function.aiguang.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class MenuInfo {
	public int id = 0;
	public String name = null;
	public String cpvCateId = null;
	public String orderId = null;
	
	public static MenuInfo createFromJsonString(String jsonString){
		Gson gson = new Gson();
		MenuInfo mInfo = gson.fromJson(jsonString, MenuInfo.class);
		return mInfo;
	}
	
	public static LinkedList<MenuInfo> createListFromJsonString(String jsonString){
		LinkedList<MenuInfo> mInfoList;
		try {
			Gson gson = new Gson();
			java.lang.reflect.Type listType = new TypeToken<LinkedList<MenuInfo>>(){}.getType();
			mInfoList = gson.fromJson(jsonString, listType);
		} catch (Exception e) {
			// Nothing is logged here, unlike in AiGuangInfo, so a failed parse leaves no trace.
			mInfoList = new LinkedList<MenuInfo>();
		}
		return mInfoList;
	}

}
