/*
 * Hosts a swipeable set of category pages under a top menu bar, with a floating scroll-to-top
 * button at the bottom right. On the first display() it requests the menu list and then a
 * ZuijinInfoListRequest. When the second reply arrives, the menu names feed TopMenuBar and the
 * menu list feeds AiGuangViewPagerAdapter. Tab taps move the pager, page changes move the tab
 * highlight, and scrolling or next-page actions are forwarded to the adapter for the pager's
 * current item. A statistics event is recorded whenever a tab is shown.
 */
package com.fentavo.find.function.aiguang.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.adapter.AiGuangViewPagerAdapter;
import com.fentavo.find.function.aiguang.info.MenuInfo;
import com.fentavo.find.function.aiguang.request.MenuInfoListRequest;
import com.fentavo.find.function.aiguang.request.ZuijinInfoListRequest;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.common.TTSCommonViewInterface;
import com.fentavo.find.widget.topmenu.TopMenuBar;

import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class AiGuangWaterfallView extends RelativeLayout implements ViewPager.OnPageChangeListener, TopMenuBar.Listener, Runnable, View.OnClickListener, NetworkListener, TTSCommonViewInterface {

	private TopMenuBar mTopMenuBar = null;
	private AiguangViewPager mViewPager = null;
	private AiGuangViewPagerAdapter mAdapter = null;
	/**
	 * Hidden until displayMoveToTopButton(true). Its image is loaded on display and released on
	 * hide.
	 */
	private TTSImageView mScrollToTop = null;

	/**
	 * Menu entries in tab order. The list is built by updateMenuInfo and updateZuiJinInfo, then
	 * used both for the tab names and by the pager adapter, so tab index and page index name the
	 * same entry.
	 */
	private LinkedList<MenuInfo> mMenuInfoList = null;
	private String mPageTag = null;
	private int mPageId = 0;
	/**
	 * Set at construction and again after any network error, so the next display() that follows a
	 * hide sends the menu request again.
	 */
	private boolean mNeedToRefreshData = false;
	private boolean mDisplaying = false;

	/**
	 * A ViewPager whose interception of page swipes can be switched off.
	 */
	private static class AiguangViewPager extends ViewPager {
		private boolean mGestureAvailable = true;
		
		public AiguangViewPager(Context context) {
			super(context);
		}
		
		public void setGestureAvailable(boolean gestureAvailable) {
			this.mGestureAvailable = gestureAvailable;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// With gestures off it never intercepts, so touch events go on to the child views
			// instead of being taken for a page swipe.
			return !mGestureAvailable ? false : super.onInterceptTouchEvent(ev);
		}
	}

	public AiGuangWaterfallView(Context context, String pageTag, int pageId) {
		super(context);

		this.mPageTag = pageTag;
		this.mPageId = pageId;

		// Creation order is drawing order: the pager first, the button above it, and the top menu
		// bar last. The pager is offset by a px(66) top margin.
		createViewPager(context);

		createScrollToTop(context);

		createTopMenuBar(context);
		
		// Loading waits for the first display().
		mNeedToRefreshData = true;
		mDisplaying = false;
	}

	public void refresh() {
		mAdapter.refresh();
	}

	@Override
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			mAdapter.hide();
			// The button's image is released on hide. display() loads it again.
			mScrollToTop.destroy();
		}
	}

	@Override
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			
			// The adapter is not displayed in this branch, because updateViewPager displays it
			// once both replies have arrived.
			if (mNeedToRefreshData) {
				requestMenuInfo();
				mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
	
				mNeedToRefreshData = false;
			} else {
				mAdapter.display();
				mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
			}
		}
	}

	@Override
	public void setInfo(Object info) {

	}

	@Override
	public void destroy() {
		mTopMenuBar.destroy();
		mAdapter.destroy();
		mScrollToTop.destroy();
	}

	/**
	 * Keeps the reply's list itself and appends one extra entry with id -1000, whose name depends
	 * on whether getPredilectionSex returns "0".
	 */
	private void updateMenuInfo(LinkedList<MenuInfo> menuInfoList) {
		if (menuInfoList == null) {
			return;
		}

		mMenuInfoList = menuInfoList;

		MenuInfo menuInfo = new MenuInfo();

		if (ConfigManager.getInstance().getPredilectionSex().equals("0")) {
			menuInfo.name = "美妆";
			menuInfo.id = -1000;
		} else {
			menuInfo.name = "护肤";
			menuInfo.id = -1000;
		}

		mMenuInfoList.add(menuInfo);
	}

	/**
	 * Runs when the Zuijin reply arrives, which only happens after updateMenuInfo has set
	 * mMenuInfoList. It then rebuilds the tab bar and the pager from the list and selects tab 0.
	 */
	private void updateZuiJinInfo(boolean hasZuijin) {
		MenuInfo menuInfo = null;

		if (hasZuijin) {
			if (mMenuInfoList == null) {
				mMenuInfoList = new LinkedList<MenuInfo>();
			}

			menuInfo = new MenuInfo();
			menuInfo.name = "最近";
			menuInfo.id = -2000;

			// With more than one entry, the -2000 entry goes second: [A, B, extra] becomes [A,
			// new, B, extra]. Otherwise it goes first.
			if (mMenuInfoList.size() > 1) {
				mMenuInfoList.add(1, menuInfo);
			} else {
				mMenuInfoList.addFirst(menuInfo);
			}
		}

		updateTopMenuBar();
		updateViewPager();
		
		// After the rebuild, tab 0 is highlighted and a show event is logged for the first entry.
		mTopMenuBar.setCurrentItem(0);
		
		menuInfo = mMenuInfoList.get(0);
		if (menuInfo != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", menuInfo.id + "+" + menuInfo.name + "+" + ConfigManager.getInstance().getPredilectionSexAndAge());
			
			StatisticsManager.getInstance().addStatistics("v2_8_0_single_flow_show", map, false);
		}
	}

	/**
	 * Tab labels are the entry names in list order.
	 */
	private void updateTopMenuBar() {
		LinkedList<String> list = new LinkedList<String>();
		String value = null;
		for (MenuInfo info : mMenuInfoList) {
			value = info.name;
			list.add(value);
		}
		mTopMenuBar.setValue(list);
	}

	private void updateViewPager() {
		mAdapter.setInfo(mMenuInfoList);
		mAdapter.display();
	}

	/**
	 * Sends the getPredilectionSexAndAge value as the crowd; the reply comes back through
	 * onNetworkCallback.
	 */
	private void requestMenuInfo() {
		MenuInfoListRequest request = new MenuInfoListRequest(this);
		request.setCrowd(ConfigManager.getInstance().getPredilectionSexAndAge());

		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	/**
	 * Sent only after a menu reply, asking for page 0 for the current user.
	 */
	private void requestZuijinInfo() {
		ZuijinInfoListRequest request = new ZuijinInfoListRequest(this);
		request.setPage(0);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());

		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Any network error shows a toast and sets the flag to request the menu again.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			mNeedToRefreshData = true;
		} else {
			if (request instanceof MenuInfoListRequest) {
				MenuInfoListRequest response = (MenuInfoListRequest) request;

				// A menu reply with a list stores it and chains the Zuijin request, and the return
				// keeps it out of the Zuijin branch. A reply with a null list is dropped.
				if (response.crowdList != null) {
					updateMenuInfo(response.crowdList);
					requestZuijinInfo();
					return;
				}
			}

			if (request instanceof ZuijinInfoListRequest) {
				ZuijinInfoListRequest response = (ZuijinInfoListRequest) request;

				// The extra entry is added only when the reply has at least one item; either way
				// the tabs and pager are rebuilt.
				if (response.dataList != null && !response.dataList.isEmpty()) {
					updateZuiJinInfo(true);
				} else {
					updateZuiJinInfo(false);
				}
			}
		}
	}

	@Override
	public void onTopMenuBarItemSelected(int position) {
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Posts run() 300 ms later on a new Handler, so the adapter displays whichever page is current
	 * at that moment. The position passed in here also indexes mMenuInfoList for the statistics
	 * entry.
	 */
	@Override
	public void onPageSelected(int position) {
		// 使当前页刷新
		new Handler().postDelayed(this, 300);

		if (mTopMenuBar != null) {
			mTopMenuBar.setCurrentItem(position);
		}
		
		MenuInfo info = mMenuInfoList.get(position);
		if (info != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", info.id + "+" + info.name + "+" + ConfigManager.getInstance().getPredilectionSexAndAge());
			
			StatisticsManager.getInstance().addStatistics("v2_8_0_single_flow_show", map, false);
		}
	}

	@Override
	public void run() {
		mAdapter.displayView(mViewPager.getCurrentItem());
	}
	
	/**
	 * This and the following forwarders act only on the pager's current page.
	 */
	public void scrollToId(long ttsId) {
		mAdapter.scrollToId(mViewPager.getCurrentItem(), ttsId);
	}
	
	public void scrollToTop() {
		mAdapter.scrollToTop(mViewPager.getCurrentItem());
	}
	
	public void getNextPage(boolean auto) {
		mAdapter.getNextPage(mViewPager.getCurrentItem(), auto);
	}
	
	public void setViewPagerGesture(boolean gesture) {
		mViewPager.setGestureAvailable(gesture);
	}

	/**
	 * Tapping the button hides it at once and scrolls the current page to the top.
	 */
	@Override
	public void onClick(View v) {
		if (v == mScrollToTop) {
			if (mScrollToTop.getVisibility() != View.GONE) {
				mScrollToTop.setVisibility(View.GONE);
			}
			
			scrollToTop();
		}
	}
	
	/**
	 * Visibility is set only when it differs from the requested state.
	 */
	public void displayMoveToTopButton(boolean display) {
		if (display) {
			if (mScrollToTop.getVisibility() != View.VISIBLE) {
				mScrollToTop.setVisibility(View.VISIBLE);
			}
		} else {
			if (mScrollToTop.getVisibility() != View.GONE) {
				mScrollToTop.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A 62 by 62 button at the bottom right, with margins converted by changePixels. It starts
	 * GONE with its image already loaded.
	 */
	private void createScrollToTop(Context context) {
		mScrollToTop = new TTSImageView(context);
		LayoutParams lp = new LayoutParams(PxTools.px(62), PxTools.px(62));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.bottomMargin = SystemTools.getInstance().changePixels(40.0F);
		lp.rightMargin = SystemTools.getInstance().changePixels(35.0F);
		mScrollToTop.setLayoutParams(lp);
		mScrollToTop.setOnClickListener(this);
		mScrollToTop.setVisibility(View.GONE);
		addView(mScrollToTop);
		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
	}

	private void createViewPager(Context context) {
		// In the constructor both fields are still null, so these branches do nothing there.
		if (mViewPager != null) {
			removeView(mViewPager);
		}
		
		if (mAdapter != null) {
			mAdapter.destroy();
		}
		
		mViewPager = new AiguangViewPager(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(242));
		lp.topMargin = PxTools.px(66);
		mViewPager.setLayoutParams(lp);
		mViewPager.setOnPageChangeListener(this);
		addView(mViewPager);

		mAdapter = new AiGuangViewPagerAdapter(context, mPageTag, mPageId);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	private void createTopMenuBar(Context context) {
		mTopMenuBar = new TopMenuBar(context);
		mTopMenuBar.setTitle("爱逛列表");
		mTopMenuBar.setListener(this);
		addView(mTopMenuBar);
	}
}
