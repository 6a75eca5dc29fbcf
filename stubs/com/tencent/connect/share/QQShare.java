/*
 * Stand-in for the Tencent QQ open SDK (the real one can't be had). There is no QQ client: a
 * share is taken as sent at once and answered through IUiListener on the main thread, with the
 * shared title, summary and link echoed back; a share without a link or title is an error.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare {

	private QQToken mToken;

	public QQShare(Context context, QQToken token) {
		mToken = token;
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final String title = params.getString("title");
		final String targetUrl = params.getString("targetUrl");
		Handler handler = new Handler(Looper.getMainLooper());
		if (title == null || title.length() == 0 || targetUrl == null || targetUrl.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-6, "title or targetUrl is empty", null));
				}
			});
			return;
		}
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("appid", mToken.getAppId());
			response.put("title", title);
			response.put("summary", params.getString("summary"));
			response.put("targetUrl", targetUrl);
			response.put("imageLocalUrl", params.getString("imageLocalUrl"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
