/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the item service,
 * handed out by AlibabaSDK.getService.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public interface ItemService {

	/**
	 * Opens the detail page of an item with taoke (affiliate) parameters; the trade's outcome goes
	 * to the callback.
	 */
	public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
			long itemId, int type, Map<String, String> exParams, TaokeParams taokeParams);
}
