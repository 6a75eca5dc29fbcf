/*
 * Top-level page that places a navigation bar titled "搭配" above a waterfall view of items and owns
 * a waiting bar. Other components steer it through onReceivePageParams, which handles at most one
 * of three keys per call: scroll to a group, load the next page, or show/hide the waiting bar.
 * onDisplay and onHide show and hide the waterfall and navigation bar and decide how much to
 * refresh. The views exist only after onCreateView, so params that arrive earlier reach no
 * waterfall.
 */
package com.fentavo.find.function.dapei;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.function.dapei.waterfall.DapeiWaterfallView;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class DapeiFirstPage extends Page {

	private DapeiWaterfallView mDapeiView = null;
	private WaitingBarView mWaitingView = null;
	private NavigationState mNavigationState = null;
	private NavigationBar mNavigationBar = null;

	private RelativeLayout mBaseLayout = null;

	/**
	 * Params are applied before onCreateView, while mDapeiView is still null, so the scroll and
	 * next-page keys have no effect at this point.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		DapeiFirstPage page = new DapeiFirstPage();
		page.onReceivePageParams(params);
		return page;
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
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mBaseLayout.setLayoutParams(params);

		// 导航栏
		mNavigationState = new NavigationState();
		mNavigationState.setTitle("搭配");
		mNavigationBar = new NavigationBar(context, mNavigationState);
		mBaseLayout.addView(mNavigationBar);

		// 搭配
		mDapeiView = new DapeiWaterfallView(context, getPageTag(), getPageId());
		// The waterfall starts just below the navigation bar, and its height is the display height
		// minus 176 scaled units.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, SystemTools
						.getInstance().getDisplayHeight()
						- SystemTools.getInstance().changePixels(176));
		params1.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
		mDapeiView.setLayoutParams(params1);
		mBaseLayout.addView(mDapeiView);

		// 等待框
		mWaitingView = new WaitingBarView(context);

		return mBaseLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWaitingView.destroy();
		mDapeiView.destroy();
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
		mDapeiView.setVisibility(View.VISIBLE);
		mNavigationBar.setVisibility(View.VISIBLE);
		mDapeiView.display();

		// With a network, each display clears the waterfall and reloads it. Without one, a login
		// change still causes a full clear and reload, while a collect-state change only
		// refreshes; both can happen on the same display.
		if (isNetworkAvailable()) {
			mDapeiView.cleanAndRefresh();
		} else {
			// 用户信息改变即刷新
			if (isUserLoginStateChanged()) {
				mDapeiView.cleanAndRefresh();
			}

			// 收藏状态改变仅需刷新
			if (isCollectStateChanged()) {
				mDapeiView.refresh();
			}
		}
	}

	@Override
	public void onHide() {
		mDapeiView.setVisibility(View.GONE);
		mDapeiView.hide();
		mNavigationBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if (params != null) {
			// The branches are exclusive and checked in this order, so a map holding several keys
			// triggers only the first match.
			if (params.containsKey("scrollToGroup")) {
				// The trigger key is "scrollToGroup", but the id is read from
				// "currentDisplayGroupId", which must hold a Long.
				long groupId = (Long) params.get("currentDisplayGroupId");
				if (mDapeiView != null) {
					mDapeiView.scrollToGroup(groupId);
				}
			} else if (params.containsKey("getNextPage")) {
				if (mDapeiView != null) {
					mDapeiView.autoGetNextPage();
				}
			} else if (params.containsKey("displayWaitingBar")) {
				boolean display = (Boolean) params.get("displayWaitingBar");

				if (display) {
					mWaitingView.displayNow(mDapeiView);
				} else {
					mWaitingView.hideNow();
				}
			}
		}
	}
}
