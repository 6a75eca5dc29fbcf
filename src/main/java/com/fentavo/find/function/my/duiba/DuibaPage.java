/*
 * Shows a full-screen page with a navigation bar above a WebView, and fills the WebView with a
 * link returned by a server request. The page lifecycle drives the flow. onCreateView builds the
 * views and starts the in-animation. When that animation ends, a signed request is sent if a user
 * is logged in, and onNetworkCallback loads the returned link after checking its scheme. One
 * waiting indicator is shared: it shows while the request or a page load runs and hides on the
 * callback, page finish, full progress or a load error. onDestroy starts the out-animation, and
 * its end releases the WebView and the indicator.
 */
package com.fentavo.find.function.my.duiba;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.my.request.DuibaUrlRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

/**
 * 兑吧界面
 */
public class DuibaPage extends Page implements NetworkListener{
	/** 基础根布局 */
	private RelativeLayout mBaseLayout = null;
	/** 导航条 */
	private NavigationBar mNavigationBar = null;
	/** 显示网页的浏览器 */
	private WebView mWebView = null;
	/** 等待圈 */
	private WaitingBarView mWaitingView = null;
	/** api返回的链接 */
	private String mHttpUrl = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown waits for onAnimationOutFinished, so the views stay alive until the
		// out-animation has ended.
		startAnimationOut();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view tree is built on each call, and mBaseLayout is returned as the page's root.
		initSubViews();
		return mBaseLayout;
	}

	@Override
	public void onAnimationInFinished() {
		// The request waits for the in-animation to end, and initSubViews creates mWaitingView
		// before starting that animation, so the indicator exists here.
		sendDuibaRequest();
	}
	
	@Override
	public void onAnimationOutFinished() {
		destroy();
	}

	@Override
	public void onDisplay() {
		
	}

	@Override
	public boolean back() {
		return false;
	}
	
	/** 初始化控件 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initSubViews(){
		Context context = getActivity();
		
		mBaseLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseLayout.setLayoutParams(lp);
		mBaseLayout.setBackgroundColor(Color.WHITE);
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("金币兑换");
		if(isDisplayHomeButton()) {
			state.setDisplayHomeButton(true);
		}
		
		mNavigationBar = new NavigationBar(context, state);
		RelativeLayout.LayoutParams nav_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		mBaseLayout.addView(mNavigationBar);
		
		mWebView = new WebView(getActivity());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A top margin equal to the bar height places the WebView below the navigation bar instead
		// of under it.
		lp1.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
		mWebView.setLayoutParams(lp1);
		mWebView.requestFocus();
		
		// JavaScript and DOM storage are turned on for the loaded page, and the wide viewport with
		// overview mode fits the page width to the screen.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setSupportZoom(false);
		mBaseLayout.addView(mWebView);
		
		// A null or empty user agent is replaced with a fixed value, so requests never carry an
		// empty one.
		String userAgent = mWebView.getSettings().getUserAgentString();
		if (userAgent == null || userAgent.equals("")) { 
			mWebView.getSettings().setUserAgentString("Android");
		}
		
		// Hides the indicator once progress reaches 100, a second path besides onPageFinished.
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if(progress == 100 && mWebView != null) {
					mWaitingView.hideNow();
				}
			}
		});
		
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page load started inside the WebView shows the indicator over the root
				// layout.
				mWaitingView.displayNow(mBaseLayout);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Returning false keeps every navigation inside this WebView.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWaitingView.hideNow();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hiding on error keeps the indicator from staying up when a load fails.
				mWaitingView.hideNow();
			}
		});
		
		// Both the WebView callbacks and sendDuibaRequest call the indicator without a null check,
		// so it must be created before any load or request starts.
		mWaitingView = new WaitingBarView(context);
		
		// The in-animation starts last, so its finish, and with it the network request, comes
		// after the view tree is complete.
		startAnimationIn();		
	}
	
	private void destroy(){
		// The clients are detached before destroy so that late WebView callbacks no longer reach
		// the indicator once it is released.
		mBaseLayout.removeAllViews();
		if(mWebView != null) {
			mWebView.setWebViewClient(null);
			mWebView.setWebChromeClient(null);
			mWebView.destroy();
		}
		
		if(mWaitingView != null) {
			mWaitingView.destroy();
		}
	}
	
	/** 发送兑吧请求 */
	public void sendDuibaRequest(){
		// With no logged-in user nothing is sent and the WebView stays empty.
		if(ConfigManager.getInstance().isUserLoginNow()) {
			mWaitingView.displayNow(mBaseLayout);
			
			String key = "SIGN_KEY_PLACEHOLDER";
			long time = System.currentTimeMillis();
			String userId = ConfigManager.getInstance().getCurrentUserIdString();
			// The sign is the MD5 of the user id, the millisecond timestamp and the key joined in
			// that order. The same timestamp string goes into the request; for user 42 at time
			// 1000 the hashed text is "421000" followed by the key.
			String md5Value = CommonTools.stringToMD5(userId + time + key);
			DuibaUrlRequest request = new DuibaUrlRequest(this);
			request.setUid(userId);
			request.setTimestamp(time + "");
			request.setSign(md5Value);
			// The result comes back to onNetworkCallback, because this page is the request's
			// listener.
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}
	
	public void onNetworkCallback(NetworkRequest request) {
		// The indicator is hidden first, so it goes away on failure as well as on success.
		mWaitingView.hideNow();
		if(request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~",	Toast.LENGTH_SHORT).show();
		}else if(request instanceof DuibaUrlRequest) {
			DuibaUrlRequest response = (DuibaUrlRequest)request;
			mHttpUrl = response.data;
			// A null link leaves the WebView's current content unchanged.
			if(mHttpUrl != null) {
				mWebView.loadUrl(checkUrl(mHttpUrl));
			}
		}
	}

	/** 检查链接头部是否有http://, 没有则加上 */
	private String checkUrl(String s) {
		if(s != null && s.length() > 0) {
			s = s.trim();
			if(!s.startsWith("http://") && !s.startsWith("https://")){
				s = "http://" + s;
			}
		}
		return s;
	}
	
	public static Page createPage(HashMap<String, Object> params){
		// Builds the page and passes the parameter map straight to onReceivePageParams.
		Page page = new DuibaPage();
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if(params != null && params.isEmpty()) {
			
		}
	}

}
