/*
 * Carries one image with its original, display and scaled sizes, plus the products, thumbnails and
 * points attached to it. It converts to and from JSON with Gson.
 */
package com.fentavo.find.function.dapei.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class ImageInfo {
	public long imgId = 0; // 图片Id
	public String imgUrl = null;// 图片url

	public String scaledImgUrl = null;
	public int imgHeight = 0; // 图片高宽
	public int imgWidth = 0;

	public int displayHeight = 0;
	public int displayWidth = 0;

	public int scaledHeight = 0;
	public int scaledWidth = 0;

	public float scaleRate = 0;

	public String shareUrl = null;

	public int requestCount = 0;

	public long jobId = 0;

	/**
	 * Gson fills these nested lists from the matching JSON arrays, and they stay null when the
	 * JSON has none.
	 */
	public LinkedList<ProductInfo> products = null;
	public LinkedList<ThumbnailImageInfo> thumImgs = null;
	public LinkedList<PointInfo> pointList = null;

	public String imgDesc = null;
	public int isValid = 0;
	
	public ImageInfo() {
		
	}

	/**
	 * Images are matched by imgId alone, whatever their other fields hold.
	 */
	public boolean isTheSameAs(ImageInfo info) {
		if (imgId == info.imgId) {
			return true;
		} else {
			return false;
		}
	}

	public String toJsonString() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public static ImageInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();

		return gson.fromJson(jsonString, ImageInfo.class);
	}

	public static LinkedList<ImageInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();

		Type listType = new TypeToken<LinkedList<ImageInfo>>() {
		}.getType();

		return gson.fromJson(jsonString, listType);
	}
}
