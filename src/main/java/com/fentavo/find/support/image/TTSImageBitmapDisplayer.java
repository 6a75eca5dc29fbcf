/*
 * Replaces immediate display with queueing: each bitmap goes to ImageManager, which sets it on the
 * view in a later throttled tick.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class TTSImageBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView,
			LoadedFrom loadedFrom) {
		ImageManager.getInstance().addCachedDisplayInfo(imageView, bitmap);
		return bitmap;
	}

}
