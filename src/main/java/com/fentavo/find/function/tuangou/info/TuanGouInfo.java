/*
 * Category entry for the group-buying view, built by Gson from a JSON array; its public fields are
 * filled by matching JSON key names.
 */
package com.fentavo.find.function.tuangou.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class TuanGouInfo {
	public long id;
	public String name;
	public String topId;

	/**************************************************************************/
	
	public int sortType = 0;
	
	/**************************************************************************/
	static public LinkedList<TuanGouInfo> createListFromJsonString(String jsonString) {

		// Stays null when Gson throws, and the stack trace is only printed. Gson also returns null
		// for null or empty input.
		LinkedList<TuanGouInfo> list = null;

		try {

			Gson gson = new Gson();
			list = gson.fromJson(jsonString, new TypeToken<LinkedList<TuanGouInfo>>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
}
