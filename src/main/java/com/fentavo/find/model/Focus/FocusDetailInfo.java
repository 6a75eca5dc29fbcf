/*
 * Holds the detail of one focus group: its owner, counters, status flags, an image list and a
 * comment list, read and written with Gson by field name. Images may arrive under either the key
 * imgList or imgs, so both fields exist, and their getters and setters keep them interchangeable.
 * copy takes over every field from another instance and shares its lists. isTheSameAs compares
 * groupId only, and the factories return null instead of throwing when parsing fails.
 */
package com.fentavo.find.model.Focus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class FocusDetailInfo {

	private long focusId = 0;
	private String focusHeadImgUrl = null;
	private String focusName = null;
	private long groupId=0;
	private String groupName=null;
	private int groupCount=0;
	private long updateTime=0;
	private String showTime=null;
	private int commentCount=0;
	private int praiseCount=0;
	private int praiseStatus=0;
	private String shareUrl=null;
	private String introduce=null;
	/**
	 * Starts at 2 rather than 0, and since Gson runs the implicit no-argument constructor's
	 * initializers, a reply without collectStatus leaves it at 2.
	 */
	private int collectStatus=2;
	
	private LinkedList<ImageInfo> imgList=null;
	private LinkedList<CommentInfo> commentList=null;
	
	/**
	 * Second slot for the same images, filled when the JSON uses the key imgs; Gson writes fields
	 * directly and bypasses the setters, so after parsing only one of the two may be set.
	 */
	private LinkedList<ImageInfo> imgs=null;
	
	public void copy(FocusDetailInfo info) {
		focusId = info.focusId;
		focusHeadImgUrl=info.focusHeadImgUrl;
		focusName=info.focusName;
		
		groupId=info.groupId;
		groupName=info.groupName;
		groupCount=info.groupCount;
		updateTime=info.updateTime;
		showTime=info.showTime;
		commentCount=info.commentCount;
		praiseCount=info.praiseCount;
		praiseStatus=info.praiseStatus;
		shareUrl=info.shareUrl;
		introduce=info.introduce;
		
		// The lists are shared by reference, so adding to or removing from one instance's list
		// shows up in the other.
		imgList=info.imgList;
		commentList=info.commentList;
		
		imgs=info.imgs;
		collectStatus=info.collectStatus;
	}

	public boolean isTheSameAs(FocusDetailInfo info) {
		if(groupId == info.groupId)
			return true;
		else
			return false;
	}

	public long getGroupId() {
		return groupId;
	}

	
	public void setGroupId(long id) {
		groupId=id;
	}

	
	public long getFocusId() {
		return focusId;
	}

	
	public void setFocusId(long focusId) {
		this.focusId = focusId;
	}

	
	public String getFocusHeadImgUrl() {
		return focusHeadImgUrl;
	}

	
	public void setFocusHeadImgUrl(String focusHeadImgUrl) {
		this.focusHeadImgUrl = focusHeadImgUrl;
	}

	
	public String getFocusName() {
		return focusName;
	}

	
	public void setFocusName(String focusName) {
		this.focusName = focusName;
	}

	
	public String getGroupName() {
		return groupName;
	}

	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	
	public int getGroupCount() {
		return groupCount;
	}

	
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	
	public long getUpdateTime() {
		return updateTime;
	}

	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	
	public String getShowTime() {
		return showTime;
	}

	
	public void setShowTime(String showTime) {
		this.showTime = showTime;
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

	
	public int getPraiseStatus() {
		return praiseStatus;
	}

	
	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	
	public int getCollectStatus() {
		return collectStatus;
	}

	
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

	
	public String getIntroduce() {
		return introduce;
	}

	
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	
	public String getShareUrl() {
		return shareUrl;
	}

	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	
	/**
	 * Prefers imgList and falls back to imgs. Example: JSON with only "imgs" leaves imgList null,
	 * so this returns the imgs list, and getImgs returns the same.
	 */
	public LinkedList<ImageInfo> getImgList() {
		if(imgList!=null)
			return imgList;
		else if(imgs!=null)
			return imgs;
		else
			return null;
	}

	
	/**
	 * Both fields get the same list, so toJsonString afterwards writes it twice, under imgList and
	 * imgs.
	 */
	public void setImgList(LinkedList<ImageInfo> imgList) {
		this.imgList = imgList;
		imgs=imgList;
	}

	
	public LinkedList<ImageInfo> getImgs() {
		
		if(imgList!=null)
			return imgList;
		else if(imgs!=null)
			return imgs;
		else 
			return null;
	}

	
	public void setImgs(LinkedList<ImageInfo> imgs) {
		this.imgs = imgs;
		imgList=imgs;
	}

	
	public LinkedList<CommentInfo> getCommentList() {
		return commentList;
	}

	
	public void setCommentList(LinkedList<CommentInfo> commentList) {
		this.commentList = commentList;
	}

	public String toJsonString() {
		String jsonString = "";
		Gson gson = new Gson();
		jsonString = gson.toJson(this);
		return jsonString;
	}

	public static FocusDetailInfo createFromJsonString(String jsonString) {
		FocusDetailInfo focusInfo = null;
		try {
			Gson gson = new Gson();
			focusInfo = gson.fromJson(jsonString, FocusDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return focusInfo;
	}

	/**
	 * Any exception, including malformed JSON, is printed and turns into a null result, so callers
	 * must check for null as well as for an empty list.
	 */
	public static LinkedList<FocusDetailInfo> createListFromJsonString(String jsonString) {
		LinkedList<FocusDetailInfo> list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(jsonString, new TypeToken<LinkedList<FocusDetailInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
