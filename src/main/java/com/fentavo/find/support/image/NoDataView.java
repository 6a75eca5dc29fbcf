/*
 * Full-size overlay with a top margin that shows a centered placeholder image when there is no
 * data. displayNow attaches it to a parent and hideNow detaches it, with mDisplaying tracking
 * which was called last; destroy hides it and releases the image view.
 */
package com.fentavo.find.support.image;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.system.SystemTools;

public class NoDataView extends RelativeLayout {

	private boolean mDisplaying = false;

	private TTSImageView mImageView = null;

	public NoDataView(Context context) {
		super(context);

		RelativeLayout.LayoutParams this_lp = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		this_lp.topMargin = SystemTools.getInstance().changePixels(88);
		
		this.setLayoutParams(this_lp);
		this.setBackgroundColor(Color.TRANSPARENT);
		// Clickable so taps on the overlay are consumed instead of reaching views beneath it.
		this.setClickable(true);

		this.mImageView = new TTSImageView(context);
		this.mImageView.displayImage(R.drawable.nodata_wrong, false);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(399),
				SystemTools.getInstance().changePixels(175));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.mImageView.setLayoutParams(lp);

		this.addView(this.mImageView);
	}

	public void destroy() {
		this.hideNow();

		if (this.mImageView != null) {
			this.mImageView.destroy();
		}
		this.removeAllViews();
	}

	public void setDisplaying(boolean displaying) {
		this.mDisplaying = displaying;
	}

	public boolean isDisplaying() {
		return this.mDisplaying;
	}

	/**
	 * Does nothing unless mDisplaying is set, so a view added by other means is not removed here.
	 */
	public void hideNow() {
		if (this.mDisplaying) {
			ViewGroup parentView = (ViewGroup) this.getParent();
			if (parentView != null) {
				parentView.removeView(this);
			}
			this.mDisplaying = false;
		}
	}

	public void displayNow(ViewGroup parentView) {
		// Adding is skipped if it already has any parent, including a different one; mDisplaying
		// is then left as it was.
		if (this.getParent() == null) {
			parentView.addView(this);
			this.mDisplaying = true;
		}
	}
}
