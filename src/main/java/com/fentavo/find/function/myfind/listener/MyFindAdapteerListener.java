/*
 * Callbacks an adapter uses to show or hide a waiting bar and to load the first or next page.
 */
package com.fentavo.find.function.myfind.listener;

public interface MyFindAdapteerListener {

	public void displayWaitingBarView();

	public void hideWaitingBarView();

	public void getFirstPageData();

	public void getNextPageData();
}
