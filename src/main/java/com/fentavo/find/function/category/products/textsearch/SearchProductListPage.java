/*
 * A page that shows text-search product results inside a SearchProductListPageView. createPage
 * builds it and passes its parameter map to onReceivePageParams. A keyword and top ids received
 * before onCreateView are stored and handed to the view when it is built. Later maps can ask the
 * existing view to scroll to a product or load the next page. The view's display() runs only after
 * the in-animation finishes, and destroy() starts the out-animation, whose end tears the view
 * down.
 */
package com.fentavo.find.function.category.products.textsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentavo.find.management.page.Page;

import java.util.HashMap;

public class SearchProductListPage extends Page {
	
	private SearchProductListPageView baseView;
	
	private String keyword;
	
	/**
	 * Passed to the view unchanged; nothing in this class modifies it.
	 */
	private int mAiGuangId = 100001;
	
	public static Page createPage(HashMap<String, Object> pageParams) {
		Page p = new SearchProductListPage();
		p.onReceivePageParams(pageParams);
		return p;
	}
	
	/**
	 * Read from the parameter map and handed to the view in onCreateView; null means no ids are
	 * sent.
	 */
	private String pullToTopIds = null;
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> pageParams) {
		// A null or empty map leaves every field and the view untouched.
		if (pageParams == null || pageParams.isEmpty()) {
			return;
		}
		if (pageParams.containsKey("pullToTopIds")) {
			this.pullToTopIds = (String)pageParams.get("pullToTopIds");
		}		
		// The branches are exclusive, so a map holding "keyword" never triggers a scroll or a
		// next-page load in the same call.
		if (pageParams.containsKey("keyword")) {
			this.keyword = (String)pageParams.get("keyword");
		
		}else if(pageParams.containsKey("scrollToProduct")){
			if (pageParams.containsKey("currentDisplayProductId")) {
				// The stored value must be a Long for this cast to succeed.
				long ttsId = (Long)pageParams.get("currentDisplayProductId");
				// Scroll and next-page requests need an existing view; before onCreateView they
				// have no effect.
				if(baseView != null) {
					baseView.scrollToGroup(ttsId);
				}
			}
		} else if(pageParams.containsKey("getNextPage")) {
			if (baseView != null) {
				baseView.nextPageRequest(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The keyword is read here, so it must arrive through createPage before the view is
		// created.
		baseView = new SearchProductListPageView(getActivity(), keyword, getPageTag(), getPageId(), mAiGuangId);
		baseView.setPullToTopIds(pullToTopIds);
		startAnimationIn();		
		return baseView;
	}

	@Override
	public void onDisplay() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {
		// Deferring display() until the animation ends also defers the first search request,
		// because display() sends it.
		baseView.display();
	}

	@Override
	public void onAnimationOutFinished() {
		baseView.destroy();
	}
}
