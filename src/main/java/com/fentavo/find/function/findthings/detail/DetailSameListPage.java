/*
 * Shows a ready-made list of products on a page of its own: a navigation bar with a fixed title,
 * and below it a ListView fed by DetailSameListAdapter. createPage applies the params before
 * returning the page, so the list and owner are already set when onCreateView calls init to build
 * the layout in code. The enter animation starts as soon as the layout exists. Leaving runs the
 * exit animation from onDestroy, and its completion callback calls a destroy that releases
 * nothing.
 */
package com.fentavo.find.function.findthings.detail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.findthings.adapter.DetailSameListAdapter;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;
import java.util.List;

public class DetailSameListPage extends Page {
	
	/**
	 * Taken from the "productsList" param. It stays null when the key is absent and is handed to
	 * the adapter as is.
	 */
	private List<FindDetailThirdFloorInfo> mProductsList;
	private RelativeLayout baseLayout = null;
	private NavigationBar mNavigationBar = null;
	private DetailSameListAdapter mDetailSameListAdapter = null;
	/**
	 * Taken from the "owner" param, default 0. It is passed to the adapter constructor in init.
	 */
	private int owner = 0;
	
	/**
	 * The params are applied before the page is returned, so the fields are filled before the
	 * framework asks for the view.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new DetailSameListPage();
		page.onReceivePageParams(params);
		return page;
	}
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		// Both reads are unchecked casts: "productsList" must hold a List of
		// FindDetailThirdFloorInfo, and "owner" a non-null Integer, since unboxing null throws
		// NullPointerException. A missing key keeps the default.
		if(params != null){
			if(params.containsKey("productsList")){
				mProductsList = (List<FindDetailThirdFloorInfo>) params.get("productsList");
			}
			if(params.containsKey("owner")){
				owner = (Integer)params.get("owner");
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run first because baseLayout, the view returned here, only exists after it.
		init();
		startAnimationIn();
		return baseLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the exit animation starts here; the rest of the teardown waits for
		// onAnimationOutFinished.
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {
	}

	@Override
	public void onAnimationOutFinished() {
		destroy();
	}
	
	private void destroy() {

	}
	
	private void init(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		baseLayout = new RelativeLayout(getActivity());
		baseLayout.setLayoutParams(lp);
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		if(super.isDisplayHomeButton())
			state.setDisplayHomeButton(true);
		state.setTitle("更多比价结果");
		mNavigationBar = new NavigationBar(getActivity(), state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		// A fixed id gives the RelativeLayout.BELOW rule on the list something to refer to;
		// without an id the list would overlap the bar.
		mNavigationBar.setId(1000);
		baseLayout.addView(mNavigationBar);
		
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.BELOW, mNavigationBar.getId());
		ListView mListView = new ListView(getActivity());
		mListView.setLayoutParams(lp1);
		// Colour 0 is fully transparent ARGB. With a zero divider height, rows draw with no
		// separators and no press highlight.
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setBackgroundColor(Color.BLUE);
		baseLayout.addView(mListView);
		
		// Reads owner and mProductsList, so onReceivePageParams must have run before onCreateView.
		mDetailSameListAdapter = new DetailSameListAdapter(getActivity(), owner);
		mDetailSameListAdapter.setProductsList(mProductsList);
		mListView.setAdapter(mDetailSameListAdapter);
	}
	
}
