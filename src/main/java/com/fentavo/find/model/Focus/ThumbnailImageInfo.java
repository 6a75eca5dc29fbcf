/*
 * Holds one thumbnail: its image URL and the products linked to it, converted to and from JSON
 * with Gson, singly or as a list.
 */
package com.fentavo.find.model.Focus;

import com.fentavo.find.function.dapei.info.ProductInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 缩略图片的模型
 * */
public class ThumbnailImageInfo {
	private String thumImgUrl = null;
	/**
	 * Null until set or present in the parsed JSON. Gson builds each element as a ProductInfo from
	 * the field's generic type.
	 */
	private LinkedList<ProductInfo> products = null;
	
	public String getThumImgUrl() {
		return thumImgUrl;
	}
	public void setThumImgUrl(String thumImgUrl) {
		this.thumImgUrl = thumImgUrl;
	}
	public LinkedList<ProductInfo> getProducts() {
		return products;
	}
	public void setProducts(LinkedList<ProductInfo> products) {
		this.products = products;
	}
	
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
		return gson.fromJson(jsonString, new TypeToken<LinkedList<ThumbnailImageInfo>>(){}.getType());
	}
	
	
}
