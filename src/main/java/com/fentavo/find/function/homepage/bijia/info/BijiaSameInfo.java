/*
 * Models one product result that Gson parses either as a single object or as a JSON array. A
 * top-level result can carry totalItem plus sameList and similarList, which are nested items of
 * this same type. copy moves the fields of another instance into this one.
 */
package com.fentavo.find.function.homepage.bijia.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BijiaSameInfo {
	public int totalItem = 0;
	/**
	 * Both nested lists stay null when the JSON leaves them out, so callers must check them before
	 * iterating.
	 */
	public List<BijiaSameInfo> sameList = null;
	public List<BijiaSameInfo> similarList = null;
	
	public String clickUrl;
	public String picUrl;
	public String ttsPicUrl;
	public String price;
	public String promoPrice;
	public String title;
	public long ttsid = 0;	//淘淘搜商品id

	public String sourceId;
	public long gid = 0;
	public long sellerId = 0;
	public int sales = 0;
	public int commissionNum = 0;
	public int creditGrade = 0;
	public int priceCompare = 0;
	public int width = 0;
	public int height = 0;
	public String dimension;	
	public int feedbackCount = 0;
	public String webSite;
	public String productCategoryCode;
	
	/**
	 * The two lists are assigned by reference, so both instances then share the same nested lists.
	 */
	public void copy(BijiaSameInfo info){
		totalItem = info.totalItem;
		sameList = info.sameList;
		similarList = info.similarList;
		
		clickUrl = info.clickUrl;
		picUrl = info.picUrl;
		ttsPicUrl = info.ttsPicUrl;
		price = info.price;
		price = info.price;
		title = info.title;
		ttsid = info.ttsid;
		
		sourceId = info.sourceId;		
		gid = info.gid;
		sellerId = info.sellerId;
		promoPrice = info.promoPrice;
		creditGrade = info.creditGrade;
		sales = info.sales;
		commissionNum = info.commissionNum;
		priceCompare = info.priceCompare;
		dimension = info.dimension;
		feedbackCount = info.feedbackCount;
		webSite = info.webSite;
		productCategoryCode = info.productCategoryCode;
		width = info.width;
		height = info.height;
	}
	
	/**
	 * If the JSON is malformed, Gson throws; the exception is printed and null is returned
	 * instead.
	 */
	public static BijiaSameInfo createFromJsonString(String jsonString) {
		BijiaSameInfo tData = null;
		try {
			Gson gson = new Gson();		
			tData = gson.fromJson(jsonString, BijiaSameInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tData;
	}
	
	/**
	 * Unlike createFromJsonString, this method does not catch parse errors, so they reach the
	 * caller.
	 */
	public static List<BijiaSameInfo> createListFromJsonString(String jsonString) {
		List<BijiaSameInfo> tList = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<BijiaSameInfo>>(){}.getType(); 
		tList = gson.fromJson(jsonString, type);
		return tList;
	}
}
