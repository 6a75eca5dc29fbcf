/*
 * Builds a page that shows a waterfall product feed below a titled navigation bar, with a waiting
 * bar alongside it. onCreateView puts the bar and the feed into a white RelativeLayout. onDisplay
 * and onHide switch their visibility and pass display or hide on to the feed. onDisplay also
 * refreshes the feed when the base-class like flag is set, and rebuilds it when the network, login
 * or preference flags are set. onReceivePageParams works as a message channel, and a product id it
 * receives is held until the next onDisplay scrolls the feed to it.
 */
package com.fentavo.find.function.aiguang.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

/**
 * 爱逛Page
 */
public class AiGuangPage extends Page {

	private AiGuangWaterfallView mAiGuangWaterfallView = null;
	private WaitingBarView mWaitingView = null;

	private RelativeLayout mBaseLayout = null;

	private NavigationBar mNavigationBar = null;

	/**
	 * A value of -1 means no scroll is pending; onDisplay uses the stored id once and then resets
	 * it.
	 */
	private long mCurrentDisplayProductId = -1;

	/**
	 * 返回一个 AiGuangPage页面视图
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new AiGuangPage();
		// No view exists yet at this point, so keys whose handlers check the feed for null are
		// dropped, while a product id is kept for the first onDisplay.
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view takes its Context from the container; with no container nothing is built and
		// mBaseLayout is returned unchanged.
		if (null != container) {
			Context context = container.getContext();
			// The base layout is created first because both the bar and the feed are added to it.
			createBaseLayout(context);
			createNavigationBar(context);
			createWaterfall(context);
			createWaitingView(context);
		}
		return mBaseLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBaseLayout.removeAllViews();
		mWaitingView.destroy();
		mAiGuangWaterfallView.destroy();
	}

	@Override
	public void onAnimationOutFinished() {
	}

	@Override
	public void onAnimationInFinished() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDisplay() {
		if (isLikeStateChanged()) {
			mAiGuangWaterfallView.refresh();
			setLikeStateChanged(false);
		}

		// A new feed is built with the application context and appended to mBaseLayout, and each
		// flag is cleared so the next onDisplay does not rebuild again.
		if (isNetworkAvailable() || isUserLoginStateChanged() || isPersonPreferenceChanged()) {
			mAiGuangWaterfallView.destroy();
			mBaseLayout.removeView(mAiGuangWaterfallView);
			createWaterfall(SystemTools.getInstance().getAppContext());
			setPersonPreferenceChanged(false);
			setNetworkAvailable(false);
			setUserLoginStateChanged(false);
		}
		mNavigationBar.setVisibility(View.VISIBLE);
		mAiGuangWaterfallView.setVisibility(View.VISIBLE);
		mAiGuangWaterfallView.display();
		// Scrolling runs after display(), and resetting the id to -1 makes it happen only once per
		// request.
		if (mAiGuangWaterfallView != null && mCurrentDisplayProductId != -1) {
			mAiGuangWaterfallView.scrollToId(mCurrentDisplayProductId);
			mCurrentDisplayProductId = -1;
		}
	}

	@Override
	public void onHide() {
		mNavigationBar.setVisibility(View.GONE);
		mAiGuangWaterfallView.setVisibility(View.GONE);
		mAiGuangWaterfallView.hide();
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {

		// The keys are checked in an else-if chain, so a map carrying several of them has only the
		// first match handled.
		if (null != params) {
			if (params.containsKey("bannerTouchGesture")) {
				boolean gesture = (Boolean) params.get("bannerTouchGesture");
				if (null != mAiGuangWaterfallView) {
					mAiGuangWaterfallView.setViewPagerGesture(gesture);
				}
			}
			else if (params.containsKey("scrollToProduct")) {
				// The id is read from "currentDisplayProductId" rather than from the
				// "scrollToProduct" key that triggers this branch.
				mCurrentDisplayProductId = (Long) params.get("currentDisplayProductId");
			}
			else if (params.containsKey("getNextPage")) {
				if (null != mAiGuangWaterfallView) {
					mAiGuangWaterfallView.getNextPage(true);
				}
			}
			else if (params.containsKey("displayWaitingBar")) {
				boolean displayWaitingBar = (Boolean) params.get("displayWaitingBar");
				if (displayWaitingBar) {
					mWaitingView.displayNow(mAiGuangWaterfallView);
				}
				else {
					mWaitingView.hideNow();
				}
			}
			else if (params.containsKey("displayMoveToTopButton")) {
				boolean display = (Boolean) params.get("displayMoveToTopButton");
				if (null != mAiGuangWaterfallView) {
					mAiGuangWaterfallView.displayMoveToTopButton(display);
				}
			}
		}
	}

	private void createBaseLayout(Context context) {
		mBaseLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBaseLayout.setLayoutParams(params);
		mBaseLayout.setBackgroundColor(Color.WHITE);
	}

	private void createWaitingView(Context context) {
		// The waiting bar is not added to mBaseLayout here; displayNow receives the feed view when
		// it is shown.
		mWaitingView = new WaitingBarView(context);
	}

	private void createWaterfall(Context context) {
		mAiGuangWaterfallView = new AiGuangWaterfallView(context, getPageTag(), getPageId());
		// For a screen height H, the feed starts at px(88) and ends at px(88) + H - px(176), which
		// leaves room under the navigation bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(176));
		// placed below the navigation bar
		params.topMargin = PxTools.px(88);
		mAiGuangWaterfallView.setLayoutParams(params);
		mAiGuangWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mBaseLayout.addView(mAiGuangWaterfallView);
	}

	private void createNavigationBar(Context context) {
		NavigationState mNavigationState = new NavigationState();
		mNavigationState.setTitle("爱逛");

		mNavigationBar = new NavigationBar(context, mNavigationState);
		// The bar's height, px(88), matches the feed's top margin, and a top margin of 0 pins the
		// bar to the top edge.
		RelativeLayout.LayoutParams navigatioonBarParams = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(88));
		navigatioonBarParams.topMargin = 0;
		mNavigationBar.setLayoutParams(navigatioonBarParams);
		mBaseLayout.addView(mNavigationBar);
	}
}
