/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): the browser's services
 * (Browser.util). Toasts are shown and kept in toasts, shares are kept in shares, and a
 * screenshot is a PNG of the screen's size written to the app's cache.
 */
package com.uc.addon.sdk.remote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.uc.addon.sdk.remote.protocol.ToastBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Util {

	/** The texts of the toasts shown, in order. */
	public final List<String> toasts = new ArrayList<String>();
	/** The share intents handed to the browser, in order. */
	public final List<Intent> shares = new ArrayList<Intent>();
	private final Context context;

	Util(Context context) {
		this.context = context;
	}

	public void showToast(ToastBuilder builder) {
		toasts.add(builder.text);
		Toast.makeText(context, builder.text, builder.duration).show();
	}

	/** Starts the activity from the browser, in a new task. */
	public void startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Takes a screenshot and calls back with the file's URI; nothing is called back when it can't
	 * be written.
	 */
	public void getBrowserScreenShot(ValueCallback<String> callback) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels),
				Bitmap.Config.ARGB_8888);
		File file = new File(context.getCacheDir(), "browser_screenshot.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("Util", "screenshot not written", e);
			return;
		} finally {
			bitmap.recycle();
		}
		callback.onReceiveValue(Uri.fromFile(file).toString());
	}

	/** Shares the intent's content through the browser. */
	public void share(Intent intent) {
		shares.add(intent);
	}
}
