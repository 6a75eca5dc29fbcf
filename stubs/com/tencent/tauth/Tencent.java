/*
 * Stand-in for the Tencent QQ open SDK (the real one can't be had). There is no QQ client:
 * login signs in at once the account this app id has on the device (an openid made from the app
 * id and package, a fresh token) and answers through IUiListener on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private static final long EXPIRES_IN = 7776000;

	private String mAppId;
	private Context mContext;
	private String mOpenId = null;
	private String mAccessToken = null;
	private long mExpiresAt = 0;

	private Tencent(String appId, Context context) {
		mAppId = appId;
		mContext = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
	}

	/**
	 * Answers onComplete with {ret, openid, access_token, expires_in, scope}, or onError when
	 * there is no app id to sign in for.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (mAppId == null || mAppId.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-1, "appid is empty", null));
				}
			});
			return -1;
		}
		mOpenId = UUID.nameUUIDFromBytes((mAppId + ":" + mContext.getPackageName()).getBytes())
				.toString().replace("-", "").toUpperCase();
		mAccessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		mExpiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", mOpenId);
			response.put("access_token", mAccessToken);
			response.put("expires_in", EXPIRES_IN);
			response.put("scope", scope);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		mOpenId = null;
		mAccessToken = null;
		mExpiresAt = 0;
	}
}
