/*
 * Shows the outfit list for one source: a navigation bar with the source name and image, a
 * DapeiSourceView list below it, a scroll-to-top button and a waiting bar. Parameters arrive
 * through onReceivePageParams, so createPage sets mFocusId before onCreateView passes it to the
 * list view. Touch dispatch, navigation bar callbacks and list over-scroll share
 * displayFullNavigationBarNow to collapse and restore the bar. As the bar changes, the list's top
 * margin moves between 260 and 88 scaled pixels. Leaving the page sends the length of the stay, in
 * buckets, to the analytics agent.
 */
package com.fentavo.find.function.dapei.source;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar2;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DapeiSourcePage extends Page implements NavigationBar2.NavigationBar2Listener , PullToRefreshContentView.CallbackListener ,DapeiSourceView.Callback,View.OnClickListener{

	private BaseLayout mBaseLayout = null;
	private NavigationBar2 mNavigationBar = null;
	private DapeiSourceView mSourceView = null;

	private TTSImageView mScrollToTop = null;


	private WaitingBarView mWaitingView = null;

	/**
	 * 记录打开页面的时间
	 */
	private long mStartTime = 0;
	/**
	 * 记录是否是通过push消息打开的当前页面
	 */
	private boolean isPushMessage = false;
	
	/**
	 * Stays -1 until a "focusId" parameter arrives. It is read only when onCreateView builds the
	 * list view, so later changes do not reach a view that already exists.
	 */
	private long mFocusId = -1;
	private String mFocusName = null;
	private String mFocusImgUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mStartTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Teardown goes on in onAnimationOutFinished, which removes the views and destroys the
		// child widgets once this animation ends.
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() {
		// 记录停留时间和来源名称
		long endTime = System.currentTimeMillis();
		// Counts whole seconds on the page, so 45500 ms gives 45, which falls in the
		// 30-seconds-to-one-minute bucket. A negative value, as when the clock moves back, matches
		// no branch, and "time" is then sent as null.
		long interval = (endTime - mStartTime) / 1000;
		String date = null;
		if(interval >= 0 && interval < 3){
			date = "停留时间在3秒之内";
		}else if(interval >= 3 && interval < 10){
			date = "停留时间在3秒到10秒之内";
		}else if(interval >= 10 && interval < 30){
			date = "停留时间在10秒到30秒之内";
		}else if(interval >= 30 && interval < 60){
			date = "停留时间在30秒到一分钟之内";
		}else if(interval >= 60 && interval < 300){
			date = "停留时间在一分钟到5分钟之内";
		}else if(interval >= 300){
			date = "停留时间在5分钟以上";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pid", mFocusName);
		map.put("time", date);
		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_publisher", map);
		
		mBaseLayout.removeAllViews();
		mNavigationBar.destroy();
		mSourceView.destroy();
		mWaitingView.destroy();
		mScrollToTop.destroy();
		
		// The same map, holding the source name and the stay bucket, is sent again under the push
		// event when the page was opened from a push message.
		if(isPushMessage){
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_notify_push_publisher",map);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();

		mBaseLayout = new BaseLayout(activity);
		
		RelativeLayout.LayoutParams base_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseLayout.setBackgroundColor(Color.WHITE);		// 默认背景颜色设为白色
		mBaseLayout.setLayoutParams(base_lp);
		
		mNavigationBar = new NavigationBar2(activity);
		
		mNavigationBar.setListener(this);
		if(isDisplayHomeButton()){
			mNavigationBar.displayHomeButton();
		}
		
		mBaseLayout.addView(mNavigationBar);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Leaves 260 scaled pixels for the full navigation bar. onFullNavigationHiddened shrinks
		// this to 88 once the bar collapses.
		lp.topMargin = SystemTools.getInstance().changePixels(260);

		
		mSourceView = new DapeiSourceView(activity,getPageTag(),getPageId(),mFocusId);
		mSourceView.setLayoutParams(lp);
		mSourceView.setListener(this);
		mSourceView.setCallback(this);
		mBaseLayout.addView(mSourceView);

		mScrollToTop = new TTSImageView(activity);
		RelativeLayout.LayoutParams scroll_to_top_lp = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(62), 
				SystemTools.getInstance().changePixels(62));
		scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scroll_to_top_lp.bottomMargin = SystemTools.getInstance().changePixels(40);
		scroll_to_top_lp.rightMargin = SystemTools.getInstance().changePixels(35);
		mScrollToTop.setImageResource(R.drawable.scroll_to_top_button_new);
		mScrollToTop.setLayoutParams(scroll_to_top_lp);
		mScrollToTop.setOnClickListener(this);
		mScrollToTop.setVisibility(View.GONE);
		mBaseLayout.addView(mScrollToTop);
		// The waiting bar is created here but not added to the layout. displayNow attaches it to
		// mBaseLayout when a "displayWaitingBar" parameter asks for it.
		mWaitingView = new WaitingBarView(activity);

		startAnimationIn();
		return mBaseLayout;
	}

	@Override
	public void onAnimationInFinished() {
		mNavigationBar.setInfo(mFocusName, mFocusImgUrl);
        mSourceView.display();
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

		// The list is shown first, and then at most one refresh branch runs. With a network, the
		// list refreshes, and only without one are login or collection changes checked; a login
		// change clears the list before it refreshes.
		if(mSourceView != null){
			mSourceView.display();
		}

		if(isNetworkAvailable()){	
			if(mSourceView != null){
				mSourceView.refresh();
			}
		}
		else if(isUserLoginStateChanged()){
			if(mSourceView != null){
				mSourceView.cleanAndRefresh();
			}
		}
		else if(isCollectStateChanged()){
			if(mSourceView != null){
				mSourceView.refresh();
			}
		}
	}

	@Override
	public void onHide() {
		if(mSourceView != null){
			mSourceView.hide();
		}
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {

		if(params != null){
			// Only the first matching key acts, so a map with both "displayWaitingBar" and
			// "focusId" never sets the focus. mWaitingView exists only after onCreateView, so this
			// key must come later.
			if(params.containsKey("displayWaitingBar")){
				if((Boolean)params.get("displayWaitingBar")){
					mWaitingView.displayNow(mBaseLayout);
				}else{
					mWaitingView.hideNow();
				}
			}
			else if (params.containsKey("scrollToGroup")) {
				// 滚动到指定的组
				long groupId = (Long)params.get("currentDisplayGroupId");
				if(mSourceView != null){
					mSourceView.scrollToGroup(groupId);
				}
			}
			else if(params.containsKey("getNextPage")){
				// 加载下一页
				if(mSourceView != null){
					mSourceView.autoGetNextPage();
				}
			}
			else{
				
				// Setup branch, reached when none of the keys above is present. Each key is
				// optional, and a missing one keeps its current value.
				if(params.containsKey("focusId")){
					mFocusId = (Long)params.get("focusId");
				}
				if (params.containsKey("isPushMessage")) {
					isPushMessage = (Boolean)params.get("isPushMessage");
				}
				
				if(params.containsKey("focusName") ){
					mFocusName = (String)params.get("focusName");
				}
				if(params.containsKey("focusImgUrl") ){
					mFocusImgUrl = (String)params.get("focusImgUrl");
				}
				// 只有在navigationbar被取过对象时才会一切正常，否则会报错
				if(params.containsKey("updateNavigationBar")){
					mNavigationBar.setInfo(mFocusName, mFocusImgUrl);
				}
			}

		}
	}


	public static Page createPage(HashMap<String, Object> params){
		Page page = new DapeiSourcePage();
		page.onReceivePageParams(params);
		return page;
	}
	
	/**
	 * With the full bar showing, this only toggles the bar. Otherwise it first restores the
	 * 260-pixel top margin and then toggles the bar.
	 */
	private void changeState(){
	    if(displayFullNavigationBarNow){
            mNavigationBar.changeState();            
        }
        else if(!displayFullNavigationBarNow){
        	RelativeLayout.LayoutParams refresh_lp = new RelativeLayout.LayoutParams(
        			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	refresh_lp.topMargin = SystemTools.getInstance().changePixels(260);
        	mSourceView.setLayoutParams(refresh_lp);
        	
            mNavigationBar.changeState();
        }
    }

	@Override
	public void onFullNavigationDisplayed() {
    	// Set back to true once the bar reports that it is fully shown, which turns on the
    	// swipe-up collapse in BaseLayout again.
    	displayFullNavigationBarNow = true;
	}

	@Override
	public void onFullNavigationHiddened() {
		 RelativeLayout.LayoutParams refresh_lp = new RelativeLayout.LayoutParams(
	     RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 refresh_lp.topMargin = SystemTools.getInstance().changePixels(88);
	     mSourceView.setLayoutParams(refresh_lp);
	}

	@Override
	public void onMoving() {
	}

	@Override
	public void onStopMoving() {
	}


	@Override
	public void onOverScrolled() {
		// An over-scroll while the bar is collapsed restores it. changeState resets the margin to
		// 260, and the flag turns true again through onFullNavigationDisplayed.
		if(!displayFullNavigationBarNow){
			changeState();
		}

	}
	/**
	 * True while the full navigation bar is shown. It starts true to match the 260-pixel margin
	 * set in onCreateView.
	 */
	private boolean displayFullNavigationBarNow = true;

	private class BaseLayout extends RelativeLayout {
		private GestureDetector mGesture = null;
		
		public BaseLayout(Context context) {
			super(context);
			setLongClickable(true);	// 允许长按
			
			mGesture = new GestureDetector(context, new ScrollGestureListener());
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// 上滑时先收起完整的导航栏，并消费本次事件
			if(displayFullNavigationBarNow && mGesture.onTouchEvent(ev)){
				displayFullNavigationBarNow = false;
				changeState();
			}
			else{
				return super.dispatchTouchEvent(ev);
			}
			
			return true;
		}
		
		public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A negative offset means the finger moved up. A move from y 300 to y 285 gives
				// -15, which is past the 10-pixel threshold, so the collapse fires.
				float offsetY = e2.getY() - e1.getY();
				if(offsetY < 0 && Math.abs(offsetY) > 10){
					return true;
				}
				return false;
			}
		}
	}

	@Override
	public void onClick(View v) {

		if(v == mScrollToTop){
			if(mScrollToTop.getVisibility() != View.GONE){
				mScrollToTop.setVisibility(View.GONE);
			}

			mSourceView.scrollToPosition(0);
		}

	}

	@Override
	public void movingAtTop(View view, boolean atTop) {

		if(atTop){
			if(mScrollToTop.getVisibility() != View.GONE){
				mScrollToTop.setVisibility(View.GONE);
			}
		}else{

			if(mScrollToTop.getVisibility() != View.VISIBLE){
				mScrollToTop.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Loads more entries when the list asks for them, and the cast takes the callback's view to be
	 * a DapeiSourceView.
	 */
	@Override
	public void getNextPage(View view) {
		((DapeiSourceView)view).autoGetNextPage();
	}
}
