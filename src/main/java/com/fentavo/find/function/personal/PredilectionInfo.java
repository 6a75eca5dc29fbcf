/*
 * Gson-mapped record of a preferred sex and age plus a uid, with helpers that parse one record or
 * a JSON array of them.
 */
package com.fentavo.find.function.personal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PredilectionInfo {
	public int preferSex;
	public long uid;
	/**
	 * 偏好的年龄
	 */
	public int preferAge;
	
	public void copy(PredilectionInfo info){
		preferSex = info.preferSex;
		uid = info.uid;
		preferAge = info.preferAge;
	}
	
	/**
	 * 从json字符串创建
	 * */
	public static PredilectionInfo createFromJsonString(String jsonString) {
		// Returns null when Gson throws, after printing the stack trace, so callers must check for
		// null.
		PredilectionInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, PredilectionInfo.class);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Parse errors propagate from here; the TypeToken keeps the element type that erasure would
	 * drop.
	 */
	public static List<PredilectionInfo> createListFromJsonString(String jsonString){
		Gson gson = new Gson();
		return gson.fromJson(jsonString, new TypeToken<List<PredilectionInfo>>(){}.getType());
	}
}
