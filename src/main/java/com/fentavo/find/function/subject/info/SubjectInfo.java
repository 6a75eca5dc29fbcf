/*
 * Data for one subject page, with its banner, modules, comments and paging fields, converted to
 * and from JSON with Gson. commentInfoMap indexes the comments by id so they can be updated.
 */
package com.fentavo.find.function.subject.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentavo.find.function.dapei.info.CommentInfo;

import java.util.LinkedList;

/*
 * 专题信息类
 */
public class SubjectInfo {
	public String bannerUrl = null;
	public int bannerWidth = 0;
	public int bannerHeight = 0;
	public LinkedList<ModuleInfo> moduleList = null;
	public long nextId = 0;
	public String content = null;
	public LinkedList<CommentInfo> commentList = null;
	public String nextName = null;
	public String title = null;
	public long topicID = 0;
	public String shareUrl = null;
	public LongSparseArray<CommentInfo> commentInfoMap = null;

	/**
	 * Gson calls this no-arg constructor when parsing, so parsed objects get the map too.
	 */
	public SubjectInfo() {
		commentInfoMap = new LongSparseArray<CommentInfo>();
	}

	/**
	 * commentList must be non-null or the loop throws. A repeated commentId keeps the last
	 * comment.
	 */
	public void init() {
		for (CommentInfo info : commentList) {
			commentInfoMap.put(info.commentId, info);
		}
	}
	
	/**
	 * A null source is ignored.
	 */
	public void updateCommentInfo(SubjectInfo sourceInfo) {
		if (sourceInfo != null) {
			CommentInfo.updateCommentInfo(sourceInfo.commentList, commentList,
					commentInfoMap);
		}
	}

	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public static SubjectInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, SubjectInfo.class);
	}

	/**
	 * TypeToken keeps the element type, so Gson builds SubjectInfo elements.
	 */
	public static LinkedList<SubjectInfo> createListFromJsonString(
			String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString,
				new TypeToken<LinkedList<SubjectInfo>>() {
				}.getType());
	}
}
