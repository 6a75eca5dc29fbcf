/*
 * Hosts three category pages in a swipeable ViewPager under a TabBar, with a floating
 * scroll-to-top button. Tab clicks and page swipes keep each other in sync, and lifecycle and
 * scroll calls pass to DapeiViewPagerAdapter for the current item. Each page selection logs an
 * analytics event carrying how long the previous tab was viewed. As
 * DapeiWaterfallPageView.Callback it handles only reports from the current page: it shows the
 * button when that page leaves the top and turns near-end reports into its automatic next-page
 * load.
 */
package com.fentavo.find.function.dapei.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.TabBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class DapeiWaterfallView extends RelativeLayout implements TabBar.Listener, ViewPager.OnPageChangeListener, Runnable,
		View.OnClickListener, DapeiWaterfallPageView.Callback {
	private TabBar mTabBar = null;
	private DapeiViewPager mViewPager = null;
	private DapeiViewPagerAdapter mAdapter = null;

	private TTSImageView mScrollToTop = null;

	/**
	 * Time the current tab was selected; onPageSelected uses it for the dwell time.
	 */
	private long mStartTime = 0;
	
	/**
	 * Previously selected page; -1 until the first selection.
	 */
	private int mLastIndex = -1;

	public DapeiWaterfallView(Context context, String pageTag, int pageId) {
		super(context);

		mStartTime = System.currentTimeMillis();
		
		int px = SystemTools.getInstance().changePixels(68);
		// The view is the display height minus 176 converted pixels; the pager gets that minus the
		// 68-pixel tab bar and sits below it.
		int height = SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(176);
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		setLayoutParams(lp);
		setBackgroundColor(0xffffffff);

		ArrayList<String> strArr = new ArrayList<String>();
		strArr.add("潮人搭配");
		strArr.add("时尚教室");
		strArr.add("明星穿搭");
		mTabBar = new TabBar(context, strArr, SystemTools.getInstance().changePixels(68));
		addView(mTabBar);
		mTabBar.setListener(this);
		mTabBar.onItemClicked(0);

		mViewPager = new DapeiViewPager(context);
		LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (height - px));
		lp2.topMargin = SystemTools.getInstance().changePixels(68);
		mViewPager.setLayoutParams(lp2);
		mViewPager.setOnPageChangeListener(this);
		addView(mViewPager);

		mAdapter = new DapeiViewPagerAdapter(context, pageTag, pageId, this);
		mViewPager.setAdapter(mAdapter);

		mViewPager.setCurrentItem(0);
		// Called directly because ViewPager does not report selecting the item it is already on,
		// and the first tab's event and delayed display are still needed.
		onPageSelected(0);

		mScrollToTop = new TTSImageView(context);
		LayoutParams scroll_to_top_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(62),
				SystemTools.getInstance().changePixels(62));
		scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scroll_to_top_lp.bottomMargin = SystemTools.getInstance().changePixels(40);
		scroll_to_top_lp.rightMargin = SystemTools.getInstance().changePixels(35);
		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
		mScrollToTop.setLayoutParams(scroll_to_top_lp);
		mScrollToTop.setOnClickListener(this);
		// Stays hidden until the current page reports it has scrolled away from the top.
		mScrollToTop.setVisibility(View.GONE);
		addView(mScrollToTop);
	}

	public void destroy() {
		removeAllViews();
		mTabBar.destroy();
		mAdapter.destroy();
		mScrollToTop.destroy();
	}

	public void hide() {
		mAdapter.hide();
	}

	public void display() {
		mAdapter.display();
	}

	public void refresh() {
		mAdapter.refresh();
	}

	public void cleanAndRefresh() {
		mAdapter.cleanAndRefresh();
	}

	public void onTabItemSelected(int index) {
		if (mViewPager != null) {
			int id = mViewPager.getCurrentItem();
			if (id != index) {
				mViewPager.setCurrentItem(index, true);
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Dwell time is whole seconds since the last selection, put into a bucket; for example, 12 s
	 * falls in the 10–30 s bucket. The event is named after the tab being left, and -1 (initial)
	 * and 0 share the first tab's event.
	 */
	public void onPageSelected(int position) {
		
		if (mLastIndex != position) {
			long endTime = System.currentTimeMillis();
			long time = (endTime - mStartTime) / 1000;
			String t = null;
			if (time >= 0 && time < 3) {
				t = "停留时间在3秒之内";
			} else if (time >= 3 && time < 10) {
				t = "停留时间在3秒到10秒之内";
			} else if (time >= 10 && time < 30) {
				t = "停留时间在10秒到30秒之内";
			} else if (time >= 30 && time < 60) {
				t = "停留时间在30秒到一分钟之内";
			} else if (time >= 60 && time < 300) {
				t = "停留时间在一分钟到5分钟之内";
			} else if (time >= 300) {
				t = "停留时间在5分钟以上";
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("time", t);
			
			switch (mLastIndex) {
			case -1:
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_trendsetter_call", map);
				break;

			case 0:
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_trendsetter_call", map);
				break;

			case 1:
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_fashion_call", map);
				break;

			case 2:
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_stat_call", map);
				break;
			}
		}
		mStartTime = System.currentTimeMillis();
		mLastIndex = position;
		// run() reads the current item when it fires, so another selection within 300 ms displays
		// only the newer page's view.
		new Handler().postDelayed(this, 300);
		if (mTabBar != null) {
			int id = mTabBar.getSelectedId();
			if (id != position) {
				mTabBar.onItemClicked(position);
			}
		}
	}

	public void run() {
		mAdapter.displayView(mViewPager.getCurrentItem());
	}

	/**
	 * With gestures off it never intercepts touches, so child views get every swipe and the pager
	 * cannot be swiped.
	 */
	private static class DapeiViewPager extends ViewPager {
		private boolean mGestureAvailable = true;

		public DapeiViewPager(Context context) {
			super(context);
		}

		public void setGestureAvailable(boolean gestureAvailable) {
			mGestureAvailable = gestureAvailable;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			if (!mGestureAvailable)
				return false;

			return super.onInterceptTouchEvent(event);
		}
	}

	public void setViewPagerGesture(boolean gesture) {
		mViewPager.setGestureAvailable(gesture);
	}

	public void scrollToGroup(long groupId) {
		mAdapter.scrollToGroup(mViewPager.getCurrentItem(), groupId);
	}

	public void scrollToView(long groupId) {
		mAdapter.scrollToView(mViewPager.getCurrentItem(), groupId);
	}

	public void scrollToTop() {
		mAdapter.scrollToTop(mViewPager.getCurrentItem());
	}

	public void autoGetNextPage() {
		mAdapter.autoGetNextPage(mViewPager.getCurrentItem());
	}

	public void onClick(View v) {
		if (v == mScrollToTop) {
			// The button is hidden at once instead of waiting for the page to report reaching the
			// top.
			if (mScrollToTop.getVisibility() != View.GONE) {
				mScrollToTop.setVisibility(View.GONE);
			}
			scrollToTop();
		}
	}

	public void movingAtTop(View view, boolean top) {
		// Reports from off-screen pages are ignored, so they cannot flip the button for the
		// visible page.
		View v = mAdapter.getView(mViewPager.getCurrentItem());
		if (v == view) {
			if (top) {
				if (mScrollToTop.getVisibility() != View.GONE) {
					mScrollToTop.setVisibility(View.GONE);
				}
			} else {
				if (mScrollToTop.getVisibility() != View.VISIBLE) {
					mScrollToTop.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void getNextPage(View view) {
		// Only the visible page may auto-load; the cast expects the adapter's page views to be
		// DapeiWaterfallPageView.
		View v = mAdapter.getView(mViewPager.getCurrentItem());
		if (v == view) {
			((DapeiWaterfallPageView) v).autoGetNextPage();
		}
	}
}
