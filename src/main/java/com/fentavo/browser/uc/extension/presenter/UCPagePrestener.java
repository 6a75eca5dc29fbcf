package com.fentavo.browser.uc.extension.presenter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import com.fentavo.browser.uc.extension.util.AppConstants;
import com.uc.addon.sdk.remote.AbstractJSExtension;
import com.uc.addon.sdk.remote.Browser;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责类似Java层接收JS的持住类，由UC浏览器插件类直接进行调用
 * 
 * @file UCPagePrestener.java
 * 
 */
public class UCPagePrestener extends AbstractJSExtension {

	/** 分享方法名称 */
	private static final String METHOD_SHARE_PRICE = "sharePrice";
	
	private static final String TAG = "UCPagePrestener";
	/** 分享按钮点击的最大间隔时间为1秒 */
	private static final long SHARE_CLICK_MAX_INTERVAL = 1000;
	/**
	 * Static, so every instance shares one throttle. It is claimed when an accepted click arrives
	 * and set again once the share has been dispatched.
	 */
	private static volatile long lastTimeClickShare = 0;

	private static synchronized boolean tryAcquireShare(long now) {
		if (now - lastTimeClickShare < SHARE_CLICK_MAX_INTERVAL) {
			return false;
		}
		lastTimeClickShare = now;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.uc.addon.sdk.remote.AbstractJSExtension#onInvoke(int, java.lang.String, java.lang.String)
	 */
	@Override
	public String onInvoke(int tabId, String method, String argsJson) {
		// Unknown methods return null.
		String result = null;

		if (METHOD_SHARE_PRICE.equals(method)) {
			// Share the price, get the all share link.
			result = sharePrice(tabId, argsJson);
		}

		return result;
	}

	/**
	 * argsJson must be a JSON object with a string "text". A malformed body or a missing key
	 * yields result false with the parser's message.
	 */
	private String sharePrice(final int tabId, String sharedText) {
		/*
		  {"result":true}当分享正常时 {"result":false,
		  "error":"Share component is using"}当分享按钮间隔点击时
		 */
		JSONObject jsonResult = new JSONObject();
		final Calendar calendar = Calendar.getInstance();
		final long currentTime = calendar.getTimeInMillis();
		
		// The window runs from the last accepted click or dispatched share. If it was at 10,000 ms, a
		// click at 10,600 is refused and one at 11,000 passes, since 1000 is not below 1000. This
		// uses wall-clock time, so a clock change shifts the window.
		if (!tryAcquireShare(currentTime)) {
			// 现阶段只处理点击过于频繁
			try {
				jsonResult.put("result", false);
				jsonResult.put("error", "Share component is using");
			} catch (JSONException e) {
				// TODO 目前为空
			}
		} else {
			try {
				JSONObject json = new JSONObject(sharedText);
				final String shareText = json.getString("text");
				
				Browser browser = this.getBrowser();
					
				browser.util.getBrowserScreenShot(new ValueCallback<String>(){
						
					@Override
					public void onReceiveValue(String valueCallback) {
						onReceivedBitmap(valueCallback, shareText);
					}
				});
				
				// true only means the screenshot was requested; the share itself runs later, in
				// the callback.
				jsonResult.put("result", true);
				
				// 统计一次分享价格按钮点击量
				MobclickAgent.onEvent(this.getApplicationContext(), AppConstants.page_share_price_click_id);
			} catch (JSONException e) {
				try {
					jsonResult.put("result", false);
					jsonResult.put("error", e.getMessage());
				} catch (JSONException e1) {
					// TODO 目前为空
				}

				Log.e(TAG, e.getMessage());
			}
		}
		
		return jsonResult.toString();
	}
	
	 /**
	  * picPath is the value handed back by the browser's screenshot callback, parsed as a URI
	  * string.
	  */
	 private void onReceivedBitmap(String picPath, String textShare)
	{
		Intent shareIntent = new Intent("android.intent.action.SEND");
		// 设置分享的文本
		shareIntent.putExtra("android.intent.extra.TEXT", textShare);
		// 这里的“URL”字段表示将会在分享编辑页的底部显示的一个链接文本框
		String links = "http://mw.uc.cn/r?id=taotaosoushare";
		shareIntent.putExtra("url", links);
		// 如果要想分享一个文件，必须要先将文件转化成Uri对象
		Uri image = Uri.parse(picPath);
		// 设置分享的文件
		shareIntent.putExtra("android.intent.extra.STREAM", image);
		// 设置分享文件类型
		shareIntent.setType("image/*");

		Browser browser = this.getBrowser();
		
		browser.util.share(shareIntent);
		
		Calendar calendar = Calendar.getInstance();
		
		// Set after share() returns, which restarts the throttle window.
		lastTimeClickShare = calendar.getTimeInMillis();
	}
}
