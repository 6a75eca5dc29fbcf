/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the trade tasks' helpers.
 * A task waits until AlibabaSDK.asyncInit has finished and then runs on the main thread.
 */
package com.alibaba.sdk.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	private static boolean sInitialized = false;
	private static final List<Runnable> sWaitingTasks = new ArrayList<Runnable>();

	/**
	 * Runs the task on the main thread, at once if the SDK is initialised, else when asyncInit
	 * finishes. name names the call in the log.
	 */
	public static void startInitWaitTask(Activity activity, TradeProcessCallback callback, Runnable task, String name) {
		Log.d("CommonUtils", name);
		synchronized (sWaitingTasks) {
			if (!sInitialized) {
				sWaitingTasks.add(task);
				return;
			}
		}
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * Called by AlibabaSDK.asyncInit on the main thread once it has succeeded: runs the waiting
	 * tasks.
	 */
	public static void initFinished() {
		List<Runnable> tasks;
		synchronized (sWaitingTasks) {
			sInitialized = true;
			tasks = new ArrayList<Runnable>(sWaitingTasks);
			sWaitingTasks.clear();
		}
		for (Runnable task : tasks) {
			task.run();
		}
	}

	public static void onFailure(TradeProcessCallback callback, ResultCode resultCode) {
		if (callback != null) {
			callback.onFailure(resultCode.code, resultCode.message);
		}
	}
}
