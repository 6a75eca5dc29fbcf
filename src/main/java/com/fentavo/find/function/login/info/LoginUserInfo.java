package com.fentavo.find.function.login.info;

import com.google.gson.Gson;

/**
 * 登录返回的用户信息. Mapped by Gson, so field names are the JSON keys. A reply without ttsId
 * keeps 0, which the pages read as a failed login.
 */
public class LoginUserInfo {
	public long   ttsId      = 0;
	public String nick       = null;
	public String headImg    = null;
	public String sex        = null;	// "男" or "女"
	public String getScore   = null;	// 登录得积分的提示
	public String weiboToken = null;
	public long   weiboUid   = 0;
	
	// 消息开关, 0 means the user receives them
	public int    sysMsg     = 0;
	public int    ansMsg     = 0;
	public int    comMsg     = 0;
	
	public static LoginUserInfo createFromJsonString(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, LoginUserInfo.class);
	}
}
