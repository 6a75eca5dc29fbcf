/*
 * Holds one followed user's profile in two parallel sets of fields (id/focusId, name/focusName,
 * headImgUrl/focusHeadImgUrl), so either set of JSON keys can fill it. Each setter of a pair
 * writes both fields. Gson, however, fills fields directly, so a parsed object may have only one
 * field of a pair set. The getters cover this by falling back to the other field. Instances
 * convert to and from JSON with Gson, singly or as a list.
 */
package com.fentavo.find.model.Focus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 达人的请求粉的基本信息
 * */
public class FocusSourceInfo {
	private long id = 0;
	private String name = null;
	private String headImgUrl = null;
	private String introduce = null;//关注的用户达人的个人简介
	
	private int focusCount = 0;//关注的用户被关注的数量
	/**
	 * Defaults to 1. Gson keeps this default when the JSON lacks the key, because the implicit
	 * no-argument constructor runs the field initializers.
	 */
	private int isFocus = 1;

	private String code = null;//（随机唯一字符串,不要）
	
	private long focusId = 0;
	private String focusName = null;
	private String focusHeadImgUrl = null;
	
	
	//判断两个粉友信息是否是同一个粉友
	public boolean isTheSameAs(FocusSourceInfo info){
		// Compares the reconciled ids, so an entry with only focusId 7 matches one with only id 7.
		// Two entries with no id in either field both yield 0 and compare equal.
		return getId() == info.getId();
	}

	
	public long getFocusId() {
		long result = 0;
		// Prefers focusId, the reverse of getId, so when both ids are set and differ the two
		// getters return different values.
		if (focusId != 0) {
			result = focusId;
		}
		else if(id != 0) {
			result = id;
		}
		return result;
	}
	public void setFocusId(long focusId) {
		this.focusId = focusId;
		this.id = focusId;
	}
	public String getFocusName() {
		if (name != null) {
			return name;
		}
		else if(focusName != null) {
			return focusName;
		}
		else {
			return null;
		}
	}
	public void setFocusName(String focusName) {
		this.focusName = focusName;
		this.name = focusName;
	}
	public String getFocusHeadImgUrl() {
		
		if (focusHeadImgUrl != null) {
			return focusHeadImgUrl;
		}
		else if (headImgUrl != null) {
			return headImgUrl;
		}
		else {
			return null;
		}
		
	}
	public void setFocusHeadImgUrl(String focusHeadImgUrl) {
		this.focusHeadImgUrl = focusHeadImgUrl;
		this.headImgUrl = focusHeadImgUrl;
	}
	public void setId(long id) {
		this.focusId = id;
		this.id = id;
	}
	
	public long getId() {
		
		if (id != 0) {
			return id;
		}
		else if(focusId != 0) {
			return focusId;
		}
		else {
			// Reached only when both ids are 0, so this returns 0.
			return id;
		}
		
	}
	public String getName() {
		
		if (name != null) {
			return name;
		}
		else if(focusName != null) {
			return focusName;
		}
		else {
			return null;
		}
		
	}
	
	public void setName(String name) {
		this.focusName = name;
		this.name = name;
	}
	
	public int getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}



	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}


	public String getHeadImgUrl() {
		if (focusHeadImgUrl != null) {
			return focusHeadImgUrl;
		}
		else if (headImgUrl != null) {
			return headImgUrl;
		}
		else {
			return null;
		}
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.focusHeadImgUrl = headImgUrl;
		this.headImgUrl = headImgUrl;
	}


	public String getIntroduce() {
		return introduce;
	}


	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}


	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}


	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static FocusSourceInfo createFromJsonString(String jsonString) {
		FocusSourceInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, FocusSourceInfo.class);
		} catch (Exception e) {
			// Malformed JSON is absorbed here: the stack trace is printed and null is returned, so
			// callers must null-check the result.
			e.printStackTrace();
		}
		
		return info;
	}
	
	public static LinkedList<FocusSourceInfo> createListFromJsonString(String jsonString) {
		LinkedList<FocusSourceInfo> info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, new TypeToken<LinkedList<FocusSourceInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}


	

}
