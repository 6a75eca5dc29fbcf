/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): a text-only Weibo share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public TextObject mediaObject;
}
