/*
 * Hosts a ProductPayView and controls when data reaches it. createPage passes the parameters
 * before any view exists, so the order fields are only stored at that point. onCreateView builds
 * the view and starts the entry animation, and the stored pid, order number and URL are handed
 * over only when that animation ends. Destroying the page starts the exit animation, and the view
 * is torn down when it finishes.
 */
package com.fentavo.find.function.product.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.management.page.Page;

import java.util.HashMap;

public class ProductPayPage extends Page {
	
	private ProductPayView mProductPayView;
	
	private String pid = null;
	private String orderNum = null;
	private String url = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public static Page createPage(HashMap<String, Object> params) 
	{
		Page page = new ProductPayPage();
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mProductPayView = new ProductPayView(getActivity());
		startAnimationIn();
		return mProductPayView;
	}

	
	@Override
	public void onAnimationInFinished() 
	{
		mProductPayView.setParas(pid,orderNum, url);
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) 
	{
		if(params!=null)
		{
		// A map with "isPay" carries the order fields to store. A map with "returnStatus" instead
		// forwards the result and payment type straight to the view, which must already exist.
		if(params.containsKey("isPay"))
		{
			url=(String)params.get("url");
			pid=(String)params.get("pid");
			orderNum=(String)params.get("orderNum");
			}
		else if(params.containsKey("returnStatus"))
		{
			
			mProductPayView.setPayResultView((String)params.get("returnStatus"),(Boolean)params.get("isWeixinOrYinlian"));
			
		}
		}
	}

	@Override
	public boolean back() 
	{
		return false;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// The view is torn down in onAnimationOutFinished, after this animation ends, not here.
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() 
	{
		if(mProductPayView != null)
			mProductPayView.destroy();
	}
}
