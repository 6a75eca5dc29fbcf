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

	final a service;
	final TradeProcessCallback tradeProcessCallback;
	final int openType;
	final long aliId;
	final Map exParams;
	final TaokeParams taokeParams;
	final Activity activity;

	e(a service,TradeProcessCallback tradeProcessCallback, int openType, long aliId, Map exParams, TaokeParams taokeParams, Activity activity) {
		this.service = service;
		this.tradeProcessCallback = tradeProcessCallback;
		this.openType = openType;
		this.aliId = aliId;
		this.exParams = exParams;
		this.taokeParams = taokeParams;
		this.activity = activity;
	}

	@Override
	public final void run() {
		String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, aliId,exParams != null ? HttpHelper.encodeRequest(exParams) : "");
		if (itemDetailURL == null)
			return;
		// The taoke params are recorded against the numeric id before the page opens, the same
		// order as in c.
		com.alibaba.sdk.android.trade.impl.a.a.a(aliId, taokeParams);
		com.alibaba.sdk.android.trade.item.a.a.a(activity, tradeProcessCallback, itemDetailURL);
	}
}
