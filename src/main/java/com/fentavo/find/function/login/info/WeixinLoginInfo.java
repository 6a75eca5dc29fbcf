package com.fentavo.find.function.login.info;

import com.google.gson.Gson;

/**
 * 微信授权换取的 access_token 与 openid. Mapped by Gson from the token reply.
 */
public class WeixinLoginInfo {
	public String access_token = null;
	public String openid = null;
	
	public static WeixinLoginInfo createFromJsonString(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, WeixinLoginInfo.class);
	}
}
