/*
 * Produces a circular-alpha copy of a bitmap off the main thread and shows it in an ImageView. The
 * caller sets the public fields, then executes the task; doInBackground stores the copy in
 * newBitmap, and onPostExecute either calls run() directly when on the main thread or posts it to
 * the view.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentavo.find.support.system.SystemTools;

public class CircleAlphaImageLoader extends AsyncTask<String, Integer, Boolean>
		implements Runnable {
	public int borderWidth = 0;
	public int borderColor = 0;
	public ImageView imageView = null;
	public Bitmap imageBitmap = null;
	public Bitmap newBitmap = null;

	@Override
	protected Boolean doInBackground(String... keys) {
		if (this.imageBitmap == null) {
			return false;
		} else {
			this.newBitmap = ImageTools.createBitmapWithCircleAlpha(
					this.imageBitmap, this.borderWidth, this.borderColor);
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
		if (this.imageView != null) {
			if (this.newBitmap != null) {
				this.imageView.setImageBitmap(this.newBitmap);
			}
		}

		// Drops every reference after display so the finished task keeps no view or bitmaps alive.
		this.imageView = null;
		this.imageBitmap = null;
		this.newBitmap = null;
	}
}
