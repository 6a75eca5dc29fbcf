/*
 * Stacks a PriceVerifyWebView, a BijiaProductResultView above it and a bottom toolbar, and routes
 * navigation between them. The web view reports back and forward availability, which sets the
 * toolbar's button images. Taps on either the toolbar or the result view become goBack, goForward
 * or reload on the web view. selectBottomBarView shows exactly one of the result view and the
 * toolbar.
 */
package com.fentavo.find.function.priceverify.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.function.homepage.bijia.detail.view.BijiaProductResultView;
import com.fentavo.find.support.common.PxTools;

public class BrowserWithBottomView extends RelativeLayout implements PriceVerifyWebView.BottomBarButtonStateListener,
BrowerBottomView.OnViewClickListener ,BijiaProductResultView.Listener {
	
	private Context mContext = null;
	private PriceVerifyWebView webView = null;
	private BijiaProductResultView biJiaView = null;
	private BrowerBottomView bottomBarView = null;
	
	private String url = null;

	public BrowserWithBottomView(Context context) {
		super(context);
		mContext = context;
		
		// The result view starts hidden and is added after the web view, so when shown it draws on
		// top of it.
		biJiaView = new BijiaProductResultView(mContext);
		biJiaView.setVisibility(View.GONE);
		(biJiaView).setListener(this);
		webView = new PriceVerifyWebView(mContext);
		// Must run before any page loads, since it installs the web view's page callbacks.
		webView.setBijiaProductResultView(biJiaView);
		// The web view is the screen height minus 188 scaled units, and the toolbar is 108 high
		// and aligned to the bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				PxTools.SCREEN_HEIGHT - PxTools.px(188));
		webView.setLayoutParams(params);
		webView.setBottomBarButtonStateListener(this);
		
		addView(webView);
		addView(biJiaView);
		
		bottomBarView = new BrowerBottomView(mContext);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				PxTools.px(108));
		params1.addRule(ALIGN_PARENT_BOTTOM);
		bottomBarView.setLayoutParams(params1);
		bottomBarView.setViewOnClickListener(this);
		bottomBarView.setBackgroundColor(Color.parseColor("#ffffff"));
		addView(bottomBarView);
		
	}
	
	public String getUrl() {
		return url;
	}
	
	public void selectBottomBarView(boolean isShowBottomBar) {
		if (isShowBottomBar) {
			biJiaView.setVisibility(View.VISIBLE);
			bottomBarView.setVisibility(View.GONE);
		} else {
			biJiaView.setVisibility(View.GONE);
			bottomBarView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 设置URL并加载
	 * @param url
	 */
	public void setInfo(String url) {
		
		// A null url is ignored, and the previous url and page are kept.
		if (url != null) {
			this.url = url;
			webView.loadUrl(url);
		}
		
		
	}

	/**
	 * 停止并销毁WebView
	 */
	public void destroy() {
		// Only the web view is torn down; the toolbar and result view stay attached.
		webView.stopLoading();
		removeView(webView);
		webView.destroy();
	}

	@Override
	public void setBackButtonState(boolean clicekState) {
		bottomBarView.setBackViewState(clicekState);
	}

	@Override
	public void setNextButtonState(boolean clicekState) {
		bottomBarView.setNextViewState(clicekState);
	}

	/**
	 * Result view callbacks reuse the same actions as the toolbar's back and refresh.
	 */
	@Override
	public void onBottomBack() {
		webView.goBack();
	}

	@Override
	public void onBottomRefresh() {
		webView.reload();
	}

	@Override
	public void onButtonBack() {
		webView.goBack();
	}

	@Override
	public void onButtonNext() {
		webView.goForward();
	}

	@Override
	public void onButtonRefresh() {
		webView.reload();
	}
	
}
