/*
 * Wraps LoginPageView as a page. Params can arrive before the view exists, so onReceivePageParams
 * either stores them or applies them at once, and onCreateView applies a stored map a single time.
 * The params set the login origin and the noRefresh flag, and carry Weibo or Weixin authorisation
 * results into the view. When the page is shown again after a sign-in, it backs out; back() hides
 * the keyboard and passes noRefresh on to BrowserPage.
 */
package com.fentavo.find.function.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;

import java.util.HashMap;

public class LoginPage extends Page{
	private Context mContext = null;
	private LoginPageView mPageView = null;
	
	/**
	 * Params that arrive before onCreateView are kept here and applied once the view exists.
	 */
	private HashMap<String, Object> mParams = null;
	
	// The browser page that opened this one must not reload after the login.
	private boolean noRefresh = false;
	
	public static Page createPage(HashMap<String, Object> params)
	{
		Page page = new LoginPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) 
	{
		// Null or empty maps are ignored; a second map that arrives before the view exists
		// replaces the stored one instead of merging with it.
		if (params != null && !params.isEmpty())
		{
			if (mPageView == null)
			{
				mParams = params;
			}
			else
			{
				applyParams(params);
			}
		}
	}
	
	private void applyParams(HashMap<String, Object> params)
	{
		if (params.containsKey("from"))
		{
			// The values are cast and unboxed, so "from" must hold an Integer and "noRefresh" a
			// Boolean; another type throws ClassCastException, and a null throws
			// NullPointerException.
			mPageView.setFrom((Integer)params.get("from"));
		}
		if (params.containsKey("noRefresh"))
		{
			noRefresh = (Boolean)params.get("noRefresh");
		}
		// With both keys present only the Weibo branch runs. That map must also carry requestCode
		// and resultCode as Integers, or unboxing them throws.
		if (params.containsKey("weibologin"))
		{
			int requestCode = (Integer)params.get("requestCode");
			int resultCode = (Integer)params.get("resultCode");
			Intent data = (Intent)params.get("data");
			
			mPageView.authorizeCallBack(requestCode, resultCode, data);
		}
		else if (params.containsKey("bindedWeixin"))
		{
			String token = (String)params.get("weixinToken");
			String openid = (String)params.get("weixinOpenid");
			
			mPageView.initLoginOtherRequest(token, openid, "weixin", null);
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

		mPageView = new LoginPageView(mContext, getActivity());
		if (mParams != null)
		{
			applyParams(mParams);
			// Cleared so the stored map is applied once and is not replayed if the view is built
			// again.
			mParams = null;
		}
	    
		startAnimationIn();
		
		return mPageView;
	}
	
	/**
	 * A sign-in finished on a page above this one (register, Taobao): this page closes too.
	 */
	@Override
	public void onDisplay()
	{
		if (isUserLoginStateChanged() && ConfigManager.getInstance().isUserLoginNow())
		{
			PageManager.getInstance().back();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		startAnimationOut();
	}
	
	@Override
	public void onAnimationInFinished()
	{
		
	}
	
	@Override
	public void onAnimationOutFinished()
	{
		mContext = null;
		// The view is torn down here, after the out animation, not in onDestroy; mPageView must
		// still be set when this runs.
		mPageView.onDestroy();
		mPageView = null;
	}
	
	//强制退出键盘
	@SuppressWarnings("static-access")
	@Override
	public boolean back() {
		InputMethodManager inm = (InputMethodManager)getActivity().getApplicationContext().
				   getSystemService(getActivity().INPUT_METHOD_SERVICE);
		if(inm != null && getActivity().getCurrentFocus() != null) {
			inm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), inm.HIDE_NOT_ALWAYS);
		}
		
		// Only a page opened with noRefresh true tells BrowserPage to skip its reload; the map is
		// sent only if BrowserPage is registered.
		if (noRefresh) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("noRefresh", true);
			Page page = PageManager.getInstance().getPage("BrowserPage");
			if (page != null) {
				page.onReceivePageParams(params);
			}
		}
		return false;
	}
}
