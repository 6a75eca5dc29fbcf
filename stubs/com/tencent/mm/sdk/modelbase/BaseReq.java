/*
 * Stand-in for the WeChat open SDK (the real one can't be had): a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** 1 sign-in, 2 share, 5 pay. */
	public abstract int getType();
}
