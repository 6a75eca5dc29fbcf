/*
 * One tile of a three-column image grid: an image view with a half-transparent price label pinned
 * near its bottom. The parent calls setUrl and setIndex, then toggles displayImage and hideImage
 * depending on isInTheViewPort. Loading runs through the shared ImageLoader with this tile as
 * listener, and the first loaded bitmap's height becomes the tile's height.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.fentavo.find.support.system.SystemTools;

public class MyWaterfallImageView extends RelativeLayout implements ImageLoadingListener {

	private static final int COLUMN_COUNT = 3;
	private static final int COLUMN_SEPARATOR_WIDTH = SystemTools.getInstance().changePixels(20);
	private static final int LINE_SEPARATOR_HEIGHT = SystemTools.getInstance().changePixels(15);
	/**
	 * The screen width minus four gaps (one before each column and one after the last) is split
	 * three ways. If changePixels(20) gives 20 on a 1080-pixel screen, that is (1080 - 80) / 3 =
	 * 333, and the default height below is 333 * 3 / 2 = 499.
	 */
	private static final int COLUMN_WIDTH = (SystemTools.getInstance().getScreenWidth() - COLUMN_SEPARATOR_WIDTH * (1 + COLUMN_COUNT)) / COLUMN_COUNT;
	private static final int COLUMN_HEIGHT = COLUMN_WIDTH * 3 / 2;
	private int mLeftMargin = 0;
	private int mTopMargin = 0;
	/**
	 * Zero until a bitmap arrives; only the first load sets the height, so later loads never
	 * resize the tile.
	 */
	private int mHeight = 0;

	private int mIndex = 0;

	private Context mContext = null;

	private String mImageUrl = null;

	/**
	 * True between displayImage and hideImage or destroy; the parent reads it so it makes each
	 * call only when the state changes.
	 */
	private boolean mDisplaying = false;

	private ImageView mImageView = null;

	private TextView mTextView = null;

	public MyWaterfallImageView(Context context) {
		super(context);
		mContext = context;

		mImageView = new ImageView(mContext);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(COLUMN_WIDTH, COLUMN_HEIGHT);
		mImageView.setLayoutParams(image_lp);
		this.addView(mImageView);

		mTextView = new TextView(mContext);
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(80), SystemTools.getInstance().changePixels(36));
		text_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		text_lp.bottomMargin = SystemTools.getInstance().changePixels(15);
		mTextView.setLayoutParams(text_lp);
		mTextView.setBackgroundColor(Color.argb(128, 0, 0, 0));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18));
		mTextView.setTextColor(Color.WHITE);
		mTextView.setText("￥199");

		this.addView(mTextView);
	}

	public void destroy() {
		this.removeAllViews();
		mContext = null;
		mDisplaying = false;
		mImageView.setImageBitmap(null);
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
	}

	public void setIndex(int index) {
		mIndex = index;

		// The column is index mod 3. With the widths above, index 4 is in column 1, so its left
		// margin is 20 + (20 + 333) * 1 = 373.
		mLeftMargin = COLUMN_SEPARATOR_WIDTH + (COLUMN_SEPARATOR_WIDTH + COLUMN_WIDTH) * (mIndex % COLUMN_COUNT);
		mTopMargin = (mIndex < COLUMN_COUNT) ? SystemTools.getInstance().changePixels(20) : LINE_SEPARATOR_HEIGHT;
		// The tile three positions later uses this id in its BELOW rule.
		this.setId(1000 + mIndex);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(COLUMN_WIDTH, COLUMN_HEIGHT);
		lp.topMargin = mTopMargin;
		lp.leftMargin = mLeftMargin;

		// place below the item in the same column of the previous row
		int top_index = mIndex - COLUMN_COUNT;
		if (top_index >= 0) {
			lp.addRule(RelativeLayout.BELOW, 1000 + top_index);
		}
		this.setLayoutParams(lp);
	}

	public void setUrl(String url) {
		mImageUrl = url + "_" + COLUMN_WIDTH + "x" + "1000" + ".jpg";
	}

	public boolean isInTheViewPort(MyWaterfallViewPort port) {
		int top = this.getTop();
		int bottom = top + this.getHeight();

		// True when the tile's top or bottom edge lies within the port, edges included. For a port
		// from 200 to 3400, a tile spanning 3300 to 3800 counts because its top is inside.
		return (port.mTop <= top && port.mBottom >= top) || (port.mTop <= bottom && port.mBottom >= bottom);
	}

	public void displayImage() {
		// hideImage detaches both children, so they are re-added here, image first so the label
		// draws over it.
		if (mImageView.getParent() == null)
			this.addView(mImageView);

		if (mTextView.getParent() == null)
			this.addView(mTextView);

		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, this);
		mDisplaying = true;
	}

	public void hideImage() {
		// Dropping the bitmap and cancelling the pending load frees memory and stops a late result
		// from filling a hidden view. The tile keeps its fixed layout height, so the grid does not
		// shift.
		mImageView.setImageBitmap(null);
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
		if (mImageView.getParent() != null)
			this.removeView(mImageView);

		if (mTextView.getParent() != null)
			this.removeView(mTextView);
		mDisplaying = false;
	}

	public boolean isDisplaying() {
		return mDisplaying;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null)
			return;

		// The tile below in the same column is anchored here by a BELOW rule, so changing this
		// height moves that column. The casts rely on setIndex having set RelativeLayout params.
		if (mHeight == 0) {
			mHeight = loadedImage.getHeight();
			if (mHeight > 0) {
				RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				image_lp.height = mHeight;
				mImageView.setLayoutParams(image_lp);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
				lp.height = mHeight;
				this.setLayoutParams(lp);
			}
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
