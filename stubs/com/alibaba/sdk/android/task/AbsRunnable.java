/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): a task whose exceptions
 * are logged instead of thrown.
 */
package com.alibaba.sdk.android.task;

import android.util.Log;

public abstract class AbsRunnable implements Runnable {

	public abstract void runWithoutException();

	@Override
	public final void run() {
		try {
			runWithoutException();
		} catch (Exception e) {
			Log.e("AbsRunnable", "task failed", e);
		}
	}
}
