/*
 * New-follower record with a numeric userId and a content text, mapped to and from JSON through
 * Gson. Parse errors are not caught here.
 */
package com.fentavo.find.management.notification.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class FansInfo {
//	    {
//		    "userId":1111111,
//		    "content":"关注了"
//		}
	
	public long userId; 
	/**
	 * Any JSON key other than userId and content is ignored by Gson when it reads into this class.
	 */
	public String content;
	
	public FansInfo()
	{
	}
	
	public  String  toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static FansInfo createFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		FansInfo info = gson.fromJson(jsonString, FansInfo.class);
		return info;
	}
	
	public static LinkedList<FansInfo> createListFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<FansInfo>>(){}.getType();
		LinkedList<FansInfo> infoList = gson.fromJson(jsonString, listType);
		return infoList;
	}

}
