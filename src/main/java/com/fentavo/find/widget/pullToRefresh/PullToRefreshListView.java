package com.fentavo.find.widget.pullToRefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.myfind.listener.MyTabScrollTopListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A vertical container for one scrolling view (a list or a waterfall) added by the caller. Pulled
 * down while the content is at its top, refresh_header comes out above it; released once the
 * header is fully out, the header refresh starts and the header stays until
 * onHeaderRefreshComplete(). Pulled up at the bottom, refresh_footer does the same below it.
 * The header sits above the content with a negative top margin equal to its height; pulling
 * moves that margin, which moves the content and the footer with it.
 *
 * The pull-to-refresh views of widget.pubuliu extend this class and report the refreshes to
 * their own listener types.
 */
public class PullToRefreshListView extends LinearLayout {

	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	// the content moves by half the finger's move
	private static final float PULL_RATE = 0.5f;

	private View mHeaderView = null;
	private ImageView mHeaderImage = null;
	private View mHeaderProgress = null;
	private TextView mHeaderText = null;
	private TextView mHeaderUpdatedAt = null;
	private int mHeaderHeight = 0;
	private int mHeaderState = STATE_PULL;

	private View mFooterView = null;
	private ImageView mFooterImage = null;
	private View mFooterProgress = null;
	private TextView mFooterText = null;
	private int mFooterHeight = 0;
	private int mFooterState = STATE_PULL;

	private boolean mHasHeader = true;
	private boolean mHasFooter = true;
	private boolean mGestureAvailable = true;

	private int mTouchSlop = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	// 1 while the header is pulled, -1 while the footer is, 0 otherwise
	private int mPullDirection = 0;

	private float mGestureStartY = 0;
	private boolean mDirectionReported = false;

	private PullToRefreshListener mListener = null;
	private MyTabScrollTopListener mMyTabScrollTopListener = null;

	public PullToRefreshListView(Context context) {
		this(context, true, true);
	}

	protected PullToRefreshListView(Context context, boolean hasHeader, boolean hasFooter) {
		super(context);
		mHasHeader = hasHeader;
		mHasFooter = hasFooter;
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// refresh_header and refresh_footer have fixed heights
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_progress_find);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdatedAt = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderHeight = mHeaderView.getLayoutParams().height;
		LayoutParams header_lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		header_lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, header_lp);

		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterHeight = mFooterView.getLayoutParams().height;
	}

	public void setListener(PullToRefreshListener listener) {
		mListener = listener;
	}

	public void setMyTabScrollTopListener(MyTabScrollTopListener listener) {
		mMyTabScrollTopListener = listener;
	}

	/** While false (e.g. a banner in the content is being swiped) no pull starts. */
	public void setGestureAvailable(boolean available) {
		mGestureAvailable = available;
	}

	/** Views built in code call this after adding their content. */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		updateSubView();
	}

	/** Puts the footer after the content added so far. */
	public void updateSubView() {
		if (mHasFooter) {
			if (mFooterView.getParent() == this) {
				removeView(mFooterView);
			}
			addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		}
	}

	public void onHeaderRefreshComplete() {
		if (mHeaderState == STATE_REFRESHING) {
			setHeaderTopMargin(-mHeaderHeight);
			setHeaderState(STATE_PULL);
			mHeaderUpdatedAt.setText("更新于：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			mHeaderUpdatedAt.setVisibility(View.VISIBLE);
		}
	}

	public void onFooterRefreshComplete() {
		if (mFooterState == STATE_REFRESHING) {
			setHeaderTopMargin(-mHeaderHeight);
			setFooterState(STATE_PULL);
		}
	}

	// called when a pull is released far enough; the subclasses also tell their own listeners
	protected void notifyHeaderRefresh() {
		if (mListener != null) {
			mListener.onPullToRefreshHeaderRefresh(this);
		}
	}

	protected void notifyFooterRefresh() {
		if (mListener != null) {
			mListener.onPullToRefreshFooterRefresh(this);
		}
	}

	// called while a finger moves over the view, when it lifts, and when a pull starts at the top
	protected void notifyMoving() {
		if (mListener != null) {
			mListener.onPullToRefreshMoving();
		}
	}

	protected void notifyStopMoving() {
		if (mListener != null) {
			mListener.onPullToRefreshStopMoving();
		}
	}

	protected void notifyOverScrolled() {
		if (mListener != null) {
			mListener.onPullToRefreshOverScrolled();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mGestureStartY = ev.getY();
			mDirectionReported = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// the first clear move of a gesture tells which way the content goes
			float dy = ev.getY() - mGestureStartY;
			if (!mDirectionReported && Math.abs(dy) > mTouchSlop) {
				mDirectionReported = true;
				if (mMyTabScrollTopListener != null) {
					if (dy < 0) {
						mMyTabScrollTopListener.upScroll();
					} else {
						mMyTabScrollTopListener.downScroll();
					}
				}
			}
			notifyMoving();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			notifyStopMoving();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mGestureAvailable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPullIfNeeded(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mGestureAvailable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// nothing in the content took the touch: follow it here
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullDirection == 0) {
				startPullIfNeeded(ev);
			}
			if (mPullDirection != 0) {
				pull((int) ((ev.getY() - mDownY) * PULL_RATE));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullDirection != 0) {
				release();
			}
			mPullDirection = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A vertical move past the touch slop starts a pull when the content can scroll no further
	 * that way and no refresh is running.
	 */
	private boolean startPullIfNeeded(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING
				|| Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
			return false;
		}
		View content = getContentView();
		if (dy > 0 && mHasHeader && !canScroll(content, -1)) {
			mPullDirection = 1;
			notifyOverScrolled();
		} else if (dy < 0 && mHasFooter && !canScroll(content, 1)) {
			mPullDirection = -1;
		} else {
			return false;
		}
		// the pull is measured from here, so the content does not jump by the slop
		mDownY = ev.getY();
		return true;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private static boolean canScroll(View content, int direction) {
		if (content instanceof AbsListView) {
			return ((AbsListView) content).canScrollList(direction);
		}
		return content != null && content.canScrollVertically(direction);
	}

	private void pull(int distance) {
		if (mPullDirection > 0) {
			int margin = -mHeaderHeight + Math.max(distance, 0);
			setHeaderTopMargin(margin);
			setHeaderState(margin >= 0 ? STATE_RELEASE : STATE_PULL);
		} else {
			int margin = -mHeaderHeight + Math.min(distance, 0);
			setHeaderTopMargin(margin);
			setFooterState(margin <= -mHeaderHeight - mFooterHeight ? STATE_RELEASE : STATE_PULL);
		}
	}

	private void release() {
		if (mPullDirection > 0 && mHeaderState == STATE_RELEASE) {
			setHeaderTopMargin(0);
			setHeaderState(STATE_REFRESHING);
			notifyHeaderRefresh();
		} else if (mPullDirection < 0 && mFooterState == STATE_RELEASE) {
			setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
			setFooterState(STATE_REFRESHING);
			notifyFooterRefresh();
		} else {
			setHeaderTopMargin(-mHeaderHeight);
		}
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = margin;
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		if (mHeaderState == state) {
			return;
		}
		mHeaderState = state;
		mHeaderImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderImage.setRotation(state == STATE_RELEASE ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderText.setText(state == STATE_REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == STATE_RELEASE ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	private void setFooterState(int state) {
		if (mFooterState == state) {
			return;
		}
		mFooterState = state;
		mFooterImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		mFooterImage.setRotation(state == STATE_RELEASE ? 180 : 0);
		mFooterProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		mFooterText.setText(state == STATE_REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == STATE_RELEASE ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
	}
}
