/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had): its image loader. It holds
 * none of the SDK's images, so it finds only the drawables of the app and the platform.
 */
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceLoader {

	private static ResourceLoader sInstance = null;
	private final Context mContext;

	private ResourceLoader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ResourceLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ResourceLoader(context);
		}
		return sInstance;
	}

	/**
	 * The drawable with resource id id, or null when there is none.
	 */
	public Drawable getDrawable(int id) {
		try {
			return mContext.getResources().getDrawable(id);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}
}
