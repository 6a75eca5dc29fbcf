/*
 * Builds the page that explains how to join the find team: a white root layout with a navigation
 * bar on top and, below it, a scroll view holding a JoinFindGroupPageView. The content view is
 * built in onCreateView, but its images load only when onAnimationInFinished calls display().
 * onDestroy starts the out-animation, and the content view is destroyed only in
 * onAnimationOutFinished, so it stays whole while it animates away. Right button 1 opens a
 * ShareView over the root layout, passing the banner bitmap and its aspect ratio.
 */
package com.fentavo.find.function.personal.rule.joinfindteam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class JoinFindGroupPage extends Page implements NavigationBar.RightTextViewOnClickListener,NavigationListener{
	
	private NavigationState mNavigationState = null;
	private NavigationBar mNavigationBar = null;

	private JoinFindGroupPageView joinView = null;
	
	private RelativeLayout mBaseLayout = null;
	
	private ScrollView scrollView = null;
	
	private ShareView shareView = null;
	/**
	 * Factory used to open the page; the params map reaches onReceivePageParams, whose body is
	 * empty, so nothing in it changes how this page is built.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new JoinFindGroupPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The state must be filled in before the NavigationBar is built, because the bar's
		// constructor receives it.
		mNavigationState = new NavigationState();
		mNavigationState.setLeftButtonType(1);
		mNavigationState.setRightButton1Type(5);
		mNavigationState.setTitle("加入找找团");
		
		mBaseLayout = new RelativeLayout(getActivity());
		mBaseLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseLayout.setLayoutParams(layoutParams);
		
		mNavigationBar = new NavigationBar(getActivity(), mNavigationState);
		// The bar's height and the scroll view's topMargin below both use NAVIGATION_BAR_HEIGHT,
		// so content starts right under the bar; keep the two in step.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		params.topMargin = 0;
		mNavigationBar.setLayoutParams(params);
		mNavigationBar.setListener(this);
		mBaseLayout.addView(mNavigationBar);
		
		scrollView = new ScrollView(getActivity());
		RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollLayoutParams.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setLayoutParams(scrollLayoutParams);
		
		// The content view is only laid out here; its banner and tile images wait for display().
		joinView = new JoinFindGroupPageView(getActivity());
		scrollView.addView(joinView);
		mBaseLayout.addView(scrollView);
		
		// Created once per view build and shown only from onRightButton1Clicked, which attaches it
		// to mBaseLayout.
		shareView = new ShareView(getActivity());
		
		// Started last, once the hierarchy is complete; the statistics event and image loading run
		// only from onAnimationInFinished.
		startAnimationIn();
		return mBaseLayout;
	}
	
	@Override
	public void onAnimationInFinished() {
		// Records a statistics event each time the in-animation completes, then loads the content
		// view's images.
		StatisticsManager.getInstance().addStatistics("V2_7_0_find_join_call", null, false);
		joinView.display();
	}
	
	@Override
	public void onHide() {

	}

	@Override
	public void onDestroy() {
		// Teardown is split: this only starts the out-animation, and joinView.destroy() waits for
		// onAnimationOutFinished.
		super.onDestroy();
		startAnimationOut();
	}
	
	@Override
	public void onAnimationOutFinished() {
		joinView.destroy();
	}

	@Override
	public void onRightTextViewClickListener() {
		
	}

	@Override
	public void onLeftButtonClicked() {
		
	}

	@Override
	public void onRightButton1Clicked() {
		// The banner is decoded again on every click; ratio is height over width, so an 800 by 400
		// bitmap gives 0.5.
		Bitmap cover = BitmapFactory.decodeResource(getResources(), R.drawable.rule_banner);
		float ratio = (float) cover.getHeight() / (float) cover.getWidth();
		shareView.displayNow(mBaseLayout, "http://portal.example/", "快来加入找找团，可以帮助小伙伴们找链接啦！", "快来加入找找团", cover,7, ratio);
	}

	@Override
	public void onRightButton2Clicked() {
		
	}

	@Override
	public void onRightButton3Clicked() {
		
	}

	@Override
	public void onTitleViewClicked() {
		
	}

	@Override
	public void onFenLeiViewClicked() {
		
	}
}
