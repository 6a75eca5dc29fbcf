/*
 * Shows one website's cart and favourites pages in a browser page: parameters from createPage or
 * onReceivePageParams are kept in fields until the view exists. onCreateView builds the
 * PriceVerifyBrowserPageView and starts the in-animation, and the website info reaches the view
 * only when that animation finishes. onDestroy starts the out-animation, and the view is torn down
 * only when that animation ends.
 */
package com.fentavo.find.function.priceverify.page.priceverifybrower;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.management.page.Page;

import java.util.HashMap;

/**
 * 特价验证-快速浏览的Page
 */
public class PriceVerifyBrowserPage extends Page
{

	
	private Context mContext = null;
	
	private PriceVerifyBrowserPageView pageView = null;
	
	private WebsiteInfo webSiteInfo = null;
	
	private Boolean selectBottomView = null;
	
	public PriceVerifyBrowserPage()
	{
		super();
	}
	
	/**
	 * 获取本Page的实例类型
	 * 
	 * @param params
	 * @return
	 */
	public static Page createPage(HashMap<String, Object> params)
	{
		Page page = new PriceVerifyBrowserPage();
		// Runs before any view exists, so the values are only stored in fields here.
		page.onReceivePageParams( params );
		
		return page;
	}
	
	/**
	 * 获取对应网站信息
	 */
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) 
	{
		// A null or empty map, or a missing key, leaves earlier values in place.
		if(params == null || params.isEmpty())
			return;
		if(params.containsKey("WebSiteInfo"))
			webSiteInfo = (WebsiteInfo) params.get("WebSiteInfo");
		if(params.containsKey("SelectBottomView"))
		{
			// When the view already exists, this value is unboxed for the view call, so it must be
			// a non-null Boolean.
			selectBottomView = (Boolean) params.get("SelectBottomView");
			if(this.pageView != null)
				this.pageView.selectBottomBarView(selectBottomView);
		}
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
		pageView = new PriceVerifyBrowserPageView(mContext);
		// Applies a bottom-bar choice that arrived before the view was built.
		if(selectBottomView != null)
			pageView.selectBottomBarView(selectBottomView);
		
		startAnimationIn();
		
		return pageView;
	}

	@Override
	public void onAnimationInFinished() 
	{
		// Relies on onCreateView having created pageView first.
		pageView.setInfo(webSiteInfo);
	}
	
	@Override
	public void onDisplay() 
	{
		pageView.display();
	}
	
	@Override
	public void onHide() 
	{
		super.onHide();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// The view is destroyed later, in onAnimationOutFinished, so it stays on screen during the
		// out-animation.
		startAnimationOut();
	}
	
	@Override
	public void onAnimationOutFinished() 
	{
		pageView.destroy();
	}
	
	@Override
	public boolean back() 
	{
		if (isDestroyed()) 
		{

		}
		
		// Always returns false, whatever the destroyed state.
		return false;
	}
	
}
