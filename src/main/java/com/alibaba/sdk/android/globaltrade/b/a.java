package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

/**
 * 商品相关操作实现
 */
public final class a implements GlobalItemService {


	@Override
	public final void showItemDetailByItemId(Activity activity,TradeProcessCallback tradeProcessCallback, UiSettings settings,long itemId,int openType,Map<String, String> extras) {

        // Unlike the open-id variants, itemId is not checked here, so zero or negative ids go
        // straight into the detail URL built by d.
        CommonUtils.startInitWaitTask(activity, tradeProcessCallback, new d(this,tradeProcessCallback,openType,itemId,extras,activity), "api_global_showItemDetail");
	}

	@Override
	public final void showItemDetailByOpenItemId(Activity activity,TradeProcessCallback tradeProcessCallback, UiSettings uiSettings,String openItemId,int openType, Map<String, String> extras) {

		// Null or empty open ids fail at once with code 14 naming "itemId", and no task is queued.
		if(TextUtils.isEmpty(openItemId)){
			CommonUtils.onFailure(tradeProcessCallback,ResultCode.create(14,"itemId"));
			return;
		}

		CommonUtils.startInitWaitTask(activity, tradeProcessCallback, new b(this, openItemId, tradeProcessCallback, extras, openType, activity),"api_global_showItemDetail");
	}

	@Override
	public final void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback tradeProcessCallback, UiSettings uiSettings,long aliId,int openType, Map<String, String> exParams,TaokeParams taokeParams) {
		// Only taokeParams and its pid are checked. aliId is not, even though the message lists
		// itemId.
		if(taokeParams == null || TextUtils.isEmpty(taokeParams.pid)){
			CommonUtils.onFailure(tradeProcessCallback,ResultCode.create(14,"itemId, taokeParams,taokeParams.pid"));
			return;
		}

        CommonUtils.startInitWaitTask(activity, tradeProcessCallback, new e(this,tradeProcessCallback,openType,aliId,exParams,taokeParams,activity), "api_global_showTaokeItemDetail");
	}

	@Override
	public final void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback tradeProcessCallback,
			UiSettings uiSettings, String openItemId, int openType,Map<String,String> exParams, TaokeParams taokeParams) {
         // openItemId is only null-checked here, so an empty string is queued, unlike
         // showItemDetailByOpenItemId.
         if(openItemId==null||taokeParams==null||TextUtils.isEmpty(taokeParams.pid)){
        	 CommonUtils.onFailure(tradeProcessCallback,ResultCode.create(14, "itemId, taokeParams, taokeParams.pid"));
        	 return;
         }
        CommonUtils.startInitWaitTask(activity, tradeProcessCallback, new c(this, openItemId, tradeProcessCallback, exParams, openType, taokeParams, activity), "api_global_showTaokeItemDetail");
	}

}
