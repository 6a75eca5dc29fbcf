/*
 * Parses a JSON array into a list of image items, each with a link, a price and a pixel size. Any
 * failure yields an empty list, and unlike the other parsers nothing is printed.
 */
package com.fentavo.find.function.productdetail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class JingPinTuiJianInfo {
	public String imgUrl;
	public String url;
	public String price;
	
	public int imgHeight = 0;
	public int imgWidth = 0;
	
	public static LinkedList<JingPinTuiJianInfo> createListFromJsonString(String jsonString) {
		LinkedList<JingPinTuiJianInfo> list = null;
		try{
			Gson gson = new Gson();
			list = gson.fromJson(jsonString, new TypeToken<LinkedList<JingPinTuiJianInfo>>(){}.getType());
		}catch(Exception e){
			list = new LinkedList<JingPinTuiJianInfo>();
		}
		return list;
	}
}
