/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the item pages, under
 * the name the project's globaltrade/b classes use. An opened detail page is kept in pageUrls
 * and the trade ends unpaid: the callback gets onFailure with USER_CANCEL.
 */
package com.alibaba.sdk.android.trade.item;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class a {

	public static final a a = new a();

	/** The detail pages opened, in order. */
	public final List<String> pageUrls = new ArrayList<String>();

	/**
	 * The numeric item id of an open item id. Only an open id made of digits names an item here;
	 * for any other the callback gets onFailure and the answer is null.
	 */
	public Long a(String openItemId, TradeProcessCallback callback) {
		try {
			return Long.valueOf(openItemId);
		} catch (NumberFormatException e) {
			CommonUtils.onFailure(callback, ResultCode.create(14, "openItemId"));
			return null;
		}
	}

	/**
	 * Opens the detail page at url. Nothing is bought there, so the trade ends as cancelled.
	 */
	public void a(Activity activity, TradeProcessCallback callback, String url) {
		synchronized (pageUrls) {
			pageUrls.add(url);
		}
		CommonUtils.onFailure(callback, ResultCode.USER_CANCEL);
	}
}
