/*
 * Footer-only variant. The base still adds the header, hidden by its negative margin, but with
 * hasHeader false a downward pull never starts. A released upward pull calls notifyFooterRefresh,
 * which tells the base's listener and then the one set here.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;

import com.fentavo.find.widget.pullToRefresh.PullToRefreshListView;

/**
 * Pull-to-refresh with the footer only: pulling up at the bottom loads the next page.
 */
public class PullToRefreshWithoutHeaderView extends PullToRefreshListView {

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshWithoutHeaderView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener = null;

	public PullToRefreshWithoutHeaderView(Context context) {
		super(context, false, true);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	protected void notifyFooterRefresh() {
		super.notifyFooterRefresh();
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}
}
