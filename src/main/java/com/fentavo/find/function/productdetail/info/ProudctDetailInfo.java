/*
 * Holds the detail record for one product, including nested lists of related items and tags, as
 * public fields that Gson maps. After parsing, countImageInfo derives a capped image size, a sized
 * image URL and on-screen dimensions from width, height, ttsPicUrl and the screen width in
 * PxTools. It must therefore run only after the JSON fields are filled.
 */
package com.fentavo.find.function.productdetail.info;

import android.os.Build;

import com.google.gson.Gson;
import com.fentavo.find.function.dapei.info.TextTagInfo;
import com.fentavo.find.support.common.PxTools;

import java.util.ArrayList;
import java.util.LinkedList;

public class ProudctDetailInfo {
	public String cid = null;
	public long gid = 0;
	public String picUrl = null;
	public String ttsPicUrl = null;
	public long ttsid = 0;
	public String sourceId = null;
	public int width = 0;
	public int height = 0;
	public String url = null;
	public String price = null;
	public String title = null;
	public int sales = 0;
	public String website = null;
	/**
	 * Gson builds through the no-arg constructor, so a response without likeType keeps 2.
	 */
	public int likeType = 2;
	public int likeCount = 0;
	
	public int sameCount = 0;
	public LinkedList<TongKuanProductInfo> sameList = null;
	public LinkedList<GuessYouLikeInfo> guessLike = null;
	public LinkedList<GuessYouLikeInfoNew> guessLikeNew = null;
	
	public ArrayList<TextTagInfo> tags = null;
	
	public int creditGrade = 0;
	public int sex = 0;
	public boolean matchT07 = false;
	public String sellerId = null;
	public int feedbackCount = 0;
	public String location = null;
	public String nick = null;
	
	public int cateType = 0;
	public int shopType = 0;
	
	public String shareLink = null;
	public String shareTitle = null;

	
	public int displayWidth = 0;
	public int displayHeight = 0;
	public int scaledWidth = 0;
	public int scaledHeight = 0;
	public String scaledImgUrl = null;
	
	public float scaleRate = 0f;
	
	public String toJsonString(){
		Gson gson = new Gson();  
		return gson.toJson(this);
	}

	/**
	 * Example: width 800 and height 1200 on a 720-pixel screen give a scaled size of 360x540, a
	 * displayHeight of 1080 and a scaleRate of 0.9. scaleRate divides by the original width, not
	 * the scaled one. Zero sizes are first replaced by 500.
	 */
	public void countImageInfo() {
		if(width == 0) width = 500;
		if(height == 0) height = 500;
		
		//获得缩放后图片的宽高
		scaledHeight = height;
		scaledWidth = width;
		if(scaledWidth > 360){
			scaledHeight = (int)(height*360f/width);
			scaledWidth = 360;
		}
		
		// API level 14 and up gets the .webp suffix, and older devices get .jpg.
		if(Build.VERSION.SDK_INT >= 14){
			scaledImgUrl = ttsPicUrl + "_"+scaledWidth+"x"+scaledHeight+"!90.webp";
		} else{
			scaledImgUrl = ttsPicUrl + "_"+scaledWidth+"x"+scaledHeight+"!90.jpg";
		}
		
		displayWidth = PxTools.SCREEN_WIDTH;
		displayHeight = (int)(displayWidth*(float)scaledHeight/scaledWidth);
		scaleRate = (float)displayWidth/width;
	}

	public static ProudctDetailInfo createFromJsonString(String jsonString) {
		ProudctDetailInfo res = null;
		
		try{
			Gson gson = new Gson();  
			res = gson.fromJson(jsonString, ProudctDetailInfo.class);
		}catch(Exception e){
			e.printStackTrace();
			
			res = new ProudctDetailInfo();
		}
		
		return res;
	}
	
}
