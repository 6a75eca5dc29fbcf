/*
 * Stand-in for the JPush SDK (the real one can't be had). There is no push service: setAlias
 * answers at once as the service does once it has stored the alias, and deliverMessage plays the
 * service's part by sending the app's receiver the broadcast a custom message arrives with.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String TAG = "JPushInterface";

	private static boolean sDebugMode = false;
	private static Context sContext = null;
	private static Set<String> sTags = new HashSet<String>();

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void init(Context context) {
		sContext = context.getApplicationContext();
		if (sDebugMode) {
			Log.d(TAG, "init " + sContext.getPackageName());
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Answers through callback on the main thread, as the service does once it has stored the
	 * alias.
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, new HashSet<String>(sTags));
				}
			});
		}
	}

	/**
	 * Delivers a custom message the way the push service does: a broadcast to the app's receiver
	 * with ACTION_MESSAGE_RECEIVED, the package name as category and the text in EXTRA_MESSAGE.
	 */
	public static void deliverMessage(Context context, String message) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
