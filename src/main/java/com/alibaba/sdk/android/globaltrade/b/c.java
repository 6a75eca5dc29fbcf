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

	final a g;
	final String a_4;
	final TradeProcessCallback b;
	final Map c;
	final int d;
	final TaokeParams e;
	final Activity f;

	c(a service,
			String openItemId, TradeProcessCallback tradeProcessCallback, Map extras, int openType, TaokeParams taokeParams, Activity activity) {
		g = service;
		a_4 = openItemId;
		b = tradeProcessCallback;
		c = extras;
		d = openType;
		e = taokeParams;
		f = activity;
	}

	@Override
	public final void run() {
		com.alibaba.sdk.android.trade.item.a manager = com.alibaba.sdk.android.trade.item.a.a;
		// A null id ends the task, so neither the taoke params nor the page are touched.
		Long itemId = manager.a(a_4, b);
		if (null != itemId) {
			a service = g;
			TradeProcessCallback tradeProcessCallback = b;
			int openType = d;
			String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, itemId,c != null ? HttpHelper.encodeRequest(c) : "");
			if (!TextUtils.isEmpty(itemDetailURL)) {
				// The taoke params are recorded against the resolved item id before the detail
				// page is opened.
				com.alibaba.sdk.android.trade.impl.a.a.a(itemId, e);
				com.alibaba.sdk.android.trade.item.a.a.a(f, b, itemDetailURL);
			}
		}
	}
}
