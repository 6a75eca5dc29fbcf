/*
 * Hosts UserRegisterPageView as a Page and routes incoming parameters to it. A "weibologin" key
 * delivers an authorisation result (requestCode, resultCode, data) to authorizeCallBack; otherwise
 * a "token" key starts a third-party login with token, uid, nick and the fixed source "taobao".
 * Forwarding dereferences mPageView, which exists only between onCreateView and
 * onAnimationOutFinished.
 */
package com.fentavo.find.function.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.fentavo.find.management.page.Page;

import java.util.HashMap;

public class UserRegisterPage extends Page{
	private Context mContext = null;
	private UserRegisterPageView mPageView = null;
	
	public static Page createPage(HashMap<String, Object> params)
	{
		Page page = new UserRegisterPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) 
	{
		if (params != null && !params.isEmpty())
		{
			if (params.containsKey("weibologin"))
			{
				// Both values are unboxed from Integer, so they must be present and of that type
				// under these keys.
				int requestCode = (Integer)params.get("requestCode");
				int resultCode = (Integer)params.get("resultCode");
				Intent data = (Intent)params.get("data");
				
				mPageView.authorizeCallBack(requestCode, resultCode, data);
			}
			else if (params.containsKey("token"))
			{
				String token = (String)params.get("token");
				String uid = (String)params.get("uid");
				String nick = (String)params.get("nick");
				
				mPageView.initLoginOtherRequest(token, uid, "taobao", nick);
			}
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

		mPageView = new UserRegisterPageView(mContext, getActivity());
	    
		startAnimationIn();
		
		return mPageView;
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
		// The view is released only after the exit animation started in onDestroy has finished.
		mPageView.destroy();
		mPageView = null;
	}
	
	//强制退出键盘
	@SuppressWarnings("static-access")
	@Override
	public boolean back() {
		// Hides the soft keyboard from the focused view when one exists, then returns false.
		InputMethodManager inm = (InputMethodManager)getActivity().getApplicationContext().
				   getSystemService(getActivity().INPUT_METHOD_SERVICE);
				  if(inm != null && getActivity().getCurrentFocus() != null) {
				   inm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), inm.HIDE_NOT_ALWAYS);
				  }
    	return false;
	}
}
