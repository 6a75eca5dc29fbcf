/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): what Browser.tabs.update
 * changes in a tab.
 */
package com.uc.addon.sdk.remote.protocol;

public class TabUpdateProperties {

	public String url;
	public boolean isActive;
}
