/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): the comments open API. See
 * OpenApiCall for where the answer comes from.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class CommentsAPI {

	private Oauth2AccessToken mToken;

	public CommentsAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/** comments/create: comments on status id; the answer is the new comment. */
	public void create(String comment, long id, boolean commentOri, RequestListener listener) {
		Map<String, String> params = OpenApiCall.params();
		params.put("comment", comment);
		params.put("id", String.valueOf(id));
		params.put("comment_ori", commentOri ? "1" : "0");
		JSONObject created = OpenApiCall.created(comment);
		try {
			created.put("status", new JSONObject().put("id", id).put("idstr", String.valueOf(id)));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		OpenApiCall.run("comments/create.json", true, mToken, params, created.toString(), listener);
	}
}
