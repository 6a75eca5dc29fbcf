/*
 * Holds one poll reply as three lists that Gson fills and writes by field name, so the JSON keys
 * must read fansMessageList, commentGroupList and retList.
 */
package com.fentavo.find.model;

import com.google.gson.Gson;
import com.fentavo.find.function.myfind.info.JobBean;
import com.fentavo.find.management.notification.info.FansInfo;

import java.util.List;

public class AndroidPollBean {

	List<FansInfo> fansMessageList;

	List<CommentGroupDO> commentGroupList;

	List<JobBean> retList;

	public List<FansInfo> getFansMessageList() {
		return fansMessageList;
	}

	public void setFansMessageList(List<FansInfo> fansMessageList) {
		this.fansMessageList = fansMessageList;
	}

	public List<CommentGroupDO> getCommentGroupList() {
		return commentGroupList;
	}

	public void setCommentGroupList(List<CommentGroupDO> commentGroupList) {
		this.commentGroupList = commentGroupList;
	}

	public List<JobBean> getRetList() {
		return retList;
	}

	public void setRetList(List<JobBean> retList) {
		this.retList = retList;
	}

	/**
	 * Gson returns null for a null input string, and a list key missing from the JSON leaves that
	 * getter returning null rather than an empty list.
	 */
	public static AndroidPollBean createAndroidPollBean(String jsonString) {
		AndroidPollBean fans = null;
		Gson gson = new Gson();
		fans = gson.fromJson(jsonString, AndroidPollBean.class);
		return fans;
	}

	public String toJson() {
		String str = "";
		Gson gson = new Gson();
		str = gson.toJson(this);
		return str;
	}
	
}
