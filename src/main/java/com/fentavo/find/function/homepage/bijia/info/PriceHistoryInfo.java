/*
 * Holds one price point, a time string and a float price, which Gson reads from JSON singly or as
 * an array.
 */
package com.fentavo.find.function.homepage.bijia.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PriceHistoryInfo {
	public String time;
	/**
	 * Stays 0 when the JSON has no price key.
	 */
	public float price = 0;
	
	public void copy(PriceHistoryInfo info) {
		time = info.time;
		price = info.price;
	}
	
	/**
	 * Returns null if parsing throws; the list variant below does not catch the exception.
	 */
	public static PriceHistoryInfo createFromJsonString(String jsonString) {
		PriceHistoryInfo tData = null;
		try {
			Gson gson = new Gson();		
			tData = gson.fromJson(jsonString, PriceHistoryInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tData;
	}
	
	public static List<PriceHistoryInfo> createListFromJsonString(String jsonString) {
		List<PriceHistoryInfo> tList = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<PriceHistoryInfo>>(){}.getType(); 
		tList = gson.fromJson(jsonString, type);
		return tList;
	}
}
