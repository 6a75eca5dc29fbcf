/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): an extension's receiver of
 * browser events. The host (Browser.register) binds it to itself and calls onEvent.
 */
package com.uc.addon.sdk.remote;

import android.content.Context;

public abstract class AbstractEventReceiver {

	Browser browser = null;

	public abstract void onEvent(int type, EventBase event);

	public Browser getBrowser() {
		return browser;
	}

	public Context getApplicationContext() {
		return browser != null ? browser.context : null;
	}
}
