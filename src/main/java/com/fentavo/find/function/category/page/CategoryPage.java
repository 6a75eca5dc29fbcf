/*
 * Wraps a CategoryPageView and forwards page lifecycle events to it. Creation plays the
 * in-animation, and the view loads its data once that finishes; destruction plays the
 * out-animation, and the view is released once that finishes. Display and hide toggle the view's
 * visibility together with its own display and hide.
 */
package com.fentavo.find.function.category.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.util.HashMap;

public class CategoryPage extends Page {
	
	private CategoryPageView mBaseView = null;
	
	/**
	 * Page parameters are passed to onReceivePageParams, which does nothing with them.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new CategoryPage();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PageManager.getInstance().hideInputMethod();
		
		

		mBaseView = new CategoryPageView(getModule());
		
		startAnimationIn();
		
		return mBaseView;
	}
	
	@Override
	public void onDestroy() {
		startAnimationOut();
	}
	
	@Override
	public void onAnimationInFinished() {
		mBaseView.display();
	}
	
	@Override
	public void onAnimationOutFinished() {
		mBaseView.destroy();
	}
	
	@Override
	public void onDisplay() {
		mBaseView.setVisibility(View.VISIBLE);
		mBaseView.display();
	}
	
	@Override
	public void onHide() {
		mBaseView.setVisibility(View.GONE);
		mBaseView.hide();
	}

}
