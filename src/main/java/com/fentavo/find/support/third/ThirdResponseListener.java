/*
 * Callback with one completion method per share target, each reporting success or failure.
 */
package com.fentavo.find.support.third;

public interface ThirdResponseListener {
	public void doCompleteQQ(boolean success);
	public void doCompleteWeixin(boolean success);
	public void doCompleteSina(boolean success);
}
