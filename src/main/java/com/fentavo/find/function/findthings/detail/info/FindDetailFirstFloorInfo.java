package com.fentavo.find.function.findthings.detail.info;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A find job as Gson fills it by field name from queryDetail.do and vSearch.do: the picture, its
 * owner, the state and the points (FindDetailSecondFloorInfo) with their products.
 */
public class FindDetailFirstFloorInfo implements Serializable {
	/**
	 * A fixed id keeps stored serialized copies readable after the class changes.
	 */
	private static final long serialVersionUID = 3790163254381402871L;

	private long id;
	
	/**
	 * 1 找的中，8 人工找的中，3 找到了
	 */
	private int status;
	
	private String source;
	
	private String imageUrl;
	
	private int width;
	
	private int height;
	
	private String userId;
	
	private String nick;
	
	private String headImage;
	
	private String finishTime;
	
	/** 没找到时的说明 */
	private String handleContent;
	
	private int productCount;
	
	private String mShareUrl;
	
	private String mShareText;
	
	/**
	 * Null, not empty, when the JSON has no such key.
	 */
	private List<FindDetailSecondFloorInfo> pointList;

	public static FindDetailFirstFloorInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, FindDetailFirstFloorInfo.class);
	}

	public long getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getSource() {
		return source;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public String getHandleContent() {
		return handleContent;
	}

	public int getProductCount() {
		return productCount;
	}

	public String getMShareUrl() {
		return mShareUrl;
	}

	public String getMShareText() {
		return mShareText;
	}

	public List<FindDetailSecondFloorInfo> getPointList() {
		return pointList;
	}
}
