/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): the users open API. See
 * OpenApiCall for where the answer comes from.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UsersAPI {

	private Oauth2AccessToken mToken;

	public UsersAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/** users/show: the user with this uid. */
	public void show(long uid, RequestListener listener) {
		Map<String, String> params = OpenApiCall.params();
		params.put("uid", String.valueOf(uid));
		JSONObject user = new JSONObject();
		try {
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("screen_name", "weibo" + uid);
			user.put("name", "weibo" + uid);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		OpenApiCall.run("users/show.json", false, mToken, params, user.toString(), listener);
	}
}
