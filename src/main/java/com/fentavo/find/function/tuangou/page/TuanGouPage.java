/*
 * Page that stacks a navigation bar and a TuanGouPageView in one RelativeLayout and relays the
 * page lifecycle to that view. createPage applies incoming params before any view exists, and
 * onCreateView then builds the widgets. onDisplay and onHide show or hide the widgets and start or
 * stop the view, and onDestroy tears everything down. Later params switch the view's pager swipe
 * gesture or its scroll-to-top button.
 */
package com.fentavo.find.function.tuangou.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class TuanGouPage extends Page implements
		View.OnClickListener {

	/**************************************************************************/

	private RelativeLayout mBaseLayout = null;
	private NavigationState mNavigationState = null;
	private NavigationBar mNavigationBar = null;
	private TuanGouPageView mTuanGouPageView = null;
	
	/**************************************************************************/

	static public Page createPage(HashMap<String, Object> params) {

		Page page = new TuanGouPage();
		// Params given here arrive before onCreateView, while mTuanGouPageView is still null, so
		// the null checks in onReceivePageParams drop them.
		page.onReceivePageParams(params);
		return page;
	}

	/**************************************************************************/

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {

		if (null != params) {
			// Only the first matching key is handled per call, and each value must be a Boolean or
			// the cast throws. bannerTouchGesture false stops the pager from intercepting swipes;
			// HideScrollToTopView true hides the scroll-to-top button.
			if (params.containsKey("bannerTouchGesture")) {

				boolean gesture = (Boolean) params.get("bannerTouchGesture");
				if (mTuanGouPageView != null) {
					mTuanGouPageView.setViewPagerGesture(gesture);
				}

			} else if (params.containsKey("HideScrollToTopView")) {

				boolean isHideScrollToTopView = (Boolean) params
						.get("HideScrollToTopView");
				if (mTuanGouPageView != null) {
					mTuanGouPageView.setScrollToTopVisable(isHideScrollToTopView);
				}

			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Context context = container.getContext();

		mBaseLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBaseLayout.setLayoutParams(params);
		
		mNavigationState = new NavigationState();
		mNavigationState.setTitle("淘淘搜");
		mNavigationBar = new NavigationBar(context, mNavigationState);
		RelativeLayout.LayoutParams navigatioonBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				PxTools.px(88));
		navigatioonBarParams.topMargin  = 0;
		mNavigationBar.setLayoutParams(navigatioonBarParams);
		mBaseLayout.addView(mNavigationBar);

		mTuanGouPageView = new TuanGouPageView(context);
		// The view sits below the 88-unit bar, and its height subtracts twice that bar height from
		// the screen, the same height TuanGouPageView sets for itself in init.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				PxTools.SCREEN_HEIGHT - PxTools.px(88 * 2));
		params1.topMargin = PxTools.px(88);
		mTuanGouPageView.setLayoutParams(params1);
		mBaseLayout.addView(mTuanGouPageView);

		return mBaseLayout;
	}

	@Override
	public void onAnimationInFinished() {
	}

	@Override
	public void onAnimationOutFinished() {

		// Empties the layout after the exit animation; the page view itself is not destroyed here.
		mBaseLayout.removeAllViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mBaseLayout.removeAllViews();
		// Also unregisters the view from network callbacks and releases its adapter and button
		// image.
		mTuanGouPageView.destroy();
	}

	@Override
	public void onDisplay() {
		mNavigationBar.setVisibility(View.VISIBLE);
		mTuanGouPageView.setVisibility(View.VISIBLE);
		// TuanGouPageView.display and hide are guarded by their own flag, so repeated calls here
		// do not repeat their work.
		mTuanGouPageView.display();
	}

	@Override
	public void onHide() {

		mNavigationBar.setVisibility(View.GONE);
		mTuanGouPageView.setVisibility(View.GONE);
		mTuanGouPageView.hide();
	}

	/**************************************************************************/

	@Override
	public void onClick(View v) {
		
		mTuanGouPageView.scrollToTop();
	}
}
