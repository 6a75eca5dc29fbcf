/*
 * Hosts UserSiteView as a Page that is hidden rather than destroyed: back() and a "quitLogin"
 * parameter both hide the page PageManager holds under "UserSitePage". Each time it is displayed,
 * the existing view is refreshed first. The view is destroyed and dropped only after the exit
 * animation finishes.
 */
package com.fentavo.find.function.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.util.HashMap;

public class UserSitePage extends Page {

	private Context mContext;
	private UserSiteView view;

	//创建页面
	public static Page createPage(HashMap<String, Object> params)
	{
		Page page = new UserSitePage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		
		//视图
		view=new UserSiteView(mContext,getActivity());
		//开始动画
		startAnimationIn();
		
		//返回视图
		return view;
	}
	@Override
	public void onAnimationInFinished()
	{
		
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if (params != null)
		{
			if (params.containsKey("quitLogin")) {
				//隐藏页面
				hidePage();
			}
		}
	}
	@Override
	public void onDisplay() {
		// Before onCreateView has built the view, both the refresh and super.onDisplay() are
		// skipped.
		if (view!=null) {
			view.refresh();
			super.onDisplay();
		}
	}

	@Override
	public boolean back() {
		//隐藏页面
		hidePage();
		return false;
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		//开始出页面动画
		startAnimationOut();
	}
	
	@Override
	public void onAnimationOutFinished()
	{
		view.destroy();
		view = null;
	}
	
	/** 
	 * 隐藏个人中心界面
	 **/
	private void hidePage() {
		// Looks the page up by name instead of hiding this instance, so hidePage does nothing when
		// nothing is registered under "UserSitePage".
		Page fristComeInPage = PageManager.getInstance().getPage("UserSitePage");
		if (fristComeInPage != null) {
			PageManager.getInstance().hidePage(fristComeInPage);
		}
	}
}
