/*
 * Text view that acts as a pressable button using background bitmaps. Press shows the selected
 * resource, and release or cancel shows the unselected one. A release near the press point calls
 * the Callback. The view owns one decoded bitmap at a time in mBackgroundBitmap, which is recycled
 * on each swap and in destroy.
 */
package com.fentavo.find.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TTSTouchTextView extends TextView {
	
	public interface Callback {
		abstract public void onClick(View view);
	}
	
	private Callback mListener = null;
	private int unselectedResourceId = 0;
	private int selectedResourceId = 0;
	private Bitmap mBackgroundBitmap = null;
	
	public TTSTouchTextView(Context context) {
		super(context);
	}
	
	public void destroy() {
		mListener = null;
		// The background is replaced with a transparent color before recycling, so the view stops
		// referencing the bitmap that is freed.
		if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
			setBackgroundDrawable(new ColorDrawable(0));
			mBackgroundBitmap.recycle();
			mBackgroundBitmap = null;
		}
	}
	
	public void setListener(Callback listener) {
		mListener = listener;
	}
	
	public void setSelectedResourceId(int selected) {
		selectedResourceId = selected;
	}
	
	public void setUnselectedResourceId(int unselected) {
		unselectedResourceId = unselected;
		if (unselectedResourceId != 0) {
			changeBackground(unselectedResourceId);
		}
	}
	
	/**
	 * Each call decodes a fresh bitmap, so every press and release decodes again. The old bitmap
	 * is detached from the background before it is recycled, so the view never draws a recycled
	 * bitmap.
	 */
	private void changeBackground(int resId) {
		if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
			setBackgroundDrawable(new ColorDrawable(0));
			mBackgroundBitmap.recycle();
			mBackgroundBitmap = null;
		}
		mBackgroundBitmap = ImageTools.getResourceBitmap(resId, false);
		// If decoding fails, the background stays transparent and the field stays null.
		if (mBackgroundBitmap != null) {
			setBackgroundDrawable(new BitmapDrawable(mBackgroundBitmap));
		}
	}
	
	private float mRawY = 0;
	private float mRawX = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean value = true;
		int action = event.getAction();
		float x = event.getRawX();
		float y = event.getRawY();
		// Returning true on down keeps the rest of the gesture coming to this view.
		if(action == MotionEvent.ACTION_DOWN) {
			mRawY = event.getRawY();
			mRawX = event.getRawX();
			if (selectedResourceId != 0) {
				changeBackground(selectedResourceId);
			}
			return value;
		}
		else if(action == MotionEvent.ACTION_UP) {
			if (unselectedResourceId != 0) {
				changeBackground(unselectedResourceId);
			}
			// treat as a click only if the finger barely moved
			if ((Math.abs(mRawY-y) < 50) && (Math.abs(mRawX-x) < 50)) {
				if(mListener != null){
					mListener.onClick(this);
				}
				return value;
			}
		}
		else if(action == MotionEvent.ACTION_CANCEL) {
			if (unselectedResourceId != 0) {
				changeBackground(unselectedResourceId);
			}
		}
		// Cancels, far releases and other actions reach the base TextView handler.
		value = super.onTouchEvent(event);
		return value;
	}
	
	
}
