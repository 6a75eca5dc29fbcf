/*
 * Stand-in for the Tencent QQ open SDK (the real one can't be had): gives the QQToken for an
 * app id.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	private QQToken mToken;

	private QQAuth(String appId) {
		mToken = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
