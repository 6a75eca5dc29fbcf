/*
 * Same pattern for this view: header and footer listeners over PullToRefreshListView, with both
 * sides enabled. When a released pull enters the refreshing state, the base's notify methods run.
 * The overrides tell the base's own listener first and then this class's listener, passing this
 * view.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;

import com.fentavo.find.widget.pullToRefresh.PullToRefreshListView;

/**
 * Pull-to-refresh around the message lists: header and footer.
 */
public class PullToRefreshMyFindView extends PullToRefreshListView {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshMyFindView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshMyFindView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener = null;
	private OnFooterRefreshListener mOnFooterRefreshListener = null;

	public PullToRefreshMyFindView(Context context) {
		super(context, true, true);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	protected void notifyHeaderRefresh() {
		super.notifyHeaderRefresh();
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void notifyFooterRefresh() {
		// The footer stays in its refreshing state, and new pulls are ignored, until
		// onFooterRefreshComplete is called.
		super.notifyFooterRefresh();
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}
}
