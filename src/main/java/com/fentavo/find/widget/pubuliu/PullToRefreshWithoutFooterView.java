/*
 * Header-only variant. Passing false for the footer means the base never adds the footer view and
 * never starts an upward pull. Only notifyHeaderRefresh is overridden; it tells the base's
 * PullToRefreshListener and then the listener set here.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;

import com.fentavo.find.widget.pullToRefresh.PullToRefreshListView;

/**
 * Pull-to-refresh with the header only: pulling down at the top refreshes.
 */
public class PullToRefreshWithoutFooterView extends PullToRefreshListView {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshWithoutFooterView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener = null;

	public PullToRefreshWithoutFooterView(Context context) {
		super(context, true, false);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	@Override
	protected void notifyHeaderRefresh() {
		super.notifyHeaderRefresh();
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}
}
