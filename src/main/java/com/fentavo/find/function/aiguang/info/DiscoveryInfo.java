/*
 * Parses discovery sections, each a titled list of DiscoveryImageInfo, from JSON with Gson.
 * Neither method catches errors, so malformed JSON throws to the caller.
 */
package com.fentavo.find.function.aiguang.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class DiscoveryInfo {
	/**
	 * Stays 1 when the JSON has no type field.
	 */
	public int type = 1;
	public LinkedList<DiscoveryImageInfo> imgs = null;
	public String title = null;
	
	public static DiscoveryInfo createFromJsonString(String jsonString){
		Gson gson = new Gson();
		return gson.fromJson(jsonString, DiscoveryInfo.class);
	}
	
	public static LinkedList<DiscoveryInfo> createListFromJsonString(String jsonString){
		Gson gson = new Gson();
		java.lang.reflect.Type infoType = new TypeToken<LinkedList<DiscoveryInfo>>(){}.getType();		
		return gson.fromJson(jsonString, infoType);
	}
}
