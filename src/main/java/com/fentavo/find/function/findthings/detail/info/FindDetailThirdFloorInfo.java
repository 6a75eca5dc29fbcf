/*
 * Data holder for one product result inside a FindDetailSecondFloorInfo list: title, image, link,
 * price, sales, message counts and the user who found it. Gson reads and writes it by field name
 * through the static factories and toJson. Because the class has an implicit no-argument
 * constructor, Gson runs the field initializers, so love and ttsId keep their defaults when the
 * JSON lacks those keys.
 */
package com.fentavo.find.function.findthings.detail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.LinkedList;

public class FindDetailThirdFloorInfo implements Serializable {
	/**
	 * Changing this breaks Java deserialization of instances stored with the old value.
	 */
	private static final long serialVersionUID = -2915785300148752053L;

	private String webSite;
	
	/** 留言数量 */
	private int msgInfoCount;
	
	/*msgInfoId*/
	private long msgInfoId;
	
	private int frequency;
	
	/** 被选择的的热度指数 */
	private int chooseNum;
	
	/** ttsid */
	private long ttsId = 0;
	
	/** tbNumIid */
	private String tbNumIid;
	
	/** 标题 */
	private String title;
	
	/** 图片 */
	private String imageUrl;
	
	/** 产品链接 */
	private String productUrl;
	
	/** 价格 */
	private String price;
	
	/** 销量 */
	private int sales;
	
	/** 发现用户Id */
	private long aUserId;
	
	/** 发现用户头像路径 */
	private String aUserHead;
	
	/** 发现用户昵称 */
	private String aUserNick;
	
	/** 收藏状态 */
	private boolean love = false;
	
	/**
	 * 判断搜出来的结果是否为热度，
	 * 0是热度数据，
	 * 1是淘淘搜数据
	 */
	private int style;
	
	/**
	 * Public and not transient, so Gson writes and reads it like the private fields, under the key
	 * "showPrice".
	 */
	public String showPrice;
	
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public static FindDetailThirdFloorInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// Gson binds by field name, so the JSON keys must match exactly, for example "aUserId" and
		// "tbNumIid".
		return gson.fromJson(jsonString, FindDetailThirdFloorInfo.class);
	}
	
	public static LinkedList<FindDetailThirdFloorInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// The TypeToken keeps the element type, so each list entry becomes a
		// FindDetailThirdFloorInfo.
		return gson.fromJson(jsonString, new TypeToken<LinkedList<FindDetailThirdFloorInfo>>() {}.getType());
	}

	/**
	 * @return the love
	 */
	public boolean getLove() {
		return love;
	}

	/**
	 * @param isFav the love to set
	 */
	public void setLove(boolean isFav) {
		this.love = isFav;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public int getMsgInfoCount() {
		return msgInfoCount;
	}

	public void setMsgInfoCount(int msgInfoCount) {
		this.msgInfoCount = msgInfoCount;
	}

	public long getMsgInfoId() {
		return msgInfoId;
	}

	public void setMsgInfoId(long msgInfoId) {
		this.msgInfoId = msgInfoId;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getChooseNum() {
		return chooseNum;
	}

	public void setChooseNum(int chooseNum) {
		this.chooseNum = chooseNum;
	}

	public long getTtsId() {
		return ttsId;
	}

	public void setTtsId(long ttsId) {
		this.ttsId = ttsId;
	}
	
	public String getTbNumIid() {
		return tbNumIid;
	}

	public void setTbNumIid(String tbNumIid) {
		this.tbNumIid = tbNumIid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	/**
	 * The getter's capitalization does not matter to Gson. Only the field name aUserId sets the
	 * JSON key.
	 */
	public long getAUserId() {
		return aUserId;
	}

	public void setAUserId(long aUserId) {
		this.aUserId = aUserId;
	}

	public String getAUserHead() {
		return aUserHead;
	}

	public void setAUserHead(String aUserHead) {
		this.aUserHead = aUserHead;
	}

	public String getAUserNick() {
		return aUserNick;
	}

	public void setAUserNick(String aUserNick) {
		this.aUserNick = aUserNick;
	}

	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}
	
	
}
