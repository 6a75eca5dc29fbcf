package com.fentavo.find.widget.pubuliu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Base of the waterfall list: vertical drag and fling scrolling of children placed in content
 * coordinates (the view's scroll offset moves them), the scroll and recycler listeners, and the
 * scrap heap of item views waiting to be handed back to the adapter as convert views.
 */
public abstract class PLA_AbsListView extends ViewGroup {

	public interface OnScrollListener {
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
		public static final int SCROLL_STATE_FLING = 2;

		public void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface RecyclerListener {
		public void onMovedToScrapHeap(View view);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private OnScrollListener mOnScrollListener = null;
	private RecyclerListener mRecyclerListener = null;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private OverScroller mScroller = null;
	private VelocityTracker mVelocityTracker = null;
	private int mTouchSlop = 0;
	private int mMinFlingVelocity = 0;
	private int mMaxFlingVelocity = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	private float mLastY = 0;
	private boolean mBeingDragged = false;
	private boolean mGestureAvailable = true;

	private Drawable mSelector = null;
	private int mCacheColorHint = 0;

	// scrap views by view type; at most mCachedViewCount of each are kept
	private SparseArray<ArrayList<View>> mScrapViews = new SparseArray<ArrayList<View>>();
	private int mCachedViewCount = Integer.MAX_VALUE;

	public PLA_AbsListView(Context context) {
		super(context);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
		setVerticalScrollBarEnabled(true);
	}

	/** Height of everything laid out so far, headers included. */
	protected abstract int getContentHeight();

	public abstract int getFirstVisiblePosition();

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setRecyclerListener(RecyclerListener listener) {
		mRecyclerListener = listener;
	}

	/** Drawn over the item under the finger. */
	public void setSelector(Drawable selector) {
		mSelector = selector;
		invalidate();
	}

	/** The colour the list is known to lie on, used for its fading edges. */
	public void setCacheColorHint(int color) {
		mCacheColorHint = color;
	}

	@Override
	public int getSolidColor() {
		return mCacheColorHint;
	}

	/** How many recycled views of each type are kept for reuse. */
	public void setCachedViewCount(int count) {
		mCachedViewCount = count;
	}

	/** While false (e.g. a banner inside the list is being swiped) the list ignores drags. */
	public void setGestureAvailable(boolean available) {
		mGestureAvailable = available;
		if (!available) {
			mBeingDragged = false;
		}
	}

	protected void addScrapView(View view, int type) {
		ArrayList<View> scrap = mScrapViews.get(type);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mScrapViews.put(type, scrap);
		}
		if (scrap.size() < mCachedViewCount) {
			scrap.add(view);
		}
		if (mRecyclerListener != null) {
			mRecyclerListener.onMovedToScrapHeap(view);
		}
	}

	protected View getScrapView(int type) {
		ArrayList<View> scrap = mScrapViews.get(type);
		if (scrap == null || scrap.isEmpty()) {
			return null;
		}
		return scrap.remove(scrap.size() - 1);
	}

	protected void reportScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void setScrollState(int state) {
		if (mScrollState != state) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	private int getMaxScrollY() {
		return Math.max(0, getContentHeight() - getHeight());
	}

	/** Scrolls to y, kept inside the content; the subclass lays out what comes into view. */
	protected void scrollToY(int y) {
		scrollTo(0, Math.max(0, Math.min(y, getMaxScrollY())));
	}

	protected void smoothScrollToY(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY());
		setScrollState(OnScrollListener.SCROLL_STATE_FLING);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToY(mScroller.getCurrY());
			// the content grows while scrolling, so the fling ends where the content ends
			if (mScroller.isFinished() || (getScrollY() == getMaxScrollY() && mScroller.getCurrY() > getScrollY())) {
				mScroller.forceFinished(true);
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		return Math.max(getContentHeight(), getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mGestureAvailable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			// a touch during a fling stops it and takes over the drag
			mBeingDragged = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mGestureAvailable) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			if (mBeingDragged) {
				scrollToY(getScrollY() + (int) (mLastY - ev.getY()));
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, Integer.MAX_VALUE / 2);
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postInvalidateOnAnimation();
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endDrag();
			break;
		}
		return true;
	}

	/** A move further than the touch slop, more vertical than horizontal, starts a drag. */
	private void startDragIfNeeded(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (!mBeingDragged && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
			mBeingDragged = true;
			mLastY = ev.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	private void endDrag() {
		mBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSelector != null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.isPressed()) {
					mSelector.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
					mSelector.draw(canvas);
				}
			}
		}
	}
}
