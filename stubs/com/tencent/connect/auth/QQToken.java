/*
 * Stand-in for the Tencent QQ open SDK (the real one can't be had): the app's token holder
 * handed to QQShare.
 */
package com.tencent.connect.auth;

public class QQToken {

	private String mAppId;

	QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}
}
