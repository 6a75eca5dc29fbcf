/*
 * Models one comment entry with its author, group and timing data, converted to and from JSON by
 * Gson using field names as keys. copy overwrites every field of this object from another through
 * its getters, so existing references to this object see the new values. isTheSameAs matches
 * entries on commentId alone. The static factories parse one object or a whole list, and neither
 * catches parse errors.
 */
package com.fentavo.find.model.Focus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class CommentInfo {

	/**
	 * Fields start at 0 or null, and because Gson uses the implicit no-argument constructor, those
	 * values remain for keys absent from the JSON.
	 */
	private long groupId = 0;
	private String commentUserHeadImgUrl = null;
	private String commentUserName = null;
	private long commentUserId = 0;
	private String content = null;
	/**
	 * commentTime and updateTime are numeric longs while showTime is a separate string, so
	 * updating one does not change the other.
	 */
	private long commentTime = 0;
	private String showTime = null;
	private long beCommentUserId = 0;
	private String beCommentUserName = null;
	private long commentId=0;
	
	private String type=null;
	private String commentUrl=null;
	private long updateTime=0;
	private String groupCode=null;
	private String sourceId=null;
	
	
	/**
	 * All fifteen fields are assigned, including commentId, so afterwards isTheSameAs reports a
	 * match with the source; a null argument throws NullPointerException.
	 */
	public void copy(CommentInfo info) {
		groupId = info.getGroupId();
		commentId=info.getCommentId();
		commentUserHeadImgUrl = info.getCommentUserHeadImgUrl();
		commentUserName = info.getCommentUserName();
		commentUserId = info.getCommentUserId();
		content = info.getContent();
		commentTime = info.getCommentTime();
		showTime = info.getShowTime();
		beCommentUserId = info.getBeCommentUserId();
		beCommentUserName = info.getBeCommentUserName();
		type=info.getType();
		commentUrl=info.getCommentUrl();
		updateTime=info.getUpdateTime();
		groupCode=info.getGroupCode();
		sourceId=info.getSourceId();
	}

	/**
	 * Example: two entries with commentId 0, as from JSON lacking that key, count as the same even
	 * if their content differs.
	 */
	public boolean isTheSameAs(CommentInfo info) {
		if(commentId == info.commentId)
			return true;
		else
			return false;
	}

	public long getGroupId() {
		return groupId;
	}

	
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	
	public String getCommentUserHeadImgUrl() {
		return commentUserHeadImgUrl;
	}

	
	public void setCommentUserHeadImgUrl(String commentUserHeadImgUrl) {
		this.commentUserHeadImgUrl = commentUserHeadImgUrl;
	}

	
	public String getCommentUserName() {
		return commentUserName;
	}

	
	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	
	public long getCommentUserId() {
		return commentUserId;
	}

	
	public void setCommentUserId(long commentUserId) {
		this.commentUserId = commentUserId;
	}

	
	public String getContent() {
		return content;
	}

	
	public void setContent(String content) {
		this.content = content;
	}

	
	public long getCommentTime() {
		return commentTime;
	}

	
	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	
	public String getShowTime() {
		return showTime;
	}

	
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	
	public long getBeCommentUserId() {
		return beCommentUserId;
	}

	
	public void setBeCommentUserId(long beCommentUserId) {
		this.beCommentUserId = beCommentUserId;
	}

	
	public String getBeCommentUserName() {
		return beCommentUserName;
	}

	
	public void setBeCommentUserName(String beCommentUserName) {
		this.beCommentUserName = beCommentUserName;
	}

	
	public long getCommentId() {
		return commentId;
	}

	
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	
	public String getType() {
		return type;
	}

	
	public void setType(String type) {
		this.type = type;
	}

	
	public String getCommentUrl() {
		return commentUrl;
	}

	
	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	
	public long getUpdateTime() {
		return updateTime;
	}

	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	
	public String getGroupCode() {
		return groupCode;
	}

	
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	
	public String getSourceId() {
		return sourceId;
	}

	
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * Null fields are left out of the output, since Gson omits them unless configured otherwise.
	 */
	public String toJsonString() {
		String jsonString = "";
		Gson gson = new Gson();
		jsonString = gson.toJson(this);
		return jsonString;
	}

	public static CommentInfo createFromJsonString(String jsonString) {
		CommentInfo commentInfo = null;
		Gson gson = new Gson();
		commentInfo = gson.fromJson(jsonString, CommentInfo.class);
		return commentInfo;
	}

	/**
	 * The TypeToken keeps the element type, so the list holds CommentInfo objects; Gson returns
	 * null for null input and throws JsonSyntaxException on malformed text.
	 */
	public static LinkedList<CommentInfo> createListFromJsonString(String jsonString) {
		LinkedList<CommentInfo> list = null;
		Gson gson = new Gson();
		list = gson.fromJson(jsonString, new TypeToken<LinkedList<CommentInfo>>() {
		}.getType());
		return list;
	}
	
}
