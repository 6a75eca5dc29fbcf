/*
 * Image view that acts as a pressable button. A touch down shows the selected resource, and
 * release or cancel restores the unselected one. A release near the press point calls the
 * Callback.
 */
package com.fentavo.find.support.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class TTSTouchImageView extends TTSImageView {
	
	public interface Callback {
		abstract public void onClick(View view);
	}
	private Callback mListener = null;
	private int unselectedResourceId = 0;
	private int selectedResourceId = 0;
	private boolean isCompress = false;
	
	public TTSTouchImageView(Context context) {
		super(context);
	}
	
	@Override
	public void destroy() {

		mListener = null;

		super.destroy();
	}
	
	public void display() {
		displayImage(unselectedResourceId, isCompress);
	}
	
	@Override
	public void hide() {
		super.hide();
	}
	
	public void setListener(Callback listener) {
		mListener = listener;
	}
	
	public void setCompressStatus(boolean compress) {
		isCompress = compress;
	}
	
	public void setSelectedResourceId(int selected) {
		selectedResourceId = selected;
	}
	
	public void setUnselectedResourceId(int unselected) {
		unselectedResourceId = unselected;
		// The image is shown right away, so setCompressStatus must be called before this to affect
		// that first display.
		if (unselectedResourceId != 0) {
			displayImage(unselectedResourceId, isCompress);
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
		// Returning true on down keeps the later events of the gesture coming to this view.
		if(action == MotionEvent.ACTION_DOWN) {
			mRawY = event.getRawY();
			mRawX = event.getRawX();
			if (selectedResourceId != 0) {
				displayImage(selectedResourceId, isCompress);
			}
			return value;
		}
		else if(action == MotionEvent.ACTION_UP) {
			if (unselectedResourceId != 0) {
				displayImage(unselectedResourceId, isCompress);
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
				displayImage(unselectedResourceId, isCompress);
			}
		}
		// Cancels, far releases and all other actions fall through to the base handler.
		value = super.onTouchEvent(event);
		return value;
	}
}
