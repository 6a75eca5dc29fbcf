/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the global item
 * service's addresses, under the name the project's globaltrade/b classes use.
 */
package com.alibaba.sdk.android.globaltrade.a;

public class a {

	/** Global item detail page: item id, then the encoded extra parameters. */
	public static final String b = "http://detail.globaltrade.example/item.htm?id=%s&%s";
}
