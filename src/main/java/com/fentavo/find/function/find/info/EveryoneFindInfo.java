/*
 * Describes one waterfall feed item (an image with its width and height, a description, and user
 * fields) and converts it to and from JSON with Gson. FindWaterfallAdapter reads requestTime from
 * its last record to report the latest update time.
 */
package com.fentavo.find.function.find.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class EveryoneFindInfo {
	public String imgUrl = null;
	public String desc = null;
	public long requestTime = 0;
	public long jobId = 0;
	public long userId = 0;
	public String showTime = null;
	public String userName = null;
	public int imgWidth = 0;
	public int imgHeight = 0;
	public String userHeadImgUrl = null;

	
	/**
	 * Overwrites every field with the matching one from info, which must not be null.
	 */
	public void copy(EveryoneFindInfo info) {
		this.imgUrl = info.imgUrl;
		this.desc = info.desc;
		this.requestTime = info.requestTime;
		this.jobId = info.jobId;
		this.userId = info.userId;
		this.showTime = info.showTime;
		this.userName = info.userName;
		this.imgWidth = info.imgWidth;
		this.imgHeight = info.imgHeight;
		this.userHeadImgUrl = info.userHeadImgUrl;
	}
	
	public String toJsonString() {

		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public static EveryoneFindInfo createFromJsonString(String jsonString) {
		EveryoneFindInfo info = null;

		try {
			Gson gson = new Gson();

			info = gson.fromJson(jsonString, EveryoneFindInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Returns null after printing the exception if the JSON cannot be parsed; the TypeToken makes
	 * Gson produce EveryoneFindInfo elements.
	 */
	public static LinkedList<EveryoneFindInfo> createListFromJsonString(String jsonString) {
		LinkedList<EveryoneFindInfo> list = null;

		try {
			Gson gson = new Gson();
			list = gson.fromJson(jsonString,
					new TypeToken<LinkedList<EveryoneFindInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
