/*
 * Group-buying item record parsed by Gson from a JSON array into an ArrayList. Public fields take
 * the values of same-named JSON keys, and absent keys leave defaults of 0 or null.
 */
package com.fentavo.find.function.tuangou.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TuanGouItemInfo {

	public long categoryId;		//分类Id
	public int imgWidth;		//图片宽
	public int imgHeight;		//图片高
	public int joinNum;			//参团
	public int auditStatus;
	public String title;		//标题
	public String priceStr;		//原价
	public String promoPriceStr;//折后价
	public String url;			//链接地址
	public String picUrl;		//图片地址
	public String sourceId;		//购买渠道
	public String zhekou;		//折扣
	public String lastTime;
	
	static public ArrayList<TuanGouItemInfo> createListFromJsonString(String jsonString) {

		// Stays null if parsing throws; the exception is only printed, so callers must check the
		// result for null.
		ArrayList<TuanGouItemInfo> list = null;

		try {

			Gson gson = new Gson();
			list = gson.fromJson(jsonString, new TypeToken<ArrayList<TuanGouItemInfo>>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
