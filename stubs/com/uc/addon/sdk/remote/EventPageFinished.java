/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): a tab finished loading a
 * page, event type Browser.EVENT_PAGE_FINISHED.
 */
package com.uc.addon.sdk.remote;

public class EventPageFinished extends EventBase {

	/** The tab's id. */
	public int id;
	public String url;
}
