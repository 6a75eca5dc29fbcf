/*
 * Describes one ranked user record and converts it to and from JSON with Gson, either singly or as
 * a list.
 */
package com.fentavo.find.function.find.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;

public class DaRenInfo {
	public String headUrl = null;
	public String nick = null;
	public String grade = null;
	public String color = null;
	public long id = 0;
	public ArrayList<String> metier;
	public int amount = 0;
	public int fouce = 0;
	public long userId = 0;
	
	public void copy(DaRenInfo info) {
		this.headUrl = info.headUrl;
		this.nick = info.nick;
		this.grade = info.grade;
		this.color = info.color;
		this.id = info.id;
		// Copies the list reference, so both objects then share the same metier list.
		this.metier = info.metier;
		this.amount = info.amount;
		this.fouce = info.fouce;
		this.userId = info.userId;
	}
	
	public String toJsonString() {

		Gson gson = new Gson();

		return gson.toJson(this);
	}

	/**
	 * A failed parse is caught and printed, and the method returns null instead of throwing.
	 */
	public static DaRenInfo createFromJsonString(String jsonString) {
		DaRenInfo info = null;

		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, DaRenInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	
	public static LinkedList<DaRenInfo> createListFromJsonString(String jsonString) {
		LinkedList<DaRenInfo> list = null;

		try {
			Gson gson = new Gson();
			// TypeToken carries the LinkedList<DaRenInfo> type past erasure so Gson creates
			// DaRenInfo elements rather than generic maps.
			list = gson.fromJson(jsonString,
					new TypeToken<LinkedList<DaRenInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
