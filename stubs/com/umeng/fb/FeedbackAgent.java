/*
 * Stand-in for the Umeng feedback SDK (the real one can't be had). The user info is kept in
 * memory; sync copies it as the one last sent, and startFeedbackActivity only logs that the
 * feedback screen was asked for, since there is no feedback service to show it.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static UserInfo sUserInfo = null;
	private static UserInfo sSynced = null;

	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public UserInfo getUserInfo() {
		return sUserInfo;
	}

	public void setUserInfo(UserInfo info) {
		sUserInfo = info;
	}

	public void sync() {
		sSynced = sUserInfo;
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "feedback screen for " + mContext.getPackageName()
				+ (sSynced == null ? "" : " contact " + sSynced.getContact()));
	}
}
