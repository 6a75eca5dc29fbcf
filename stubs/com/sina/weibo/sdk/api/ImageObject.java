/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): the picture of a Weibo share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	private Bitmap mBitmap;

	public void setImageObject(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
