/*
 * Holds one comparison entry that Gson reads from or writes to JSON, and entries can nest through
 * subNames. copy takes every field from another entry, and toJsonString and
 * createListFromJsonString convert to and from JSON text.
 */
package com.fentavo.find.function.homepage.bijia.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BijiaInfo {
	public String imgUrl;
	public String color;
	public String name;
	public int encodeType = 0;
	public List<BijiaInfo> subNames = null;
	public String searchUrl;
	public String url;
	
	/**
	 * This is a shallow copy: afterwards subNames refers to the same list object as info's.
	 */
	public void copy(BijiaInfo info) {
		imgUrl = info.imgUrl;
		color = info.color;
		name = info.name;
		encodeType = info.encodeType;
		subNames = info.subNames;
		searchUrl = info.searchUrl;
		url = info.url;
	}
	
	public String toJsonString() {
		String tString = "";
		
		Gson gson = new Gson();		
		tString = gson.toJson(this);
		
		return tString;
	}
	
	public static List<BijiaInfo> createListFromJsonString(String jsonString) {
		List<BijiaInfo> tList = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<BijiaInfo>>(){}.getType(); 
		tList = gson.fromJson(jsonString, type);
		return tList;
	}
}
