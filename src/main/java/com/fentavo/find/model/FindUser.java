package com.fentavo.find.model;

import com.google.gson.Gson;

/**
 * 注册返回的用户信息. Mapped by Gson, so field names are the JSON keys of "user".
 * The message flags use 0 for "receive".
 */
public class FindUser {
	private long id = 0;
	private String nick = null;
	private String headImage = null;
	private int sex = 0;
	private int sysMsg = 0;
	private int ansMsg = 0;
	private int comMsg = 0;

	public static FindUser createUserFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, FindUser.class);
	}

	public long getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getSex() {
		return sex;
	}

	public int getSysMsg() {
		return sysMsg;
	}

	public int getAnsMsg() {
		return ansMsg;
	}

	public int getComMsg() {
		return comMsg;
	}
}
