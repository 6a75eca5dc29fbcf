/*
 * Holds the paging counters of a DaRenInfo listing and converts between JSON and these objects
 * with Gson.
 */
package com.fentavo.find.function.find.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class DaRenAllInfo {
	public int pageNo = 0;
	public int pageSize = 0;
	public int totalSize = 0;
	
	/**
	 * Overwrites the three counters with those of info, which must not be null.
	 */
	public void copy(DaRenAllInfo info) {
		this.pageNo = info.pageNo;
		this.pageSize = info.pageSize;
		this.totalSize = info.totalSize;
	}
	
	public String toJsonString() {

		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public static DaRenAllInfo createFromJsonString(String jsonString) {
		DaRenAllInfo info = null;

		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, DaRenAllInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	
	/**
	 * The anonymous TypeToken keeps the generic element type so Gson builds DaRenInfo objects; any
	 * parse failure is printed and yields null.
	 */
	public static LinkedList<DaRenInfo> createListFromJsonString(String jsonString) {
		LinkedList<DaRenInfo> list = null;

		try {
			Gson gson = new Gson();
			list = gson.fromJson(jsonString,
					new TypeToken<LinkedList<DaRenInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
}
