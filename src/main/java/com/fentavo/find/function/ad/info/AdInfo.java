/*
 * Models one ad entry and converts lists of entries to and from JSON with Gson.
 */
package com.fentavo.find.function.ad.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AdInfo {
	
	public String id;      //广告id
	public String img;     //广告图片链接
	public String url;     //广告跳转链接
	public String title;   //广告标题
	public String price;   //撞衫价
	public String promoPrice; //促销价
	public String from;    //来源
	
	public String toJson() {
		
		String text = null;
		Gson gson = new Gson();
		text = gson.toJson( this );
		return text;
	}

	public static ArrayList<AdInfo> createListFromJson( String str ) {
		
		ArrayList<AdInfo> list = null;
		// A null or empty input returns null, while malformed JSON returns an empty list, so
		// callers must handle both.
		if( str == null || str.equals( "" ) ) {
			return list;
		}
		
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<AdInfo>>() {}.getType();
			ArrayList<AdInfo> tmp = gson.fromJson( str, type );
			list = tmp;
		}catch( Exception e ) {
			list = new ArrayList<AdInfo>();
		}
		
		return list;
	}
}
