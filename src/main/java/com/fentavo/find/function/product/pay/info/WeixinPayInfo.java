/*
 * Holds the appid, noncestr, packageStr, partnerid, prepayid, sign, timestamp and orderNum strings
 * that WeixinPayRequest reads from its response data, with Gson conversion to and from JSON.
 */
package com.fentavo.find.function.product.pay.info;

import com.google.gson.Gson;

import java.io.Serializable;

public class WeixinPayInfo implements Serializable{

	private static final long serialVersionUID = -2915785300148752053L;
    public WeixinPayInfo weixinInfo = null;
    public String appid = null;
    public String noncestr = null;
    public String packageStr = null;
    public String partnerid = null;
    public String prepayid = null;
    public String sign= null;
    public String timestamp = null;
    public String orderNum = null;
	
	/**
	 * Shallow copy: weixinInfo is shared by reference, not cloned, so later changes to that nested
	 * object show through both instances.
	 */
	public void copy(WeixinPayInfo mWeixinPayInfo){
		this.weixinInfo = mWeixinPayInfo.weixinInfo;
		this.appid = mWeixinPayInfo.appid;
		this.noncestr = mWeixinPayInfo.noncestr;
		this.packageStr = mWeixinPayInfo.packageStr;
		this.partnerid = mWeixinPayInfo.partnerid;
		this.prepayid = mWeixinPayInfo.prepayid;
		this.sign = mWeixinPayInfo.sign;
		this.timestamp = mWeixinPayInfo.timestamp;
		this.orderNum = mWeixinPayInfo.orderNum;
	}
	
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Any parse failure is printed and replaced by an instance whose fields are all null.
	 */
	public static WeixinPayInfo createFromJsonString(String jsonString){
		try {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, WeixinPayInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new WeixinPayInfo();
	}
}
