/*
 * Comment-reminder record that holds only a numeric userId and converts to and from JSON through
 * Gson; Gson exceptions reach the caller.
 */
package com.fentavo.find.management.notification.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class CommentInfo {
	
	/**
	 * As a primitive long, this stays 0 when the JSON has no userId key.
	 */
	public long userId; 

	
	public CommentInfo()
	{
	}
	
	public  String  toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Unlike BaseInfo, nothing is caught here, so a Gson parse error propagates to the caller.
	 */
	public static CommentInfo createFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		CommentInfo info = gson.fromJson(jsonString, CommentInfo.class);
		return info;
	}
	
	public static LinkedList<CommentInfo> createListFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<CommentInfo>>(){}.getType();
		LinkedList<CommentInfo> infoList = gson.fromJson(jsonString, listType);
		return infoList;
	}
}
