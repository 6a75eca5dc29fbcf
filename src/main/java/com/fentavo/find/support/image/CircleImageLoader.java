/*
 * Applies a circle effect with a margin color to a bitmap on a background thread, then sets that
 * same bitmap object into an ImageView. Callers fill marginColor, imageView and imageBitmap before
 * executing; run() performs the display on the main thread and clears the references.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentavo.find.support.system.SystemTools;

public class CircleImageLoader extends AsyncTask<String, Integer, Boolean>
		implements Runnable {
	public int marginColor = 0;

	public ImageView imageView = null;
	public Bitmap imageBitmap = null;

	@Override
	protected Boolean doInBackground(String... keys) {
		if (this.imageBitmap == null) {
			return false;
		} else {
			// The returned value is not kept; run() shows imageBitmap itself.
			ImageTools.createBitmapWithCircle(this.imageBitmap, this.marginColor);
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
