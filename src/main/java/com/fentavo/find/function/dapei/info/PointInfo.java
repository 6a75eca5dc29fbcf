/*
 * Holds one point with x and y coordinates and a description, converted to and from JSON with
 * Gson; ImageInfo keeps a list of these.
 */
package com.fentavo.find.function.dapei.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class PointInfo {
	public int pointX = 0;
	public int pointY = 0;
	public String pointDesc = null;

	public String toJsonString() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public static PointInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();

		return gson.fromJson(jsonString, PointInfo.class);
	}

	public static LinkedList<PointInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();

		Type listType = new TypeToken<LinkedList<PointInfo>>() {
		}.getType();

		return gson.fromJson(jsonString, listType);
	}
}
