/*
 * Holds the model and tn strings that YinLianPayRequest reads from its response data, converted to
 * and from JSON with Gson.
 */
package com.fentavo.find.function.product.pay.info;

import com.google.gson.Gson;

import java.io.Serializable;

public class YinLianPayInfo implements Serializable{

	private static final long serialVersionUID = -2915785300148752053L;
    public String model = null;
    public String tn = null;
	
	public void copy(YinLianPayInfo mWeixinPayInfo){
		this.model = mWeixinPayInfo.model;
		this.tn = mWeixinPayInfo.tn;
	}
	
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * On malformed input the stack trace is printed and an instance with both fields null is
	 * returned.
	 */
	public static YinLianPayInfo createFromJsonString(String jsonString){
		try {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, YinLianPayInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new YinLianPayInfo();
	}
}
