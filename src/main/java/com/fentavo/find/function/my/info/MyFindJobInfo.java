package com.fentavo.find.function.my.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyFindJobInfo {

	public String id = null;
	public String imgUrl = null;
	public String content = null;
	public boolean readed = false;

	public int source = 0;
	public int fid = 0;
	public int status = 0;

	/**
	 * Overwrites every field in place. Objects already held by lists keep their identity and show
	 * the new values.
	 */
	public void copy(MyFindJobInfo job) {
		id = job.id;
		imgUrl = job.imgUrl;
		content = job.content;
		readed = job.readed;
		source = job.source;
		fid = job.fid;
		status = job.status;
	}

	/**
	 * 根据source及id（source为0时）或fid判断列表信息是否已经存在，如果存在则用新的数据替换旧数据，否则在末尾添加。
	 */
	public static void updateMyFindJobList(List<MyFindJobInfo> newlist,
			List<MyFindJobInfo> oldList) {

		if (newlist == null || newlist.isEmpty() || oldList == null) {
			return;
		}

		Iterator<MyFindJobInfo> newIterator = newlist.iterator();
		Iterator<MyFindJobInfo> oldIterator = null;
		boolean find = false;

		while (newIterator.hasNext()) {

			MyFindJobInfo newJobInfo = newIterator.next();
			oldIterator = oldList.iterator();
			find = false;

			while (oldIterator.hasNext()) {

				MyFindJobInfo oldJobInfo = oldIterator.next();

				if (oldJobInfo.source != newJobInfo.source) {
					continue;
				}
				
				if (oldJobInfo.source == 0) {
					
					if (newJobInfo.id.equals(oldJobInfo.id)) {

						oldJobInfo.copy(newJobInfo);

						find = true;

						break;
					}
				} else {
					
					if (oldJobInfo.fid == newJobInfo.fid) {
						
						oldJobInfo.copy(newJobInfo);
						
						find = true;
						
						break;
					}
					
				}

			}

			if (!find) {

				oldList.add(newJobInfo);

			}

		}
	}

	public static MyFindJobInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MyFindJobInfo.class);
	}

	public static LinkedList<MyFindJobInfo> createListFromJsonString(
			String jsonString) {
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<MyFindJobInfo>>() {
		}.getType();
		LinkedList<MyFindJobInfo> list = gson.fromJson(jsonString, type);
		return list;
	}

}
