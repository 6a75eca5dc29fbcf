/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): a paid trade. The
 * stand-in never pays, so none is made.
 */
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
