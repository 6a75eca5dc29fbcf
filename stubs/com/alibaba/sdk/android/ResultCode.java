/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): a result code and its
 * message, as the trade callbacks report them.
 */
package com.alibaba.sdk.android;

public class ResultCode {

	/** The order could not be confirmed after the trade. */
	public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(1004, "query order result exception");
	/** The user left the trade without paying. */
	public static final ResultCode USER_CANCEL = new ResultCode(1002, "user cancel");

	public final int code;
	public final String message;

	private ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * A code with its message, e.g. create(14, "itemId") for a bad itemId parameter.
	 */
	public static ResultCode create(int code, String message) {
		return new ResultCode(code, message);
	}
}
