/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the global item service.
 * Its implementation is the project's com.alibaba.sdk.android.globaltrade.b.a.
 */
package com.alibaba.sdk.android.globaltrade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

public interface GlobalItemService {

	public void showItemDetailByItemId(Activity activity, TradeProcessCallback callback, UiSettings settings, long itemId,
			int openType, Map<String, String> extras);

	public void showItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, UiSettings settings,
			String openItemId, int openType, Map<String, String> extras);

	public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, UiSettings settings,
			long itemId, int openType, Map<String, String> exParams, TaokeParams taokeParams);

	public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, UiSettings settings,
			String openItemId, int openType, Map<String, String> exParams, TaokeParams taokeParams);
}
