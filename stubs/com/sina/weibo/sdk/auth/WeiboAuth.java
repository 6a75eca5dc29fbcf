/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): what a Weibo sign-in asks for.
 * Only the app key matters to the stand-in SsoHandler.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	private String mAppKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
	}

	public String getAppKey() {
		return mAppKey;
	}
}
