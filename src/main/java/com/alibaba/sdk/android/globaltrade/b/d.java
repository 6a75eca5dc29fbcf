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

	final a service;
	final TradeProcessCallback tradeProcessCallback;
	final int openType;
	final long itemId;
	final Map extras;
	final Activity activity;

	d(a service,
			TradeProcessCallback tradeProcessCallback, int openType, long itemId, Map extras, Activity activity) {
		this.service = service;
		this.tradeProcessCallback = tradeProcessCallback;
		this.openType = openType;
		this.itemId = itemId;
		this.extras = extras;
		this.activity = activity;
	}

	@Override
	public final void runWithoutException() {
		// Arguments follow the template order: item id, then encoded extras, or "" when extras is
		// null.
		String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, itemId,extras != null ? HttpHelper.encodeRequest(extras) : "");
		if (!TextUtils.isEmpty(itemDetailURL)) {
			com.alibaba.sdk.android.trade.item.a.a.a(activity, tradeProcessCallback, itemDetailURL);
		}
	}
}
