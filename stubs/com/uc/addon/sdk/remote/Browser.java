/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): the host browser as the
 * extension sees it. A run plays the browser through it: register binds an event receiver,
 * invoke runs a menu extension, pageFinished tells the receivers a page has loaded, and
 * tabs.invoke is a page's UCAddon.invoke. tabs and util keep what the extension did (tabs,
 * injected scripts, toasts, shares) for the run to see.
 */
package com.uc.addon.sdk.remote;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Browser {

	/** Event type of EventPageFinished. */
	public static final int EVENT_PAGE_FINISHED = 2101;

	public final Tabs tabs;
	public final Util util;
	final Context context;
	private final List<AbstractEventReceiver> receivers = new ArrayList<AbstractEventReceiver>();

	public Browser(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.tabs = new Tabs(this);
		this.util = new Util(this.context);
	}

	/** Binds the receiver to this browser; the events from now on go to it. */
	public void register(AbstractEventReceiver receiver) {
		receiver.browser = this;
		receivers.add(receiver);
	}

	/** Runs the extension, as choosing it in the browser's menu does. */
	public void invoke(AbstractExtension extension) {
		extension.browser = this;
		extension.onInvoke();
	}

	/** Tab tabId has finished loading url: the receivers get an EventPageFinished. */
	public void pageFinished(int tabId, String url) {
		EventPageFinished event = new EventPageFinished();
		event.id = tabId;
		event.url = url;
		for (AbstractEventReceiver receiver : new ArrayList<AbstractEventReceiver>(receivers)) {
			receiver.onEvent(EVENT_PAGE_FINISHED, event);
		}
	}

	void bind(AbstractJSExtension extension) {
		extension.browser = this;
	}
}
