/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): a tab as Browser.tabs
 * reports it.
 */
package com.uc.addon.sdk.remote.protocol;

public class TabProperties {

	public int id;
}
