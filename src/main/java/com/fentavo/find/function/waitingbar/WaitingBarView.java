/*
 * Blocking spinner overlay: a transparent full-screen view that swallows taps, with a 40x40 image
 * centered and rotated continuously. displayNow attaches it to a caller's parent, loads the
 * picture and starts the rotation, and hideNow detaches it again. mDisplaying records which of
 * these ran last and guards hideNow.
 */
package com.fentavo.find.function.waitingbar;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class WaitingBarView extends RelativeLayout {
    
	/**
	 * Set by displayNow and cleared by hideNow; setDisplaying changes it directly without
	 * attaching or detaching anything.
	 */
	private boolean mDisplaying = false;
	private TTSImageView mImageView = null;
	private RotateAnimation animation_rotate = null;
	
	public WaitingBarView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams thisLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(thisLp);
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(true);
		
		mImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(40), SystemTools.getInstance().changePixels(40));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mImageView.setLayoutParams(lp);
		addView(mImageView);
		
		// The pivot at half width and half height turns the image about its own center. With
		// duration 1000 and a linear interpolator it makes one steady turn per second, repeating
		// until clearAnimation.
		animation_rotate = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation_rotate.setRepeatCount(Animation.INFINITE);
		animation_rotate.setDuration(1000);
		LinearInterpolator lin = new LinearInterpolator();
		animation_rotate.setInterpolator(lin);
	}
	
	public void setDisplaying(boolean displaying) {
		this.mDisplaying = displaying;
	}
	
	public boolean isDisplaying() {
		return mDisplaying;
	}
	
	public void hideNow() {
		// Guarded by the flag rather than the parent, so a repeated call or a call before any
		// display does nothing.
		if (mDisplaying) {
			mImageView.clearAnimation();
			
			ViewGroup parentView = (ViewGroup)getParent();
			if (parentView != null) {
				parentView.removeView(this);
				mImageView.destroy();
			}
			
			mDisplaying = false;
		}
	}
	
	public void displayNow(ViewGroup parentView) {
		// Attaching only when the view has no parent keeps a repeated call from adding it twice or
		// restarting the spin.
		if (getParent() == null) {
			parentView.addView(this);
			
			mImageView.displayImage(R.drawable.loading, false);
			mImageView.setAnimation(animation_rotate);
			animation_rotate.startNow();
			
			mDisplaying = true;
		}
	}
	
	public void destroy() {
		removeAllViews();
		if(mImageView != null)
		{
			mImageView.clearAnimation();
			mImageView.destroy();
		}
	}
}
