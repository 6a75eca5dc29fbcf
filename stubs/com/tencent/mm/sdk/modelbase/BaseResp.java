/*
 * Stand-in for the WeChat open SDK (the real one can't be had): WeChat's answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	/** The type of the request answered: 1 sign-in, 2 share, 5 pay. */
	public abstract int getType();
}
