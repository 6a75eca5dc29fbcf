/*
 * Adds three listener types on top of PullToRefreshListView, with both header and footer enabled.
 * The base calls notifyHeaderRefresh or notifyFooterRefresh when a released pull starts a refresh,
 * and calls notifyMoving, notifyStopMoving and notifyOverScrolled from its touch handling. Each
 * override lets the base tell its PullToRefreshListener first, then the listener set here, if any.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;

import com.fentavo.find.widget.pullToRefresh.PullToRefreshListView;

/**
 * Pull-to-refresh around a waterfall or list: header and footer, reported to OnHeaderRefreshListener and OnFooterRefreshListener; finger moves go to the CallbackListener.
 */
public class PullToRefreshContentView extends PullToRefreshListView {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshContentView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshContentView view);
	}

	public interface CallbackListener {
		public void onMoving();

		public void onStopMoving();

		public void onOverScrolled();
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener = null;
	private OnFooterRefreshListener mOnFooterRefreshListener = null;
	private CallbackListener mCallbackListener = null;

	public PullToRefreshContentView(Context context) {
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
		super.notifyFooterRefresh();
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Overloads the base setListener by parameter type, so a PullToRefreshListener and a
	 * CallbackListener can both be held.
	 */
	public void setListener(CallbackListener listener) {
		mCallbackListener = listener;
	}

	/**
	 * Runs on every move event the view dispatches, not only during a pull, so onMoving can fire
	 * many times per gesture.
	 */
	@Override
	protected void notifyMoving() {
		super.notifyMoving();
		if (mCallbackListener != null) {
			mCallbackListener.onMoving();
		}
	}

	@Override
	protected void notifyStopMoving() {
		super.notifyStopMoving();
		if (mCallbackListener != null) {
			mCallbackListener.onStopMoving();
		}
	}

	/**
	 * Fires once per pull, when a downward pull starts while the content is already at its top.
	 */
	@Override
	protected void notifyOverScrolled() {
		super.notifyOverScrolled();
		if (mCallbackListener != null) {
			mCallbackListener.onOverScrolled();
		}
	}
}
