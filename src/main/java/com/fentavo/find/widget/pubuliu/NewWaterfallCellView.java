/*
 * Works out how tall a waterfall cell's image should be and which image URL to load, from the
 * source URL and its pixel size. countImageInfo is the entry point: it stores the inputs, then
 * either uses a fixed 3:2 height or, for URLs carrying both checked substrings, calls
 * countTargetImageHeight. That method rescales the stored size and has createScaledUrl append size
 * and format suffixes. The crop fields set by cutImageWidth feed into createScaledUrl. measureView
 * reports the cell's own measured height at the fixed cell width.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

import com.fentavo.find.support.common.PxTools;

public abstract class NewWaterfallCellView extends LinearLayout {

	protected int mImageHeight = 0;

	protected int mImageWidth = 0;

	protected String mImageUrl = null;

	protected String mScaledUrl = null;

	protected int mImageViewHeight = 0;

	public int cachedViewIndex = -1;

	public int cachedviewPosition = -1;

	public NewWaterfallCellView(Context context) {
		super(context);
	}

	/**
	 * Does nothing on a null URL. A zero width or height becomes 300 or 450, so a missing size
	 * still gives a 2:3 portrait shape.
	 */
	public void countImageInfo(String imageUrl, int width, int height) {

		if (imageUrl == null) {
			return;
		}

		if (width == 0) {
			width = 300;
		}

		if (height == 0) {
			height = 450;
		}

		mImageUrl = imageUrl;
		mImageWidth = width;
		mImageHeight = height;
		mScaledUrl = imageUrl;
		// Cleared so that a branch which leaves it unset yields 0, not the previous image's
		// height.
		mImageViewHeight = 0;

		if (mImageUrl.contains("fentavo")) {
			if (mImageUrl.contains("size")) {
				countTargetImageHeight(290);
			} else {
				// Fixed 3:2 height: for example, a cell width of 300 gives 450.
				mImageViewHeight = PxTools.WATER_FALL_CELL_WIDTH * 3 / 2;
			}
		} else {
			mImageViewHeight = PxTools.WATER_FALL_CELL_WIDTH * 3 / 2;
		}
	}

	private int mLeft = 0;
	private int mTop = 0;
	private int mRight = 0;
	private int mBottom = 0;

	/**
	 * Center-crops an image wider than 2:3 down to that ratio. For example, height 900 gives width
	 * 600; an 800-wide image gets left 100 and right 700, and its width becomes 600. Narrower
	 * images are left untouched.
	 */
	private void cutImageWidth() {

		if (mImageHeight == 0) {
			return;
		}

		final int width = mImageHeight * 2 / 3;
		if (mImageWidth >= width) {
			mLeft = (mImageWidth - width) / 2;
			mRight = mImageWidth - mLeft;
			mTop = 0;
			mBottom = mImageHeight;
			mImageWidth = width;
		}
	}

	private void createScaledUrl(int targetWidth, int targetHeight) {

		boolean createParam = false;
		mScaledUrl = mImageUrl;

		// The crop segment is added only when a nonzero left offset was set by cutImageWidth.
		if (mLeft != 0) {
			mScaledUrl += "_" + mLeft + "x" + mTop + "_" + mRight + "x"
					+ mBottom;
			createParam = true;
		}

		if (targetWidth != 0) {
			mScaledUrl += "_" + targetWidth + "x" + targetHeight;
			createParam = true;
		}

		// On API 14 and up, ".webp" is always appended. Below that, ".jpg" is added only when a
		// size or crop segment was added.
		if (Build.VERSION.SDK_INT >= 14) {
			mScaledUrl += ".webp";
		} else if (createParam == true) {
			mScaledUrl += ".jpg";
		}
	}

	private void countTargetImageHeight(final int targetImageWidth) {

		// Images no wider than the target keep the URL unchanged apart from its format suffix. The
		// view height is the cell width scaled by the image's aspect ratio.
		if (mImageWidth <= targetImageWidth) {
			createScaledUrl(0, 0);
			if (mImageHeight != 0) {
				mImageViewHeight = (int) ((float) PxTools.WATER_FALL_CELL_WIDTH
						/ mImageWidth * mImageHeight);
			}
			return;
		}

		if (mImageHeight != 0) {
			// Example: 580x900 with target 290 gives height 450, so the suffix is "_290x450" and
			// mImageWidth becomes 290.
			mImageHeight = (int) ((float) targetImageWidth / mImageWidth * mImageHeight);

			// Heights requested in the URL are capped at 1000; the stored height is not capped.
			if (mImageHeight > 1000) {
				createScaledUrl(targetImageWidth, 1000);
			} else {
				createScaledUrl(targetImageWidth, mImageHeight);
			}
			mImageWidth = targetImageWidth;
			mImageViewHeight = (int) ((float) PxTools.WATER_FALL_CELL_WIDTH
					/ mImageWidth * mImageHeight);
		} else {
			if (mImageWidth <= targetImageWidth) {
				createScaledUrl(0, 0);
			} else {
				// With an unknown height, the request asks for the target width and 1000 high, and
				// mImageViewHeight stays 0.
				createScaledUrl(targetImageWidth, 1000);
			}
			mImageWidth = targetImageWidth;
		}
	}

	public int measureView() {
		// Exact cell width with unbounded height, so the result is the height the content wants at
		// that width.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				PxTools.WATER_FALL_CELL_WIDTH, MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		this.measure(widthMeasureSpec, heightMeasureSpec);
		int height = this.getMeasuredHeight();
		return height;
	}
}
