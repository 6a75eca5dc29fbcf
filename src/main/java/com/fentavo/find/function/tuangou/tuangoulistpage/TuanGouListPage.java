/*
 * Shows a filtered group-buy list under a navigation bar, with a scroll-to-top button in the lower
 * right. Parameters can arrive through createPage before any view exists. They are kept in
 * tuanGouInfo, mTuanGouTitle and isHideScrollToTopView, and onCreateView applies them; later calls
 * update the built views directly. The list is displayed when the enter animation finishes and
 * destroyed when the exit animation started in onDestroy finishes.
 */
package com.fentavo.find.function.tuangou.tuangoulistpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.tuangou.info.TuanGouInfo;
import com.fentavo.find.function.tuangou.tuangoulist.TuanGouList;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

/**
 * 团购列表页面
 */
public class TuanGouListPage extends Page implements View.OnClickListener{
	
	private RelativeLayout baseRelativeLayout = null;
	
	private NavigationState mNavigationState = null;
	private NavigationBar mNavigationBar = null;
	
	private TuanGouList mTuanGouList = null;
	
	/**
	 * The filter handed to TuanGouList in onCreateView; it is still null if only
	 * HideScrollToTopView params have arrived.
	 */
	private TuanGouInfo tuanGouInfo = null;
	
	private String mTuanGouTitle = null;
	
	private TTSImageView mScrollToTop = null;
	
	/**
	 * Kept so onAnimationInFinished can hide the button again once the view exists.
	 */
	private boolean isHideScrollToTopView = false;
	
	
	/**
	 * Params are applied before any view exists, so the title is only stored here and set on the
	 * bar in onCreateView.
	 */
	public static Page createPage(HashMap<String, Object> hashMap){
		Page page = new TuanGouListPage();
		page.onReceivePageParams(hashMap);
		
		return page;
	}
	
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if(params == null || params.isEmpty() == true){
			return;
		}
		// A params map holding HideScrollToTopView only toggles the button. Its value must be a
		// non-null Boolean, because it is unboxed directly. Any other map but the title's
		// replaces tuanGouInfo with a fresh object.
		if(params.containsKey("HideScrollToTopView")){
			isHideScrollToTopView = (Boolean)params.get("HideScrollToTopView");
			if(mScrollToTop != null){
				if(isHideScrollToTopView){
					mScrollToTop.setVisibility(View.GONE);
				}else{
					mScrollToTop.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// A map that carries TuanGouTitle keeps the filter set by an earlier call; the null
			// check ensures an object exists for the field writes below.
			if(!params.containsKey("TuanGouTitle") || tuanGouInfo == null){
				tuanGouInfo = new TuanGouInfo();
			}
			
			if(params.containsKey("TuanGouId")){
				if((String)params.get("TuanGouId") != null){
					// The value must be a decimal String: an Integer fails the cast and
					// non-numeric text makes parseInt throw NumberFormatException.
					tuanGouInfo.id = Integer.parseInt((String)params.get("TuanGouId"));
				}
			}
			if(params.containsKey("TuanGouSortType")){
				if((String)params.get("TuanGouSortType") != null){
					tuanGouInfo.sortType = Integer.parseInt((String)params.get("TuanGouSortType"));
				}
			}
			if(params.containsKey("TopId")){
				tuanGouInfo.topId = (String)params.get("TopId");
			}
			// A non-empty topId forces sortType 1, overriding a TuanGouSortType in the same map
			// and applying even when topId was set by an earlier call.
			if(tuanGouInfo.topId != null && tuanGouInfo.topId.length() != 0){
				tuanGouInfo.sortType = 1;
			}
			
			if(params.containsKey("TuanGouTitle")){
				// A key present with a null value falls back to "团购".
				mTuanGouTitle = (String)params.get("TuanGouTitle") != null ? (String)params.get("TuanGouTitle") : "团购";
			}
			// 导航栏在onCreateView之前尚未创建
			if(params.containsKey("TuanGouTitle") && mNavigationState != null && mNavigationBar != null){
				if((String)params.get("TuanGouTitle") != null){
					mNavigationState.setTitle((String)params.get("TuanGouTitle"));
				}else{
					mNavigationState.setTitle("团购");
				}
				mNavigationBar.updateNavigationState(mNavigationState);
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState){
		Context context = getActivity();
		
		baseRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		baseRelativeLayout.setLayoutParams(layoutParams);
		baseRelativeLayout.setBackgroundColor(Color.WHITE);
		
		
		mNavigationState = new NavigationState();
		mNavigationState.setLeftButtonType(1);
		// Without a title param the navigation state keeps its default title.
		if(mTuanGouTitle != null){
			mNavigationState.setTitle(mTuanGouTitle);
		}
		mNavigationBar = new NavigationBar(getActivity(), mNavigationState);
		RelativeLayout.LayoutParams navigationBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				NavigationBar.NAVIGATION_BAR_HEIGHT);
		navigationBarParams.topMargin = 0;
		mNavigationBar.setLayoutParams(navigationBarParams);
		
		baseRelativeLayout.addView(mNavigationBar);
		
		
		// The 88 top margin leaves room for the navigation bar above the list.
		mTuanGouList = new TuanGouList(getActivity(), false, tuanGouInfo);
		mTuanGouList.setPageFrom(2);
		RelativeLayout.LayoutParams subListParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		subListParams.topMargin = PxTools.px(88);
		mTuanGouList.setLayoutParams(subListParams);
		baseRelativeLayout.addView(mTuanGouList);
		
		
		//返回顶部视图
		mScrollToTop = new TTSImageView(context);
		RelativeLayout.LayoutParams scrollBackTopParams = new RelativeLayout.LayoutParams(
				PxTools.px(62), PxTools.px(62));
		scrollBackTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scrollBackTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scrollBackTopParams.rightMargin = PxTools.px(35);
		scrollBackTopParams.bottomMargin = PxTools.px(40);
		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
		mScrollToTop.setLayoutParams(scrollBackTopParams);
		mScrollToTop.setOnClickListener(this);
		// Starts hidden; a later HideScrollToTopView param of false shows it.
		mScrollToTop.setVisibility(View.GONE);
		baseRelativeLayout.addView(mScrollToTop);
		
		
		startAnimationIn();
		
		return baseRelativeLayout;
	}
	
	
	@Override
	public void onDestroy(){
		startAnimationOut();
		
		super.onDestroy();
	}
	
	
	@Override
	public void onAnimationInFinished(){
		// List content is displayed only once the enter animation has finished.
		mTuanGouList.display();
		
		if(isHideScrollToTopView){
			mScrollToTop.setVisibility(View.GONE);
		}
	}
	
	
	
	@Override
	public void onAnimationOutFinished(){
		// The list is released only after the exit animation, so it stays visible while the page
		// animates out.
		mTuanGouList.destroy();
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Only the scroll-to-top button registers this listener, so every click scrolls the list
		// back to the top.
		mTuanGouList.scrollToTop();
	}
}
