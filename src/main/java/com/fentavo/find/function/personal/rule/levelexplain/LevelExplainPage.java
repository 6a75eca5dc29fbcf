/*
 * Builds a screen that explains the finder-expert levels. The screen is a full-screen white
 * RelativeLayout with a navigation bar at the top and, below it, a scroll view that wraps
 * LevelExplainPageView. createPage builds the page and passes params to onReceivePageParams, which
 * ignores them. The level images are shown only from onAnimationInFinished. onDestroy starts the
 * out-animation, and the content view is torn down in onAnimationOutFinished. onHide and
 * right-text clicks do nothing.
 */
package com.fentavo.find.function.personal.rule.levelexplain;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class LevelExplainPage extends Page implements NavigationBar.RightTextViewOnClickListener
{
	/**
	 * Created fresh in each onCreateView call and handed to the NavigationBar constructor, which
	 * reads the title and left-button type from it.
	 */
	private NavigationState mNavigationState = null;
	private NavigationBar mNavigationBar  = null;
	
	private LevelExplainPageView mLevelExplainPageView = null;
	
	private RelativeLayout mBaseLayout = null;
	
	private ScrollView scrollView = null;
	
	public static Page createPage(HashMap<String, Object> params)
	{
		Page page = new LevelExplainPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		mNavigationState = new NavigationState();
		mNavigationState.setLeftButtonType(1);
		mNavigationState.setTitle("找物达人等级说明");

		mBaseLayout = new RelativeLayout(getActivity());
    	mBaseLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mBaseLayout.setLayoutParams(params);
        
        mNavigationBar = new NavigationBar(getActivity(), mNavigationState);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,NavigationBar.NAVIGATION_BAR_HEIGHT);
        params1.topMargin = 0;
        mNavigationBar.setLayoutParams(params1);

        mBaseLayout.addView(mNavigationBar);

        scrollView = new ScrollView(getActivity());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A RelativeLayout places children with no position rules at its top-left, so this margin
		// equal to the bar height starts the scroll view just below the bar rather than under it.
		params2.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setLayoutParams(params2);
		
        // Must be assigned before the in-animation starts, because onAnimationInFinished and
        // onAnimationOutFinished dereference it without a null check.
        mLevelExplainPageView = new LevelExplainPageView(getActivity());
        scrollView.addView(mLevelExplainPageView);
        mBaseLayout.addView(scrollView);
        
		// The animation starts before the view is returned, so the level images stay unshown until
		// the animation-finished callback calls display().
		startAnimationIn();
		return mBaseLayout;
	}
	@Override
	public void onAnimationInFinished() 
	{
		// display() checks its own flag, so a repeated call does nothing while the images are
		// already shown.
		mLevelExplainPageView.display();
	}
	@Override
	public void onHide(){}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Teardown of the content view waits until onAnimationOutFinished, so the page keeps its
		// children while the out-animation runs.
		startAnimationOut();
	}
	@Override
	public void onAnimationOutFinished() 
	{
		// This removes every child of the content view and then destroys the six level images.
		mLevelExplainPageView.destroy();
	}

	@Override
	public void onRightTextViewClickListener() {}
}
