package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.HttpHelper;

import java.util.Map;

/**
 * Task for showTaokeItemDetailByItemId, run as a plain Runnable.
 */
final class e implements Runnable {

	final a g;
	final TradeProcessCallback a_4;
	final int b;
	final long c;
	final Map d;
	final TaokeParams e;
	final Activity f;

	e(a service,TradeProcessCallback tradeProcessCallback, int openType, long aliId, Map exParams, TaokeParams taokeParams, Activity activity) {
		g = service;
		a_4 = tradeProcessCallback;
		b = openType;
		c = aliId;
		d = exParams;
		e = taokeParams;
		f = activity;
	}

	@Override
	public final void run() {
		a service = g;
		TradeProcessCallback tradeProcessCallback = a_4;
		int openType = b;
		String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, c,d != null ? HttpHelper.encodeRequest(d) : "");
		if (itemDetailURL == null)
			return;
		// The taoke params are recorded against the numeric id before the page opens, the same
		// order as in c.
		com.alibaba.sdk.android.trade.impl.a.a.a(c, e);
		com.alibaba.sdk.android.trade.item.a.a.a(f, a_4, itemDetailURL);
	}
}
