/*
 * Applies a rounded-rectangle treatment with margin and border colors, optionally limited to top
 * or bottom corners, on a background thread, then sets the bitmap into an ImageView on the main
 * thread. Callers set the public fields before execute; run() displays and then drops the view and
 * bitmap.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentavo.find.support.system.SystemTools;

public class RoundRectImageLoader extends AsyncTask<String, Integer, Boolean>
		implements Runnable {
	public int borderWidth = 0;
	public int borderColor = 0;
	public int marginColor = 0;
	public int roundRadius = 0;
	public boolean topRoundRect = false;
	public boolean bottomRoundRect = false;
	public ImageView imageView = null;
	public Bitmap imageBitmap = null;

	@Override
	protected Boolean doInBackground(String... keys) {
		if (this.imageBitmap == null) {
			return false;
		} else {
			// The returned value is discarded; run() shows imageBitmap as given.
			ImageTools.createBitmapWithRoundRect(this.imageBitmap,
					this.roundRadius, this.marginColor, this.borderColor,
					this.topRoundRect, this.bottomRoundRect);
			return true;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			if (Thread.currentThread().getId() == SystemTools.getInstance()
					.getMainThreadId()) {
				this.run();
			} else if (this.imageView != null && this.imageBitmap != null) {
				this.imageView.post(this);
			}
		}
	}

	@Override
	public void run() {
		if (this.imageView != null && this.imageBitmap != null) {
			this.imageView.setImageBitmap(this.imageBitmap);
		}

		this.imageView = null;
		this.imageBitmap = null;
	}
}
