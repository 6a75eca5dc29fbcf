/*
 * Describes one banner entry that moves to and from JSON with Gson, where each key is the field
 * name, so the c-prefixed fields appear as cId, cType and cName. The copy constructor duplicates
 * every field including shareUrl. isTheSameAs treats two banners as equal whenever their id
 * matches, ignoring all other fields.
 */
package com.fentavo.find.model.Focus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class BannerInfo {

	private long id = 0;
	private String bannerImgUrl = null;
	private String bannerUrl = null;
	private String title = null;
	private String type = null;
	private long ztId=0;
	private long cId=0;
	private int cType=0;
	private String cName=null;
	
	/**
	 * These three fields are public, unlike the rest, and have no accessors here.
	 */
	public int tuanType=0;
	public int sortType=0;
	public String firstIds=null;
	
	private String shareUrl=null;
	
	/**
	 * Gson calls this no-argument constructor, so keys missing from the JSON keep these zero and
	 * null values.
	 */
	public BannerInfo(){  
		id = 0;
		bannerImgUrl = null;
		bannerUrl = null;
		title = null;
		type = null;
		ztId=0;
		cId=0;
		cType=0;
		cName=null;
		
		tuanType=0;
		sortType=0;
		firstIds=null;
	}
	
	/**
	 * A null argument throws NullPointerException at the first read.
	 */
	public BannerInfo(BannerInfo info) {
		id = info.id;
		bannerImgUrl = info.bannerImgUrl;
		bannerUrl = info.bannerUrl;
		title = info.title;
		shareUrl=info.shareUrl;
		type=info.type;
		ztId=info.ztId;
		cId=info.cId;
		cType=info.cType;
		cName=info.cName;
		
		tuanType=info.tuanType;
		sortType=info.sortType;
		firstIds=info.firstIds;
	}
	
	public boolean isTheSameAs(BannerInfo info) {
		if(id == info.id)
			return true;
		else
			return false;
	}

	
	public String getType() {
		return type;
	}

	
	public void setType(String type) {
		this.type = type;
	}

	
	public long getZtId() {
		return ztId;
	}

	
	public void setZtId(long ztId) {
		this.ztId = ztId;
	}

	
	public long getCId() {
		return cId;
	}

	
	public void setCId(long id) {
		this.cId = id;
	}

	
	public int getCType() {
		return cType;
	}

	
	public void setCType(int type) {
		this.cType = type;
	}

	
	public String getBannerImgUrl() {
		return bannerImgUrl;
	}

	
	public void setBannerImgUrl(String bannerImgUrl) {
		this.bannerImgUrl = bannerImgUrl;
	}

	
	public String getBannerUrl() {
		return bannerUrl;
	}

	
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	
	public long getId() {
		return id;
	}

	
	public void setId(long id) {
		this.id = id;
	}

	
	public String getTitle() {
		return title;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	
	public String getCName() {
		return cName;
	}

	
	public void setCName(String name) {
		this.cName = name;
	}
	
	public String toJsonString() {
		String jsonString = "";
		Gson gson = new Gson();
		jsonString = gson.toJson(this);
		return jsonString;
	}

	public static BannerInfo createFromJsonString(String jsonString) {
		BannerInfo bannerInfo = null;
		Gson gson = new Gson();
		bannerInfo = gson.fromJson(jsonString, BannerInfo.class);
		return bannerInfo;
	}

	/**
	 * The anonymous TypeToken subclass keeps the LinkedList<BannerInfo> element type at runtime,
	 * so Gson builds BannerInfo items rather than generic maps; an unparsable string throws
	 * JsonSyntaxException out of this method.
	 */
	public static LinkedList<BannerInfo> createListFromJsonString(String jsonString) {
		LinkedList<BannerInfo> list = null;
		Gson gson = new Gson();
		list = gson.fromJson(jsonString, new TypeToken<LinkedList<BannerInfo>>() {
		}.getType());
		return list;
	}
}
