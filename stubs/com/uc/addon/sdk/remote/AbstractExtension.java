/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): an extension's menu entry.
 * The host (Browser.invoke) binds it to itself and calls onInvoke.
 */
package com.uc.addon.sdk.remote;

import android.content.Context;

public abstract class AbstractExtension {

	Browser browser = null;

	public abstract void onInvoke();

	public Browser getBrowser() {
		return browser;
	}

	public Context getApplicationContext() {
		return browser != null ? browser.context : null;
	}
}
