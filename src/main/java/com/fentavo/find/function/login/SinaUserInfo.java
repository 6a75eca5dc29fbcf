package com.fentavo.find.function.login;

import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

/**
 * 新浪微博用户信息, read from the users/show reply.
 */
public class SinaUserInfo {
	public String screen_name = null;

	/**
	 * Returns null when the text is not a JSON object.
	 */
	public static SinaUserInfo parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			SinaUserInfo user = new SinaUserInfo();
			user.screen_name = JsonOperations.getString(jsonObject, "screen_name");
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
