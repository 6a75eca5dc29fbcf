/*
 * Builds a white screen with a navigation bar and, below it, a WebView with JavaScript on, then
 * loads the Taobao authorise address that asks for a token reply. Every navigation passes through
 * onRedirect. When the WebView reaches the callback address, the token, user id and nick are read
 * from the URL fragment and sent to UserRegisterPage if it exists, and this page goes back. The
 * WebView is stopped and destroyed only after the out animation ends.
 */
package com.fentavo.find.function.login;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

/**
 * 淘宝登录: the Taobao authorisation page runs in a WebView. Its redirect carries access_token,
 * taobao_user_id and taobao_user_nick in the fragment; they go to UserRegisterPage as token, uid
 * and nick, which logs in through the "taobao" platform.
 */
public class TaobaoLogin extends Page {
	/**
	 * Serves both as the redirect_uri in AUTHORIZE_URL and as the prefix onRedirect matches, so
	 * the two stay in step only while both use this constant.
	 */
	private static final String REDIRECT_URI = "http://www.shopsearch.example/taobao/callback";
	private static final String AUTHORIZE_URL = "https://oauth.taobao.com/authorize?response_type=token&view=wap"
			+ "&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=" + REDIRECT_URI;
	
	private RelativeLayout mBaseRelativeLayout = null;
	private WebView webView = null;
	
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new TaobaoLogin();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseRelativeLayout = new RelativeLayout(getActivity());
		mBaseRelativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBaseRelativeLayout.setBackgroundColor(Color.WHITE);
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("淘宝登录");
		NavigationBar mNavigationBar = new NavigationBar(getActivity(), state);
		mNavigationBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT));
		mBaseRelativeLayout.addView(mNavigationBar);
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The WebView fills the screen but starts one bar height down, so the navigation bar added
		// before it stays uncovered.
		lp.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
		webView = new WebView(getActivity());
		webView.setLayoutParams(lp);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onRedirect(url);
			}
		});
		mBaseRelativeLayout.addView(webView);
		webView.loadUrl(AUTHORIZE_URL);
		
		startAnimationIn();
		return mBaseRelativeLayout;
	}
	
	/**
	 * Returns false for every page but the redirect, which the WebView then loads itself.
	 */
	private boolean onRedirect(String url) {
		// Any other address, including the authorise pages themselves, is left to the WebView.
		if (url == null || !url.startsWith(REDIRECT_URI)) {
			return false;
		}
		// A fragment is not a query, so it is put after "?" on the callback address to let
		// getQueryParameter decode its pairs. Example:
		// ".../callback#access_token=abc&taobao_user_id=7" becomes
		// ".../callback?access_token=abc&taobao_user_id=7", giving token "abc" and uid "7".
		// Without a fragment the text "null" is appended and no token is found.
		Uri fragment = Uri.parse(REDIRECT_URI + "?" + Uri.parse(url).getEncodedFragment());
		String token = fragment.getQueryParameter("access_token");
		// With no token nothing is sent, but the page still goes back below.
		if (token != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", token);
			params.put("uid", fragment.getQueryParameter("taobao_user_id"));
			params.put("nick", fragment.getQueryParameter("taobao_user_nick"));
			Page page = PageManager.getInstance().getPage("UserRegisterPage");
			if (page != null) {
				page.onReceivePageParams(params);
			}
		}
		PageManager.getInstance().back();
		// Returning true keeps the WebView from loading the callback address once the page is
		// closing.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {

	}

	@Override
	public void onAnimationOutFinished() {
		// The null check keeps a second call, or a call before onCreateView, from touching a
		// WebView that is already destroyed or was never made.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		mBaseRelativeLayout = null;
	}
}
