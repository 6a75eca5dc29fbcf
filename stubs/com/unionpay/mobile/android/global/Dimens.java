/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had): the dimensions of its
 * views, in pixels.
 */
package com.unionpay.mobile.android.global;

public class Dimens {

	public static int contentMargin = 10;
}
