/*
 * Provides a full-screen container, placed 88 scaled px from the top, that holds only a
 * CameraMenuBarView filling it. display and hide just flip a flag, and refresh, run, onClick and
 * scrollToTop have empty bodies. That leaves destroy, which detaches the child and destroys the
 * menu bar, as the only method with any further effect.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

/**
 * 找衣服页面
 * 
 */
@SuppressLint("ViewConstructor")
public class FindView extends RelativeLayout implements Runnable, View.OnClickListener {

	private TTSImageView mScrollToTop = null;
	private CameraMenuBarView mCameraMenuBarView = null;

	private boolean mDisplaying = false;

	private long mStartTime = 0L;
	private int mLastIndex = -1;

	public FindView(Context context, String pageTag, int pageId) {
		super(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin = SystemTools.getInstance().changePixels(88f);
		this.setLayoutParams(lp);

		mCameraMenuBarView = new CameraMenuBarView(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mCameraMenuBarView.setLayoutParams(lp1);
		this.addView(mCameraMenuBarView);
	}

	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
		}
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
		}
	}

	public void refresh() {

	}

	/**
	 * Child views are detached first, then the menu bar is destroyed; the constructor always
	 * assigns it, so it is not null here.
	 */
	public void destroy() {
		this.removeAllViews();
		mCameraMenuBarView.destroy();
	}

	@Override
	public void run() {

	}

	@Override
	public void onClick(View v) {
	}
	
	public void scrollToTop() {
		
	}

}
