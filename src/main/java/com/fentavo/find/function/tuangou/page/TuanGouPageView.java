/*
 * Builds its widgets once in init, then shows and hides its content through display and hide,
 * which a hosting page calls. The first display sends a SortNavigationBarInfoRequest under a
 * waiting bar. onNetworkCallback then fills the top menu bar and the pager adapter from the same
 * category list. Menu selection and page swipes keep each other in step, and a page change
 * triggers a delayed display of the selected list. The inner pager lets vertical drags go to its
 * children.
 */
package com.fentavo.find.function.tuangou.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.tuangou.info.TuanGouInfo;
import com.fentavo.find.function.tuangou.request.SortNavigationBarInfoRequest;
import com.fentavo.find.function.tuangou.tuangoulist.TuanGouList;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.topmenu.TopMenuBar;

import java.util.LinkedList;

/**
 * Group-buying view: a top menu bar of categories above a pager with one list per category.
 * Categories are requested on the first display, and again on a later display if that request failed.
 */
public class TuanGouPageView extends RelativeLayout implements
		View.OnClickListener,
		Runnable,
		NetworkListener,
		ViewPager.OnPageChangeListener,
		TopMenuBar.Listener {

	/**************************************************************************/

	private Context mContext = null; // 上下文

	private TuanGouViewPager viewPager = null;
	private TuanGouPageViewAdapter adapter = null;
	private TopMenuBar mBar = null; //顶部按钮显示

	/**************************************************************************/

	// 逻辑数据
	private LinkedList<TuanGouInfo> dataList = null;
	private WaitingBarView mWaitingBar = null;
	private TTSImageView mScrollToTop = null;
	/**
	 * Stored so display() can reapply the caller's choice after hide() forces the button off.
	 */
	private boolean isHideScrollToTopView = true;
	// 网络请求
	private boolean isFirstGetPageInfo = true;
	/**
	 * Guards display and hide, so repeated calls neither resend the request nor re-display the
	 * adapter.
	 */
	private boolean isDisplaying = false;

	/**************************************************************************/

	public TuanGouPageView(Context context) {

		super(context);
		mContext = context;

		// 取Page数据
		isFirstGetPageInfo = true;
		init();
	}

	private void init() {

		// 界面
		int tuanGouPageViewHeight = PxTools.SCREEN_HEIGHT - PxTools.px(176);
		// Heights come from the screen. The whole view is the screen minus 176 units, and the
		// pager, below a 64-unit top margin, is a further 66 units shorter.
		int viewPagerHeight = tuanGouPageViewHeight - PxTools.px(66);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				tuanGouPageViewHeight);
		setLayoutParams(params);
		setBackgroundColor(Color.parseColor("#f5f5f5"));

		viewPager = new TuanGouViewPager(mContext);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				viewPagerHeight);
		params1.topMargin = PxTools.px(64);
		viewPager.setLayoutParams(params1);
		viewPager.setOnPageChangeListener(this);
		addView(viewPager);

		adapter = new TuanGouPageViewAdapter(mContext);
		viewPager.setAdapter(adapter);
		
		mScrollToTop = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.px(62),PxTools.px(62));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.bottomMargin = SystemTools.getInstance().changePixels(40);
		lp.rightMargin = SystemTools.getInstance().changePixels(35);
		
		mScrollToTop.setLayoutParams(lp);
		mScrollToTop.setOnClickListener(this);
		addView(mScrollToTop);

		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
		
		// The menu bar is set up here but is only added to the layout once categories arrive.
		mBar = new TopMenuBar(mContext);
		mBar.setTitle("团购列表");
		mBar.setListener(this);

		mWaitingBar = new WaitingBarView(mContext);
	}

	/**
	 * A true argument hides the button, and the stored flag is reused by display().
	 */
	public void setScrollToTopVisable(boolean isHide){
		isHideScrollToTopView = isHide;
		if (isHideScrollToTopView){
			mScrollToTop.setVisibility(View.GONE);
		}else{
			mScrollToTop.setVisibility(View.VISIBLE);
		}
	}
	
	/**************************************************************************/
	// NetworkListener
	/**************************************************************************/
	@Override
	public void onNetworkCallback(NetworkRequest request) {

		// The waiting bar is dismissed for every response, whether it succeeded or failed.
		if (mWaitingBar.isDisplaying()) {
			mWaitingBar.hideNow();
		}
		
		// A failed category request sets isFirstGetPageInfo back to true, so it is sent again on a
		// later display.
		if (request.isNetworkException()) {
			if (request instanceof SortNavigationBarInfoRequest) {
				isFirstGetPageInfo = true;
			}

			Toast toast = Toast.makeText(
					SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (request instanceof SortNavigationBarInfoRequest) {
			LinkedList<String> strList = new LinkedList<String>();
			
			// A null list leaves the bar and the pager unchanged, and because isFirstGetPageInfo
			// stays false, no retry follows.
			if (((SortNavigationBarInfoRequest) request).dataList != null) {
	
				dataList = ((SortNavigationBarInfoRequest) request).dataList;
				
				for (TuanGouInfo item : dataList) {
					strList.add(item.name);
				}
				mBar.setValue(strList);
				// The parent check keeps a repeated request from adding the bar twice; the
				// selection then resets to the first category.
				if (mBar.getParent() == null){
					addView(mBar);
				}
				mBar.setCurrentItem(0);
				adapter.setInfo(((SortNavigationBarInfoRequest) request).dataList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**************************************************************************/

	// 显示
	public void display() {

		if (!isDisplaying) {

			isDisplaying = true;
			if (isHideScrollToTopView){
				mScrollToTop.setVisibility(View.GONE);
			}else{
				mScrollToTop.setVisibility(View.VISIBLE);
			}

			if (isFirstGetPageInfo) {
				// Cleared before sending, so another display while the request is in flight sends
				// nothing more.
				isFirstGetPageInfo = false;

				SortNavigationBarInfoRequest request = new SortNavigationBarInfoRequest(this);
				mWaitingBar.displayNow(this);

				NetworkManager.getInstance().sendNetworkRequest(request);
			}
			
			adapter.display();
		}
	}

	// 隐藏
	public void hide() {

		if (isDisplaying) {

			isDisplaying = false;

			// The button is forced off here whatever isHideScrollToTopView holds; display()
			// restores the stored state.
			mScrollToTop.setVisibility(View.GONE);
			adapter.hide();

		}

	}

	public void destroy() {
		// Unregisters from network callbacks first, then removes the child views and releases the
		// adapter and the button.
		NetworkManager.getInstance().removeNetworkListener(this);
		this.removeAllViews();
		adapter.destroy();
		mScrollToTop.destroy();
	}
	/**************************************************************************/

	@Override
	public void onTopMenuBarItemSelected(int index) {
		if (adapter != null) {
			int id = viewPager.getCurrentItem();
			// Skips reselecting the same page. A real change smooth-scrolls, and the resulting
			// onPageSelected sets the bar to the same index.
			if (id != index) {
				viewPager.setCurrentItem(index, true);
			}
		}
	}

	/* **************************************************************************/
	// OnPageChangeListener

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	
	@Override
	public void run() {
		// Reads the current item when it runs, not when it was posted, so after quick swipes each
		// pending run displays whichever page is current at that moment.
		adapter.displayView(viewPager.getCurrentItem());
		
	}
	
	public void setViewPagerGesture(boolean gesture) {
		viewPager.setGestureAvailable(gesture);
	}

	@Override
	public void onPageSelected(int arg0) {

		// Each selection posts run() 200 ms later on a new Handler bound to the calling thread's
		// looper; earlier posts are not cancelled.
		new Handler().postDelayed(this, 200);

		if (null != mBar) {
			mBar.setCurrentItem(arg0);

		}
	}
	
	public void scrollToTop() {
		// The adapter may return null for the current item, and then nothing scrolls.
		TuanGouList listview = adapter.getView(viewPager.getCurrentItem());
		if (listview != null) {
			listview.scrollToTop();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == mScrollToTop) {
			scrollToTop();
		}
	}
	
	class TuanGouViewPager extends ViewPager {

		public TuanGouViewPager(Context context) {
			super(context);
		}	
		
		/**
		 * x and y total the absolute horizontal and vertical travel since ACTION_DOWN; x_last and
		 * y_last hold the previous touch point.
		 */
		private float x;
		private float y;
		private float x_last;
		private float y_last;
		private boolean mGestureAvailable = true;//bannerview控制viewpager滑动手势的开关量，true有效，false无效

		public void setGestureAvailable(boolean gestureAvailable) {
			mGestureAvailable = gestureAvailable;
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {

			// When the gesture is disabled, the pager never intercepts, so every drag reaches its
			// children.
			if (mGestureAvailable) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						y = 0;
						x = 0;
						
						x_last = ev.getX();
						y_last = ev.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						float curX = ev.getX();
						float curY = ev.getY();
						
						x += Math.abs(curX - x_last);
						y += Math.abs(curY - y_last);
						
						x_last = curX;
						y_last = curY;
			
						// Once vertical travel exceeds horizontal travel, the move is left to the
						// child. Example: moves of (5,12) then (10,2) give x=5, y=12, which is
						// declined, then x=15, y=14, which goes to ViewPager's own check. A tie
						// also goes to ViewPager.
						if (x < y) {
							return false;
						}
						break;
				}
				return super.onInterceptTouchEvent(ev);
			} else { // bannerview false 不让滚动
				return false;
			}

		}
	}

}
