package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.HttpHelper;

import java.util.Map;

/**
 * Task for showItemDetailByOpenItemId: it turns the open id into a numeric item id, then opens the
 * detail page.
 */
final class b extends AbsRunnable {

    final a service;
    final String openItemId;
    final TradeProcessCallback tradeProcessCallback;
    final Map extras;
    final int openType;
    final Activity activity;

    b(a service,
                    String openItemId, TradeProcessCallback tradeProcessCallback, Map extras, int openType,
                    Activity activity) {
        this.service = service;
        this.openItemId = openItemId;
        this.tradeProcessCallback = tradeProcessCallback;
        this.extras = extras;
        this.openType = openType;
        this.activity = activity;
    }

    @Override
    public final void runWithoutException() {
        com.alibaba.sdk.android.trade.item.a itemManager = com.alibaba.sdk.android.trade.item.a.a;
        // A null id ends the task. The callback goes to the resolver, and this method opens
        // nothing and reports nothing.
        Long itemId = itemManager.a(openItemId, tradeProcessCallback);
        if (null != itemId) {
            // The template takes the item id first and the encoded extras second. Null extras
            // become an empty string.
            String itemDetailURL = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, itemId,
                    extras != null ? HttpHelper.encodeRequest(extras)
                            : "");
            if (!TextUtils.isEmpty(itemDetailURL))
                com.alibaba.sdk.android.trade.item.a.a.a(activity, tradeProcessCallback, itemDetailURL);
        }
    }
}
