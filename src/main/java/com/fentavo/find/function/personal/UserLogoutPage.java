/*
 * Shows a UserLogoutView filled with the user's name, sex and head image URL read from
 * ConfigManager. The view is built in onCreateView and refreshed each time the page is displayed.
 * The exit animation starts on destroy, and the view is torn down when that animation finishes.
 */
package com.fentavo.find.function.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;

import java.util.HashMap;

public class UserLogoutPage extends Page{
	private Context mContext = null;
	private UserLogoutView view;

	/**
	 * 创建用户退出登录页面
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new UserLogoutPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() {
		mContext = null;
		// Relies on onCreateView having run, since view is used here without a null check.
		view.onDestroy();
		view = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		String name = ConfigManager.getInstance().getUserName();
		String sex = ConfigManager.getInstance().getUserSex();
		String headImageUrl = ConfigManager.getInstance().getUserHeadImage();
		view = new UserLogoutView(mContext);
		view.setUserInto(name, sex, headImageUrl);
		return view;
	}
	
	@Override
	public void onDisplay() {
		// Re-reads the fields so values saved in ConfigManager while the page was hidden are
		// shown; super.onDisplay is only called when a view exists.
		if (view != null) {
			String name = ConfigManager.getInstance().getUserName();
			String sex = ConfigManager.getInstance().getUserSex();
			String headImageUrl = ConfigManager.getInstance().getUserHeadImage();
			view.setUserInto(name, sex, headImageUrl);
			super.onDisplay();
		}
	}
	
	@Override
	public void onAnimationInFinished() {

	}
}
