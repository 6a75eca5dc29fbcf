package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.HttpHelper;

import java.util.Map;

/**
 * Taoke counterpart of b. It runs as a plain Runnable instead of an AbsRunnable.
 */
final class c implements Runnable {

	final a service;
	final String openItemId;
	final TradeProcessCallback tradeProcessCallback;
	final Map extras;
	final int openType;
	final TaokeParams taokeParams;
	final Activity activity;

	c(a service,
			String openItemId, TradeProcessCallback tradeProcessCallback, Map extras, int openType, TaokeParams taokeParams, Activity activity) {
		this.service = service;
		this.openItemId = openItemId;
		this.tradeProcessCallback = tradeProcessCallback;
		this.extras = extras;
		this.openType = openType;
		this.taokeParams = taokeParams;
		this.activity = activity;
	}

	@Override
	public final void run() {
		com.alibaba.sdk.android.trade.item.a manager = com.alibaba.sdk.android.trade.item.a.a;
		// A null id ends the task, so neither the taoke params nor the page are touched.
		Long itemId = manager.a(openItemId, tradeProcessCallback);
		if (null != itemId) {
			String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, itemId,extras != null ? HttpHelper.encodeRequest(extras) : "");
			if (!TextUtils.isEmpty(itemDetailURL)) {
				// The taoke params are recorded against the resolved item id before the detail
				// page is opened.
				com.alibaba.sdk.android.trade.impl.a.a.a(itemId, taokeParams);
				com.alibaba.sdk.android.trade.item.a.a.a(activity, tradeProcessCallback, itemDetailURL);
			}
		}
	}
}
