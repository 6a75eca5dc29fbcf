/*
 * A page listing same-style products for price comparison, under a navigation bar whose left
 * button goes back. createPage hands over params before any view exists, so the "list" entry is
 * stored first and later passed to the list adapter when onCreateView builds the layout. onDestroy
 * starts the out animation, and its finish callback destroys the adapter and the bar. parseLink
 * and LinkSpan mark the text after the fifth character with a colored, clickable span.
 */
package com.fentavo.find.function.productdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.productdetail.info.TongKuanProductInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;
import java.util.LinkedList;

public class TongkuanListPage extends Page implements NavigationListener{
	
	private RelativeLayout mBaseLayout = null;
	
	private NavigationBar mNavigationBar = null;
	
	
	private ListView mTongkuanListView = null;
	private TongkuanProductionListAdapter mTongkuanAdapter = null;
	
	private LinkedList<TongKuanProductInfo> mInfoList = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown waits for the out animation; onAnimationOutFinished then calls destroy.
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {
	}

	@Override
	public void onAnimationOutFinished() {
		destroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must exist before the in animation starts and before mBaseLayout is returned
		// as the page's view.
		initView();
		startAnimationIn();
		return mBaseLayout;
	}

	@Override
	public void onDisplay() {
		if (isNetworkAvailable()) {
		}
	}
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if(params != null){
			if(params.containsKey("list")){
				// This is an unchecked cast. If the key is missing, mInfoList stays null, and that
				// null is what initTongkuanListView later passes to the adapter.
				mInfoList = (LinkedList<TongKuanProductInfo>) params.get("list");
			}
			
		}
	}
	/**
	 * Params are applied before onCreateView, so mInfoList is already set when the adapter is
	 * created.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new TongkuanListPage();
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initBaseLayout(Context context){
		mBaseLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams base_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseLayout.setBackgroundColor(Color.WHITE);
		mBaseLayout.setLayoutParams(base_lp);
		
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setRightButton1Type(0);
		state.setRightButton2Type(0);
		state.setRightButton3Type(0);
		state.setTitle("同款比价");
		
		if(isDisplayHomeButton()){
			state.setDisplayHomeButton(true);
		}
		
		mNavigationBar = new NavigationBar(context, state);
		// The list below is placed by a fixed top margin, not by a BELOW rule on this id.
		mNavigationBar.setId(1000);
		RelativeLayout.LayoutParams navigation_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		navigation_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		navigation_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mNavigationBar.setLayoutParams(navigation_lp);
		mNavigationBar.setListener(this);
		mBaseLayout.addView(mNavigationBar);
	}
	
	private void initTongkuanListView(Context context){
		// The height is the screen height minus a scaled 88, and the top margin of 93 keeps the
		// list clear of the bar.
		int height = PxTools.SCREEN_HEIGHT - PxTools.px(88);
		mTongkuanListView = new ListView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		lp.topMargin = PxTools.px(93);
		mTongkuanListView.setLayoutParams(lp);
		
		mBaseLayout.addView(mTongkuanListView);
		mTongkuanListView.setDividerHeight(0);
		mTongkuanListView.setSelector(new ColorDrawable(Color.WHITE));
		
		mTongkuanAdapter = new TongkuanProductionListAdapter(context,getPageTag(),getPageId());
		mTongkuanListView.setAdapter(mTongkuanAdapter);
		
		// The list is handed over after the adapter is attached, and it may be null if no "list"
		// param was given.
		mTongkuanAdapter.setInfoList(mInfoList);
	}
	
	private void initView(){
		Activity activity = getActivity();
		initBaseLayout(activity);	
		initTongkuanListView(activity);
	}
	

	@Override
	public void onLeftButtonClicked() {
		back();
	}

	@Override
	public void onRightButton1Clicked() {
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

	/**
	 * Assumes onCreateView has run; otherwise both fields are null and these calls throw.
	 */
	public void destroy() {
		
		mTongkuanAdapter.destroy();
		mNavigationBar.destroy();
	}

	/**
	 * Draws the span text in a fixed color on a white background, with any shader cleared;
	 * clicking it does nothing.
	 */
	private class LinkSpan extends ClickableSpan {
		public LinkSpan() {
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#ea5862"));
			ds.bgColor = Color.WHITE;
			ds.setShader(null);
		}
	}

	private SpannableStringBuilder parseLink(String content) {
		SpannableStringBuilder spanContent;
		// Content of five characters or fewer gives null. Longer content is spanned from index 5
		// to the end, so "abcdefgh" marks "fgh". Null content throws.
		if (content.length() <= 5) {
			spanContent = null;
		} else {
			spanContent = new SpannableStringBuilder(content);
			LinkSpan span = new LinkSpan();
			spanContent.setSpan(span, 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanContent;
	}
}
