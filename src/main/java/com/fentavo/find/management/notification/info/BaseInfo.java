/*
 * Plain notification record with id, type, content and userId that converts to and from JSON
 * through Gson. Both factory methods catch any exception and return null after printing the stack
 * trace.
 */
package com.fentavo.find.management.notification.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class BaseInfo { 

	/** 通知消息id */
	public String id = null;
	
	/** 消息类型 */
	public String type = null;
	
	/** 通知消息内容 */
	public String content = null;
	
	/** 目标用户id */
	public String userId = null;
	
	
	public BaseInfo()
	{
	}
	
	public  String  toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Returns null both when Gson throws and when it yields nothing, so callers must check for
	 * null.
	 */
	public static BaseInfo createFromJsonString(String jsonString)
	{
		BaseInfo info = null;
		try
		{
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, BaseInfo.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * A malformed array gives null rather than a partial list.
	 */
	public static LinkedList<BaseInfo> createListFromJsonString(String jsonString)
	{
		LinkedList<BaseInfo> infoList = null;

		try
		{
			Gson gson = new Gson();
			Type listType = new TypeToken<LinkedList<BaseInfo>>(){}.getType();
			infoList = gson.fromJson(jsonString, listType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return infoList;
	}
}
