/*
 * Pairs one thumbnail image URL with the products shown for it, converted to and from JSON with
 * Gson. DapeiGroupDetailInfo reads these from its first image to list products.
 */
package com.fentavo.find.function.dapei.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class ThumbnailImageInfo {
	public String thumImgUrl = null;// 缩略图url
	public LinkedList<ProductInfo> products = null;// 商品

	public String toJsonString() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public static ThumbnailImageInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();

		return gson.fromJson(jsonString, ThumbnailImageInfo.class);
	}

	public static LinkedList<ThumbnailImageInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();

		Type listType = new TypeToken<LinkedList<ThumbnailImageInfo>>() {
		}.getType();

		return gson.fromJson(jsonString, listType);
	}
}
