/*
 * Stand-in for the Umeng analytics SDK (the real one can't be had). Nothing is sent anywhere:
 * events are only logged, in debug mode.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean sDebugMode = false;

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		if (sDebugMode) {
			Log.d(TAG, "event " + eventId + (params == null ? "" : " " + params));
		}
	}
}
