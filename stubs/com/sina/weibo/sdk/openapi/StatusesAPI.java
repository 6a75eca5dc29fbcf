/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): the statuses open API. See
 * OpenApiCall for where the answer comes from; the picture is not sent.
 */
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.Map;

public class StatusesAPI {

	private Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/** statuses/upload: posts content with a picture; the answer is the new status. */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		Map<String, String> params = OpenApiCall.params();
		params.put("status", content);
		if (lat != null && lon != null) {
			params.put("lat", lat);
			params.put("long", lon);
		}
		OpenApiCall.run("statuses/upload.json", true, mToken, params,
				OpenApiCall.created(content).toString(), listener);
	}
}
