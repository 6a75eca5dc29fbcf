/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): a Weibo share of text and
 * picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
