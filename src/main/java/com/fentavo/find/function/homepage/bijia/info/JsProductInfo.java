/*
 * Represents one product record with every field kept as a string. Gson builds it from JSON as a
 * single object or as an array, and copy can fill it field by field from another instance.
 */
package com.fentavo.find.function.homepage.bijia.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsProductInfo {
	public String sourceId;
	public String website;
	public String price;
	public String imgUrl;
	public String url;
	public String title;
	public String saleCount;
	
	public void copy(JsProductInfo info) {
		sourceId = info.sourceId;
		website = info.website;
		price = info.price;
		imgUrl = info.imgUrl;
		url = info.url;
		title = info.title;
		price = info.price;
		saleCount = info.saleCount;
	}
	
	/**
	 * If Gson rejects the text, the exception is printed and null is returned.
	 */
	public static JsProductInfo createFromJsonString(String jsonString) {
		JsProductInfo tData = null;
		try {
			Gson gson = new Gson();		
			tData = gson.fromJson(jsonString, JsProductInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tData;
	}
	
	/**
	 * Parse errors are not caught here and propagate to the caller.
	 */
	public static List<JsProductInfo> createListFromJsonString(String jsonString) {
		List<JsProductInfo> tList = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<JsProductInfo>>(){}.getType(); 
		tList = gson.fromJson(jsonString, type);
		return tList;
	}
}
