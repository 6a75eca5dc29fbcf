/*
 * Holds one group entry for a feed: who posted it, its cover image and its counts, with JSON
 * conversion through Gson. updateDapeiInfo merges a new batch into a list and a LongSparseArray
 * keyed by groupId. It copies over known groups, appends unknown ones, and then sorts so the
 * newest updateTime comes first. Unlike the other models here, the parse methods catch errors
 * themselves.
 */
package com.fentavo.find.function.dapei.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class DapeiInfo {
	// 头像和发表信息
	public long focusId = 0;// 关注人Id
	public String focusHeadImgUrl = null;// 关注人头像
	public String focusName = null;// 关注人姓名
	public long groupId = 0; // 图组id
	public long updateTime = 0;// 图组更新时间
	public int likeCount = 0;
	public int likeType = 2;
	public String desc = null;

	// 图片信息
	public long imgId = 0; // 图片Id
	public String imgUrl = null;// 图片url
	public int imgHeight = 0; // 图片高宽
	public int imgWidth = 0;
	public int dapeiCount = 0; // 搭配数

	public DapeiInfo() {}

	public void copy(DapeiInfo info) {
		this.focusId = info.focusId;
		this.focusHeadImgUrl = info.focusHeadImgUrl;
		this.focusName = info.focusName;
		this.groupId = info.groupId;
		this.updateTime = info.updateTime;
		this.likeCount = info.likeCount;
		this.likeType = info.likeType;
		this.desc = info.desc;
		this.imgId = info.imgId;
		this.imgUrl = info.imgUrl;
		this.imgHeight = info.imgHeight;
		this.imgWidth = info.imgWidth;
		this.dapeiCount = info.dapeiCount;
	}

	/**
	 * A match needs both the group id and the image id to agree, while updateDapeiInfo keys by
	 * groupId only.
	 */
	public boolean isTheSameAs(DapeiInfo info) {
		if (groupId == info.groupId && imgId == info.imgId) {
			return true;
		} else {
			return false;
		}
	}

	public String toJsonString() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public static DapeiInfo createFromJsonString(String jsonString) {
		DapeiInfo info = null;
		// Any parse failure is printed and yields null, so callers must handle a null result.
		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, DapeiInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	public static LinkedList<DapeiInfo> createListFromJsonString(String jsonString) {
		LinkedList<DapeiInfo> list = null;
		try {
			Gson gson = new Gson();

			Type listType = new TypeToken<LinkedList<DapeiInfo>>() {}.getType();
			list = gson.fromJson(jsonString, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns true only when some group was new; updates to groups already known leave it false.
	 */
	public static boolean updateDapeiInfo(LinkedList<DapeiInfo> newlist, LinkedList<DapeiInfo> infoList,
			LongSparseArray<DapeiInfo> infoMap) {
		boolean isUpdate = false;

		if (newlist != null && !newlist.isEmpty()) {
			for (DapeiInfo item : newlist) {
				if (null != infoMap.get(item.groupId)) {
					DapeiInfo itemInfo = infoMap.get(item.groupId);
					itemInfo.copy(item);
				} else {
					isUpdate = true;
					infoMap.put(item.groupId, item);
					infoList.add(item);
				}
			}

			Collections.sort(infoList, new DapeiInfoComparator());
		}

		return isUpdate;
	}

	public static class DapeiInfoComparator implements Comparator<DapeiInfo> {
		@Override
		public int compare(DapeiInfo info1, DapeiInfo info2) {
			// The reversed order puts the latest updateTime first; e.g. 8 comes before 4.
			return Long.compare(info2.updateTime, info1.updateTime);
		}
	}
}
