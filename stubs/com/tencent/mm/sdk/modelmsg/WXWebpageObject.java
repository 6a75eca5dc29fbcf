/*
 * Stand-in for the WeChat open SDK (the real one can't be had): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
