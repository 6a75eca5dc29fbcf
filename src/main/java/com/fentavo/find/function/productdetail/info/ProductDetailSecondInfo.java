/*
 * Holds one entry of an image, a link and a description with the image's pixel size, plus helpers
 * to copy it and to convert it with Gson.
 */
package com.fentavo.find.function.productdetail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProductDetailSecondInfo {
	public String description;
	public String href;
	public String img;
	public int width = 0;
	public int height = 0;
	
	/**
	 * Overwrites all five fields from another instance, so another must not be null.
	 */
	public void copy(ProductDetailSecondInfo another) {
		href = another.href;
		img = another.img;
		description = another.description;
		width = another.width;
		height = another.height;
	}

	public String toJsonString() {
		Gson gson = new Gson();  
		return gson.toJson(this);
	}
	
	public static ProudctDetailInfo createFromJsonString(String jsonString) {
		ProudctDetailInfo info = null;
		try {
			Gson gson = new Gson();  
			info = gson.fromJson(jsonString, ProudctDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static List<ProductDetailSecondInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();  
		// There is no catch here, so a malformed string makes Gson throw out of this method to the
		// caller.
		List<ProductDetailSecondInfo> list = gson.fromJson(jsonString, new TypeToken<List<ProductDetailSecondInfo>>(){}.getType());
		return list;
	}
}
