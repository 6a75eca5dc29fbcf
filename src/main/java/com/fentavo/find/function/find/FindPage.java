/*
 * Hosts the find screen as a Page. onCreateView builds a container holding a navigation bar titled
 * "拍图购" and a FindView. onDisplay and onHide show or hide both children and trigger a FindView
 * refresh when the network is available. Parameters passed in at creation are accepted but
 * ignored. onDestroy releases both children.
 */
package com.fentavo.find.function.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class FindPage extends Page{
	private RelativeLayout mBaseLayout = null;
	private NavigationBar mNavigationBar = null;
	private FindView mFindView = null;
	
	/**
	 * Factory used by name-based page creation. The params are handed to onReceivePageParams,
	 * which discards them.
	 */
	public static Page createPage(HashMap<String, Object> params){

		Page page = new FindPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    Context context = container.getContext();
	    mBaseLayout = new RelativeLayout(context);
		// The container's height is the display height reduced by px(88), rather than
		// MATCH_PARENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().getDisplayHeight()-PxTools.px(88));
		mBaseLayout.setLayoutParams(params);
		
		NavigationState mNavigationState = new NavigationState();
			
		mNavigationState.setTitle("拍图购");
		mNavigationBar = new NavigationBar(context, mNavigationState);
		RelativeLayout.LayoutParams navigatioonBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,NavigationBar.NAVIGATION_BAR_HEIGHT);
		navigatioonBarParams.topMargin = 0;
		mNavigationBar.setLayoutParams(navigatioonBarParams);
		mBaseLayout.addView(mNavigationBar);
		
		// FindView receives this page's tag and id, tying it to this page instance.
		mFindView = new FindView(context, getPageTag(), getPageId());
		mBaseLayout.addView(mFindView);
		
		return mBaseLayout;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNavigationBar != null) {
			mNavigationBar.destroy();
		}
		if(mFindView != null){
			mFindView.destroy();
		}
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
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
		// Before onCreateView runs, mFindView is null and display does nothing. The refresh is
		// skipped while offline, though the view is still shown.
		if(mFindView != null){
			mFindView.setVisibility(View.VISIBLE);
			mFindView.display();
			mNavigationBar.setVisibility(View.VISIBLE);
			
			if(isNetworkAvailable()){
				mFindView.refresh();
			}
		}
	}
	
	@Override
	public void onHide() {
		// Requires that onCreateView has already created both views.
		mNavigationBar.setVisibility(View.GONE);
		mFindView.setVisibility(View.GONE);
	}

}
