/*
 * Describes one group of images as a single feed entry. It holds the images with their own nested
 * detail, the comment and collecting-user lists, the praise and collect counts with the current
 * user's status for each, and the posting user's name, avatar, display time and follow state. It
 * is a plain holder whose setters and getters store and return values unchanged. It maps to and
 * from JSON through Gson, which fills the nested ImageInfo and CommentInfo lists recursively.
 */
package com.fentavo.find.model.Focus;

import com.fentavo.find.function.dapei.info.LikeUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 分组信息模型
 * */
public class GroupImageDetailInfo {
	
	private String groupName = null;
	private long groupId = 0;
	/**
	 * The counts are stored independently of the lists; nothing here keeps commentCount equal to
	 * the size of commentList, or collectCount equal to that of collectList.
	 */
	private int commentCount = 0;
	private int praiseCount = 0;
	private int praiseStatus = 0;//当前用户对分组的点赞状态，0为未处理，1为已处理
	/**
	 * The lists stay null, not empty, until they are set or present in the parsed JSON, so readers
	 * must handle null.
	 */
	private LinkedList<ImageInfo> imgs = null;
	private LinkedList<CommentInfo> commentList = null;
	private LinkedList<LikeUserInfo> collectList = null;
	private int collectStatus = 2;//当前用户对分组的收藏状态，1为已经收藏，2为未收藏
	private int collectCount = 0;
	
	private String focusName = null;
	private String showTime = null;
	private String focusHeadImgUrl = null;
	
	/**
	 * Defaults to 0 here, unlike the follow flag in FocusSourceInfo, which defaults to 1.
	 */
	private int isFocus = 0;//是否关注0为未关注，1为已关注
	private long focusId = 0;//关注的用户id
	
	public String getFocusName() {
		return focusName;
	}
	public void setFocusName(String focusName) {
		this.focusName = focusName;
	}
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public String getFocusHeadImgUrl() {
		return focusHeadImgUrl;
	}
	public void setFocusHeadImgUrl(String focusHeadImgUrl) {
		this.focusHeadImgUrl = focusHeadImgUrl;
	}
	public long getFocusId() {
		return focusId;
	}
	public void setFocusId(long focusId) {
		this.focusId = focusId;
	}

	public int getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public LinkedList<ImageInfo> getImgs() {
		return imgs;
	}
	public void setImgs(LinkedList<ImageInfo> imgs) {
		this.imgs = imgs;
	}
	public LinkedList<CommentInfo> getCommentList() {
		return commentList;
	}
	public void setCommentList(LinkedList<CommentInfo> commentList) {
		this.commentList = commentList;
	}
	
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Unlike FocusSourceInfo, this does not catch parse errors; Gson's exception reaches the
	 * caller.
	 */
	public static GroupImageDetailInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, GroupImageDetailInfo.class);
	}
	
	public static LinkedList<GroupImageDetailInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type at runtime, so each element is
		// built as a GroupImageDetailInfo rather than a generic map.
		return gson.fromJson(jsonString, new TypeToken<LinkedList<GroupImageDetailInfo>>(){}.getType());
	}
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public int getPraiseStatus() {
		return praiseStatus;
	}
	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}
	public LinkedList<LikeUserInfo> getCollectList() {
		return collectList;
	}
	public void setCollectList(LinkedList<LikeUserInfo> collectList) {
		this.collectList = collectList;
	}
	public int getCollectStatus() {
		return collectStatus;
	}
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}
	public int getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	
}
