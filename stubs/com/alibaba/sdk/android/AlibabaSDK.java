/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): its entry point.
 * asyncInit finishes with onSuccess, and getService hands out the trade services: the item
 * service of this stand-in, and for GlobalItemService the project's own implementation. No
 * service takes a payment: each detail page ends in TradeProcessCallback.onFailure.
 */
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.util.HttpHelper;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class AlibabaSDK {

	/** Item detail page: item id, then the encoded extra parameters. */
	private static final String ITEM_DETAIL_URL = "http://detail.trade.example/item.htm?id=%s&%s";

	private static ItemService sItemService = null;
	private static GlobalItemService sGlobalItemService = null;

	/**
	 * Initialises on the main thread: calls back onSuccess, then runs the tasks that waited for
	 * it.
	 */
	public static void asyncInit(Context context, final InitResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess();
				}
				CommonUtils.initFinished();
			}
		});
	}

	/**
	 * The service of the given type, or null for a type this stand-in does not serve.
	 */
	public static synchronized <T> T getService(Class<T> type) {
		if (type == ItemService.class) {
			if (sItemService == null) {
				sItemService = new ItemService() {
					@Override
					public void showTaokeItemDetailByItemId(final Activity activity, final TradeProcessCallback callback,
							TaeWebViewUiSettings settings, final long itemId, int type, final Map<String, String> exParams,
							final TaokeParams taokeParams) {
						CommonUtils.startInitWaitTask(activity, callback, new Runnable() {
							@Override
							public void run() {
								String url = String.format(ITEM_DETAIL_URL, itemId, exParams != null ? HttpHelper.encodeRequest(exParams) : "");
								com.alibaba.sdk.android.trade.impl.a.a.a(itemId, taokeParams);
								com.alibaba.sdk.android.trade.item.a.a.a(activity, callback, url);
							}
						}, "api_showTaokeItemDetail");
					}
				};
			}
			return type.cast(sItemService);
		}
		if (type == GlobalItemService.class) {
			if (sGlobalItemService == null) {
				sGlobalItemService = new com.alibaba.sdk.android.globaltrade.b.a();
			}
			return type.cast(sGlobalItemService);
		}
		return null;
	}
}
