/*
 * Plain data holder for one product, with Gson conversion to and from a JSON string. Default Gson
 * maps JSON keys directly to these field names. Fields missing from the JSON keep their initial
 * values here: null, false or 0.
 */
package com.fentavo.find.function.productdetail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TongkuanProductionInfo 
{
	public String ttsid 	= null;
	public String cid 		= null;
	public String gid		= null;
	public String title 	= null;
	public String img		= null;
	public String href 		= null;
	public String price 	= null;
	public String sales		= null;
	
	
	public boolean hot		= false;
	public boolean credit	= false;
	public boolean low		= false;
	public boolean taobao	= false;
	
	public int creditGrade = 0;
	
	public long sellerId = 0;
	public String sortPrice = null;
	public int sortSales = 0;
	
	public String toJsonString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Gson returns null for null input and throws on malformed JSON.
	 */
	public static TongkuanProductionInfo createFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		return gson.fromJson(jsonString, TongkuanProductionInfo.class);
	}
	
	/**
	 * The anonymous TypeToken keeps the element type, so each array element becomes a
	 * TongkuanProductionInfo.
	 */
	public static ArrayList<TongkuanProductionInfo> createListFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		return gson.fromJson(jsonString, new TypeToken<ArrayList<TongkuanProductionInfo>>(){}.getType());
	}
}
