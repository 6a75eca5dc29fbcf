/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): a request sent to the Weibo
 * client.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

	public String transaction;
}
