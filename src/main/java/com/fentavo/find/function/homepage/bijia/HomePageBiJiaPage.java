/*
 * Wraps a HomePageBijiaView as a page: the view is built when the page creates its view, then
 * shown or hidden as the page is displayed or hidden. Teardown takes two steps: destroying the
 * page starts the out animation, and the view is destroyed only once that animation finishes.
 */
package com.fentavo.find.function.homepage.bijia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.homepage.bijia.navigation.view.HomePageBijiaView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.util.HashMap;

public class HomePageBiJiaPage extends Page {

	/**
	 * Set in onCreateView; onDisplay, onHide and onAnimationOutFinished all use it, so they rely
	 * on onCreateView having run first.
	 */
	private HomePageBijiaView mBaseView = null;
	
	public static Page createPage(HashMap<String, Object> params){
		Page homePage = new HomePageBiJiaPage();
		homePage.onReceivePageParams(params);
		return homePage;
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
		PageManager.getInstance().hideInputMethod();
		mBaseView = new HomePageBijiaView(this.getModule());
		startAnimationIn();
		return mBaseView;
	}

	@Override
	public void onDestroy() {
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {
				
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
