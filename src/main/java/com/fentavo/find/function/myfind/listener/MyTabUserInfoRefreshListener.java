/*
 * Single callback that asks the listener to refresh user information.
 */
package com.fentavo.find.function.myfind.listener;

public interface MyTabUserInfoRefreshListener {
	public void refresh();

}
