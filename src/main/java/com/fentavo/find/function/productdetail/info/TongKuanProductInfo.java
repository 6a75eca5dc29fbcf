/*
 * Holds one product entry as flat public fields and converts it to and from JSON with Gson. Both
 * factories catch any parse failure, print the trace and fall back to a new empty object or an
 * empty list, so callers get default values instead of an exception.
 */
package com.fentavo.find.function.productdetail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

//同款信息

public class TongKuanProductInfo {
	public String clickUrl = null;
	public String picUrl = null;
	public String ttsPicUrl = null;	
	public String price = null;
	public String promoPrice = null;
	public String title = null;
	public long ttsid = 0;
	public String sourceId = null;
	public boolean maxSale = false;
	public boolean maxScore = false;
	public boolean minPrice = false;
	public String webSite = null;
	public int feedbackCount = 0;
	public int creditGrade = 0;
	public int sales = 0;
	public String nick = null;
	public int sellerId = 0;
	public String productCategoryCode = null;
	
	
	public String toJsonString(){
		Gson gson = new Gson();  
		return gson.toJson(this);
	}

	public static TongKuanProductInfo createFromJsonString(String jsonString) {
		TongKuanProductInfo res = null;
		
		try{
			Gson gson = new Gson();  
			res = gson.fromJson(jsonString, TongKuanProductInfo.class);
		}catch(Exception e){
			e.printStackTrace();
			
			// The fallback object keeps every field initializer: nulls, zeros and false.
			res = new TongKuanProductInfo();
		}
		
		return res;
	}

	public static LinkedList<TongKuanProductInfo> createListFromJsonString(
			String jsonString) {
		LinkedList<TongKuanProductInfo> res = null;
		
		try{
			Gson gson = new Gson();  
			// The TypeToken subclass keeps the element type, so Gson creates TongKuanProductInfo
			// elements, not maps.
			res = gson.fromJson(jsonString, new TypeToken<LinkedList<TongKuanProductInfo>>(){}.getType());
		}catch(Exception e){
			e.printStackTrace();
			
			res = new LinkedList<TongKuanProductInfo>();
		}
		
		return res;
	}
	
}
