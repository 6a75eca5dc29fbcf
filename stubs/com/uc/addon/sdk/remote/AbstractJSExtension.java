/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): the Java side of a page's
 * UCAddon.invoke calls. The host (Browser.tabs.loadJavascript) binds it to a tab, and
 * Browser.tabs.invoke calls onInvoke, whose answer goes back to the page.
 */
package com.uc.addon.sdk.remote;

import android.content.Context;

public abstract class AbstractJSExtension {

	Browser browser = null;

	public abstract String onInvoke(int tabId, String method, String argsJson);

	public Browser getBrowser() {
		return browser;
	}

	public Context getApplicationContext() {
		return browser != null ? browser.context : null;
	}
}
