/*
 * Holds one marked point on an image: an integer x and y position and its description, converted
 * to and from JSON with Gson.
 */
package com.fentavo.find.model.Focus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 图片上的标记点信息
 * */
public class PointInfo {
	/**
	 * No range is enforced; the coordinates are stored as given and default to 0 when unset or
	 * absent from the JSON.
	 */
	private int pointX = 0;
	private int pointY = 0;
	private String pointDesc = null;
	public int getPointX() {
		return pointX;
	}
	public void setPointX(int pointX) {
		this.pointX = pointX;
	}
	public int getPointY() {
		return pointY;
	}
	public void setPointY(int pointY) {
		this.pointY = pointY;
	}
	public String getPointDesc() {
		return pointDesc;
	}
	public void setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
	}
	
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
		return gson.fromJson(jsonString, new TypeToken<LinkedList<PointInfo>>(){}.getType());
	}
	
	
}
