/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): string helpers.
 */
package com.uc.addon.sdk.remote.protocol;

public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
