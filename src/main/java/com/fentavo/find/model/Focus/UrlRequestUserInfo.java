/*
 * Holds one entry of an image's request-user list: the user's id and avatar URL, converted to and
 * from JSON with Gson.
 */
package com.fentavo.find.model.Focus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 链接请求的相关用户信息
 * */
public class UrlRequestUserInfo {
	/**
	 * Stays 0, and userHeadUrl stays null, when the JSON lacks those keys.
	 */
	private long userId = 0;
	private String userHeadUrl = null;
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserHeadUrl() {
		return userHeadUrl;
	}
	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static UrlRequestUserInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UrlRequestUserInfo.class);
	}
	
	public static LinkedList<UrlRequestUserInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// Throws Gson's exception on malformed input rather than returning null.
		return gson.fromJson(jsonString, new TypeToken<LinkedList<UrlRequestUserInfo>>(){}.getType());
	}
	
}
