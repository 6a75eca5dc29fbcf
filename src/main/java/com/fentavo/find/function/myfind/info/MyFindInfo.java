/*
 * Holds one date group from a job listing: a date text and the jobs under it, built from either a
 * JSON string or an already parsed JSON object. Both constructors read "date" and turn each
 * non-blank string element of "jobList" into a MyFindJobInfo. getMonth and getDay split the date
 * at the 月 character, and toJson writes the fields back out with Gson.
 */
package com.fentavo.find.function.myfind.info;

import android.util.Log;

import com.google.gson.Gson;
import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFindInfo {
	private final static String TAG = "MyFindInfo";

	private String date;
	private List<MyFindJobInfo> jobList;
	private String month;
	private String day;

	public MyFindInfo() {

	}

	/**
	 * If the text is not valid JSON, the exception is only logged and both date and jobList stay
	 * null, so getJobList can return null.
	 */
	public MyFindInfo(String inputStr) {
		try {
			JSONObject obj = new JSONObject(inputStr);
			date = JsonOperations.getString(obj, "date");
			JSONArray array = obj.optJSONArray("jobList");

			jobList = new ArrayList<MyFindJobInfo>();
			// A missing or empty "jobList" yields an empty list rather than null.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					String str = array.getString(i);
					// Blank or whitespace-only entries are skipped, so jobList can be shorter than
					// the JSON array.
					if (str != null && !str.trim().equals("")) {
						MyFindJobInfo item = MyFindJobInfo.createFromJsonString(str);
						jobList.add(item);
					}
				}
			}

		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Parses the same way as the string constructor, but "date" comes from optString. A null
	 * object leaves date and jobList null.
	 */
	public MyFindInfo(JSONObject obj) {
		if (obj != null) {
			try {
				date = obj.optString("date");
				jobList = new ArrayList<MyFindJobInfo>();
				JSONArray array = obj.optJSONArray("jobList");

				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						String str = array.getString(i);
						if (str != null && !str.trim().equals("")) {
							MyFindJobInfo item = MyFindJobInfo.createFromJsonString(str);
							jobList.add(item);
						}
					}
				}

			} catch (JSONException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	public String getDate() {
		return date;
	}

	/**
	 * Returns the date up to and including 月 and also caches it in month; for "3月15" this gives
	 * "3月". With no 月, or with 月 as the first character (index 0), it returns the whole date and
	 * leaves month unchanged.
	 */
	public String getMonth() {
		String result;
		if (date == null || date.equals("")) {
			result = "";
		} else {
			int index = date.indexOf("月");
			if (index > 0) {
				month = date.substring(0, index + 1);
				result = month;
			} else {
				result = date;
			}
		}
		return result;
	}

	/**
	 * Returns the text after 月 and caches it in day; for "3月15" this gives "15". Without a 月 past
	 * the first character, it returns an empty string and leaves day unchanged.
	 */
	public String getDay() {
		String result;
		if (date == null || date.equals("")) {
			result = "";
		} else {
			int index = date.indexOf("月");

			if (index > 0) {
				day = date.substring(index + 1, date.length());
				result = day;
			} else {
				result = "";
			}
		}
		return result;
	}

	public List<MyFindJobInfo> getJobList() {
		return jobList;
	}

	/**
	 * Gson serializes the instance fields date, jobList, month and day, and leaves out the static
	 * TAG. month and day stay null until getMonth or getDay sets them, so by default Gson omits
	 * them.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
