/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had). There is no Weibo client or
 * sign-in page: authorize signs in at once the account this app key has on the device (a
 * numeric uid made from the app key and package, a fresh token) and answers through
 * WeiboAuthListener on the main thread. A result that does come back to the activity goes
 * through authorizeCallBack: RESULT_OK with the values, or a cancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class SsoHandler {

	private static final long EXPIRES_IN = 2592000;

	private Activity mActivity;
	private WeiboAuth mWeiboAuth;
	private WeiboAuthListener mListener = null;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		mActivity = activity;
		mWeiboAuth = weiboAuth;
	}

	public void authorize(final WeiboAuthListener listener) {
		mListener = listener;
		final String appKey = mWeiboAuth.getAppKey();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appKey == null || appKey.length() == 0) {
					listener.onWeiboException(new WeiboException("appkey is empty"));
					return;
				}
				String account = appKey + ":" + mActivity.getPackageName();
				Bundle values = new Bundle();
				values.putString("uid", String.valueOf(1000000000L + (account.hashCode() & 0x7fffffff)));
				values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
				values.putString("expires_in", String.valueOf(EXPIRES_IN));
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			mListener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			mListener.onCancel();
		}
	}
}
