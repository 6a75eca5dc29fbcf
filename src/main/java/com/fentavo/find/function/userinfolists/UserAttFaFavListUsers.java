/*
 * A Gson-mapped user row, so the field names are the JSON keys. createListFromJsonString turns a
 * JSON array into these objects. Only focusStatus can be changed after parsing.
 */
package com.fentavo.find.function.userinfolists;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 关注、粉丝及找朋友列表中的一个用户
 */
public class UserAttFaFavListUsers {

	/**
	 * Gson keeps these defaults for keys that are missing from the JSON.
	 */
	private long userId = 0;
	private String userName = null;
	private String userHeadUrl = null;
	private int focusStatus = 0;
	private int fansCount = 0;
	private int collectCount = 0;
	private int loveCount = 0;
	private int likeCount = 0;
	private long updateTime = 0;

	public static List<UserAttFaFavListUsers> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type, so Gson builds objects of this
		// class instead of maps.
		Type type = new TypeToken<List<UserAttFaFavListUsers>>() {
		}.getType();
		// Gson returns null for null or empty input and throws on malformed JSON.
		return gson.fromJson(jsonString, type);
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public int getFocusStatus() {
		return focusStatus;
	}

	/**
	 * This is the only setter, so focusStatus is the only field that can change after parsing.
	 */
	public void setFocusStatus(int focusStatus) {
		this.focusStatus = focusStatus;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public long getUpdateTime() {
		return updateTime;
	}

}
