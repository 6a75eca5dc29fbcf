package com.fentavo.find.function.my.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyFindListInfo {

	public String date = null;
	private String month = null;
	private String day = null;

	public LinkedList<MyFindJobInfo> jobList = null;

	/**
	 * For a date like "3月15日", this gives "3月". With no "月", or "月" first, it gives the whole
	 * date. With a null or empty date, it gives "".
	 */
	public String getMonth() {

		if (date != null && !date.equals("")) {

			int end = date.indexOf("月");

			if (end <= 0) {
				return date;
			} else {
				month = date.substring(0, end + 1);
			}

			return month;

		}
		return "";
	}

	/**
	 * For "3月15日", this gives "15日". With no "月", or "月" first, it gives "".
	 */
	public String getDay() {

		if (date != null && !date.equals("")) {

			int end = date.indexOf("月");

			if (end <= 0) {
				return "";
			} else {
				day = date.substring(end + 1, date.length());
			}

			return day;

		}

		return "";
	}

	/**
	 * 根据date值判断列表信息是否已经存在，如果存在则用新的数据替换旧数据，否则在末尾添加。
	 */
	public static void updateList(List<MyFindListInfo> newlist,
			List<MyFindListInfo> oldList) {

		if (newlist == null || newlist.isEmpty() || oldList == null) {
			return;
		}
		
		if (oldList.isEmpty()) {
			oldList.addAll(newlist);
		}

		Iterator<MyFindListInfo> newIterator = newlist.iterator();
		Iterator<MyFindListInfo> oldIterator = null;
		boolean find = false;

		while (newIterator.hasNext()) {

			MyFindListInfo newListInfo = newIterator.next();
			oldIterator = oldList.iterator();
			find = false;

			while (oldIterator.hasNext()) {

				MyFindListInfo oldListInfo = oldIterator.next();

				if (oldListInfo.date.equals(newListInfo.date)) {

					List<MyFindJobInfo> newJobList = newListInfo.jobList;
					List<MyFindJobInfo> oldJobList = oldListInfo.jobList;
					
					MyFindJobInfo.updateMyFindJobList(newJobList, oldJobList);
					find = true;
					break;
					
				} 
			}
			
			if (!find) {

				oldList.add(newListInfo);
			}
		}
		
	}

	public static MyFindListInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MyFindListInfo.class);
	}

	public static LinkedList<MyFindListInfo> createListFromJsonString(
			String jsonString) {
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<MyFindListInfo>>() {
		}.getType();
		LinkedList<MyFindListInfo> list = gson.fromJson(jsonString, type);
		return list;
	}

}
