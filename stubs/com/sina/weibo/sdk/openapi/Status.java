/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): a status read from the open
 * API's JSON.
 */
package com.sina.weibo.sdk.openapi;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {

	public String id;

	/** null when the text is not a status. */
	public static Status parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			Status status = new Status();
			status.id = object.optString("idstr", object.optString("id"));
			return status;
		} catch (JSONException e) {
			return null;
		}
	}
}
