/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): how a trade ends. The
 * stand-in never pays, so only onFailure is called.
 */
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {

	public void onPaySuccess(TradeResult tradeResult);

	public void onFailure(int code, String msg);
}
