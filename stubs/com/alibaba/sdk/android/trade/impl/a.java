/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the taoke (affiliate)
 * parameters recorded for each item, under the name the project's globaltrade/b classes use.
 */
package com.alibaba.sdk.android.trade.impl;

import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.HashMap;
import java.util.Map;

public class a {

	public static final a a = new a();

	/** Taoke parameters by item id. */
	public final Map<Long, TaokeParams> taokeParams = new HashMap<Long, TaokeParams>();

	public synchronized void a(long itemId, TaokeParams params) {
		taokeParams.put(itemId, params);
	}
}
