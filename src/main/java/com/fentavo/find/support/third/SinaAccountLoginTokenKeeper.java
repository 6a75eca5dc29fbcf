/*
 * Saves the uid and access token of a Sina Weibo authorisation into private shared preferences,
 * doing nothing when the context or token is null.
 */
package com.fentavo.find.support.third;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权的 uid 和 token, so the authorisation can be restored later.
 */
public class SinaAccountLoginTokenKeeper {
	/**
	 * Any reader restoring the token must open preferences under this same name.
	 */
	private static final String PREFERENCES_NAME = "sina_weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		// commit() writes to storage before returning, unlike apply().
		editor.commit();
	}
}
