/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): a script for
 * Browser.tabs.loadJavascript.
 */
package com.uc.addon.sdk.remote.protocol;

public class JSParam {

	public String javascript;
}
