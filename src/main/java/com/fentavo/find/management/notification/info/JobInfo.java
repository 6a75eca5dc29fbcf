/*
 * Job record with five string fields that maps to and from JSON through Gson. A key missing from
 * the JSON leaves its field null, and parse errors propagate.
 */
package com.fentavo.find.management.notification.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class JobInfo {
	
	public String id = null;
	public String jobId = null;
	public String content = null;
	public String mappingId = null;
	public String type = null;
	
	 public JobInfo()
	 {
	 }
	
	public  String  toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Fields whose keys are absent from the JSON keep their null initialisers.
	 */
	public static JobInfo createFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		JobInfo info = gson.fromJson(jsonString, JobInfo.class);
		return info;
	}
	
	public static LinkedList<JobInfo> createListFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<JobInfo>>(){}.getType();
		LinkedList<JobInfo> infoList = gson.fromJson(jsonString, listType);
		return infoList;
	}

}
