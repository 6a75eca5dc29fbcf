/*
 * Holds an order's title, total fee, count and the weixin and bank integer flags, converted to and
 * from JSON with Gson.
 */
package com.fentavo.find.function.product.pay.info;

import com.google.gson.Gson;

import java.io.Serializable;

public class PayProductInfo implements Serializable{

	private static final long serialVersionUID = -2915785300148752053L;
    public String title = null;
    public String totalFee = null;
	public int count = 0;
	public int weixin = 0;
	public int bank = 0;

	/**
	 * Copies every field from the argument, which must not be null.
	 */
	public void copy(PayProductInfo mWeixinPayInfo){
		this.title = mWeixinPayInfo.title;
		this.totalFee = mWeixinPayInfo.totalFee;
		this.count = mWeixinPayInfo.count;
		this.weixin = mWeixinPayInfo.weixin;
		this.bank = mWeixinPayInfo.bank;
	}
	
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Malformed JSON yields a default instance instead of an exception.
	 */
	public static PayProductInfo createFromJsonString(String jsonString){
		try {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, PayProductInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new PayProductInfo();
	}
}
