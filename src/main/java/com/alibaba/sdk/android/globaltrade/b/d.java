package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.HttpHelper;

import java.util.Map;

/**
 * Task for showItemDetailByItemId. The id is already numeric, so no lookup comes before the URL is
 * built.
 */
final class d extends AbsRunnable {

	final a f;
	final TradeProcessCallback a_5;
	final int b;
	final long c;
	final Map d;
	final Activity e;

	d(a service,
			TradeProcessCallback tradeProcessCallback, int openType, long itemId, Map extras, Activity activity) {
		f = service;
		a_5 = tradeProcessCallback;
		b = openType;
		c = itemId;
		d = extras;
		e = activity;
	}

	@Override
	public final void runWithoutException() {
		a service = f;
		TradeProcessCallback tradeProcessCallback = a_5;
		int openType = b;
		// Arguments follow the template order: item id, then encoded extras, or "" when extras is
		// null.
		String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, c,d != null ? HttpHelper.encodeRequest(d) : "");
		if (!TextUtils.isEmpty(itemDetailURL)) {
			com.alibaba.sdk.android.trade.item.a.a.a(e, a_5, itemDetailURL);
		}
	}
}
