/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had). There is no bank to pay:
 * startPayByJAR answers the calling Activity at once, as the pay screen does when it closes,
 * through onActivityResult with request code 10 and the pay_result extra "fail": nothing is paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	/** The request code the pay screen answers with. */
	private static final int REQUEST_CODE = 10;

	/**
	 * Starts paying the order numbered tn in mode ("00" for live, "01" for test). The answer
	 * reaches activity.onActivityResult on the main thread.
	 */
	public static void startPayByJAR(final Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Log.d("UPPayAssistEx", "pay " + tn + " in mode " + mode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("pay_result", "fail");
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
							Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					Log.e("UPPayAssistEx", "no answer to the pay request", e);
				}
			}
		});
	}
}
