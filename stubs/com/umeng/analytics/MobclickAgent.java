/*
 * Stand-in for the Umeng analytics SDK (the real one can't be had). Nothing is sent anywhere:
 * events and the page now resumed are recorded in memory, where a run can read them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean sDebugMode = false;
	private static String sResumed = null;
	private static List<String> sEvents = new ArrayList<String>();
	private static List<Map<String, String>> sEventParams = new ArrayList<Map<String, String>>();

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void onResume(Context context) {
		sResumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		sResumed = null;
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
		sEvents.add(eventId);
		sEventParams.add(params == null ? null : new HashMap<String, String>(params));
		if (sDebugMode) {
			Log.d(TAG, "event " + eventId + (params == null ? "" : " " + params));
		}
	}

	/** The event ids recorded so far, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(sEvents);
	}

	/** The parameters of the index-th event, or null when it had none. */
	public static synchronized Map<String, String> getEventParams(int index) {
		return sEventParams.get(index);
	}

	/** The class name of the activity now resumed, or null. */
	public static String getResumed() {
		return sResumed;
	}
}
