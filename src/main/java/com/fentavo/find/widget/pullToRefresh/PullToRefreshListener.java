/*
 * Declares callbacks for pull-to-refresh movement, overscroll, and header or footer refresh; both
 * refresh callbacks receive a ViewGroup.
 */
package com.fentavo.find.widget.pullToRefresh;

import android.view.ViewGroup;

public interface PullToRefreshListener{
	public void onPullToRefreshStopMoving();
	public void onPullToRefreshMoving();
	public void onPullToRefreshOverScrolled();
	public void onPullToRefreshHeaderRefresh(ViewGroup pullToRefreshBase);
	public void onPullToRefreshFooterRefresh(ViewGroup pullToRefreshBase);
}
