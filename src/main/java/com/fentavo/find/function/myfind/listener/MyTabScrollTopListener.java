/*
 * Callbacks that report an upward or a downward scroll to the listener.
 */
package com.fentavo.find.function.myfind.listener;

public interface MyTabScrollTopListener {
	public void upScroll();

	public void downScroll();
}
