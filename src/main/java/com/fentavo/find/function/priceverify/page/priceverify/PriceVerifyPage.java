/*
 * Hosts the price verification screen: a navigation bar with a title, and below it a
 * PriceVerifyPageView that does the loading. Lifecycle callbacks drive the content view. The
 * in-animation starts when the view is created, and display() runs once it ends. onDisplay and
 * onHide forward visibility, and onDestroy starts the out-animation, whose end destroys the
 * content view.
 */
package com.fentavo.find.function.priceverify.page.priceverify;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class PriceVerifyPage extends Page {

	private PriceVerifyPageView mPriceVerifyPageView = null;
	
	private Context mContext = null;
	private RelativeLayout mBaseLayout = null;
	private NavigationBar mNavigationBar = null;
	private NavigationState mNavigationState = null;
	
	/**
	 * Records a click statistic each time the page is created, then passes the params on;
	 * onReceivePageParams ignores them.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		
		StatisticsManager.getInstance().addStatistics("V2_8_0_bijia_yanzheng_click", null, false);
		
		PriceVerifyPage page = new PriceVerifyPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// initView reads mContext, so it must be set first.
		mContext = getActivity();
		initView();
		startAnimationIn();
		
		return mBaseLayout;
	}

	private void initView() {
		
		mBaseLayout = new RelativeLayout(getActivity());
		mBaseLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseLayout.setLayoutParams(params);
		
		mNavigationState = new NavigationState();
		mNavigationState.setLeftButtonType(1);
		mNavigationState.setTitle("价格验证");
		mNavigationBar = new NavigationBar(mContext, mNavigationState);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, PxTools.px(88));
		mNavigationBar.setLayoutParams(params);
		mBaseLayout.addView(mNavigationBar);
		
		mPriceVerifyPageView = new PriceVerifyPageView(mContext);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Matches the navigation bar's height of 88 so the content starts right below the bar
		// instead of underneath it.
		params.topMargin = PxTools.px(88);
		mPriceVerifyPageView.setLayoutParams(params);
		mBaseLayout.addView(mPriceVerifyPageView);
		
	}
	
	@Override
	public void onAnimationInFinished() {
		
		// Loading and images start only after the in-animation ends, not during it.
		mPriceVerifyPageView.display();
	}

	@Override
	public void onAnimationOutFinished() {

		mPriceVerifyPageView.destroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Destruction of the content view waits for onAnimationOutFinished, which runs after this
		// out-animation ends.
		startAnimationOut();
	}
	
	@Override
	public void onDisplay(){
		mPriceVerifyPageView.display();
	}
	@Override
	public void onHide(){
		// Releases the banner and list images while hidden; onDisplay reloads them.
		mPriceVerifyPageView.hide();
		
	}
}
