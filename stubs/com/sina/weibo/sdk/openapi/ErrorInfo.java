/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): an open API error read from the
 * error JSON {error, error_code, request}; text that is not JSON is kept as the error.
 */
package com.sina.weibo.sdk.openapi;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject object = new JSONObject(String.valueOf(json));
			info.error = object.optString("error");
			info.error_code = object.optString("error_code");
			info.request = object.optString("request");
		} catch (JSONException e) {
			info.error = json;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
