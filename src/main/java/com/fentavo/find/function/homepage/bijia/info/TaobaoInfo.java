/*
 * Holds three string fields read by Gson from JSON. auction_id keeps its underscore so that it
 * matches the JSON key under Gson's default field naming.
 */
package com.fentavo.find.function.homepage.bijia.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TaobaoInfo {
	public String promoPrice;
	public String feedbackCount;
	public String auction_id;
	
	public void copy(TaobaoInfo info) {
		promoPrice = info.promoPrice;
		feedbackCount = info.feedbackCount;
		auction_id = info.auction_id;
	}
	
	/**
	 * On malformed input, prints the exception and returns null.
	 */
	public static TaobaoInfo createFromJsonString(String jsonString) {
		TaobaoInfo tData = null;
		try {
			Gson gson = new Gson();		
			tData = gson.fromJson(jsonString, TaobaoInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tData;
	}
	
	/**
	 * Parse exceptions are not caught and propagate to the caller.
	 */
	public static List<TaobaoInfo> createListFromJsonString(String jsonString) {
		List<TaobaoInfo> tList = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<TaobaoInfo>>(){}.getType(); 
		tList = gson.fromJson(jsonString, type);
		return tList;
	}
}
