/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): a toast for
 * Browser.util.showToast.
 */
package com.uc.addon.sdk.remote.protocol;

public class ToastBuilder {

	public final String text;
	/** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
	public final int duration;

	private ToastBuilder(String text, int duration) {
		this.text = text;
		this.duration = duration;
	}

	public static ToastBuilder makeText(String text, int duration) {
		return new ToastBuilder(text, duration);
	}
}
