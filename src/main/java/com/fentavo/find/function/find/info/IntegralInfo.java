/*
 * Holds a points-award result and converts it to and from JSON with Gson.
 */
package com.fentavo.find.function.find.info;

import com.google.gson.Gson;

public class IntegralInfo {
	
	public boolean status = true;/*true: 收到积分，false:没收到积分*/
	public int count = 0;		/*积分数代表收到的积分*/
	public String content = null;/*描述信息*/
	
	public void copy(IntegralInfo info) {
		this.status = info.status;
		this.count = info.count;
		this.content = info.content;
	}

	public String toJsonString() {

		Gson gson = new Gson();

		return gson.toJson(this);
	}

	/**
	 * Parse errors are printed and give null, so callers must check the result before use.
	 */
	public static IntegralInfo createFromJsonString(String jsonString) {
		IntegralInfo info = null;

		try {
			Gson gson = new Gson();
			info = gson.fromJson(jsonString, IntegralInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

}
