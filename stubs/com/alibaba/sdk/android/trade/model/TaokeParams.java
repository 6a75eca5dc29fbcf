/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the taoke (affiliate)
 * parameters of a trade.
 */
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {

	public String pid;
	public String unionId;
}
