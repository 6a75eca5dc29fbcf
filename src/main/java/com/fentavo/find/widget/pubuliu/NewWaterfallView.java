/*
 * Scrolls a set of adapter-supplied cells arranged as absolutely positioned children of one
 * RelativeLayout, in a fixed number of columns. Cell i goes in column i % columnCount, below the
 * cell one row up, using rectangles kept in mSizeList in step with mViewList. A scroll change
 * registers this view with the polling thread. Each tick runs checkScrolling there, and once
 * scrolling settles or content has been updated, refresh is posted to the UI thread. refresh
 * unregisters the view and works out a window eight screens above and below the settled offset.
 */
package com.fentavo.find.widget.pubuliu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentavo.find.support.system.SystemTools;

import java.util.LinkedList;

public class NewWaterfallView extends ScrollView implements Runnable {

	public interface Listener {
		public void onWaterfallMoving(View v);

		public void onScrollToView(int position);
	}

	private int mColumnCount = 0;

	private int mColumnWidth = 0;

	private int mSeparatorX = 0;

	private int mSeparatorY = 0;

	private NewWaterfallViewPort mViewPort = null;

	private RelativeLayout mBaseLayout = null;

	private BaseAdapter mAdapter = null;

	/**
	 * Cells in adapter order; entry i matches mSizeList entry i.
	 */
	private LinkedList<NewWaterfallCellView> mViewList = null;

	private LinkedList<NewWaterfallViewSize> mSizeList = null;

	/**
	 * Scroll offset seen at the previous poll tick. It and mRefreshPositionY start at -1000 so
	 * that offset 0 counts as new.
	 */
	private int mLastScrollY = 0;

	/**
	 * Offset at which refresh last ran or was requested.
	 */
	private int mRefreshPositionY = 0;

	/**
	 * Set by updateView so that the next tick posts a refresh even if the offset is unchanged.
	 */
	private boolean mUpdated = false;
	private Listener mListener = null;
	private boolean mDisplaying = false;

	private View mHeaderView = null;

	private int mHeaderHeight = 0;

	private boolean mGestureAvailable = true;

	public NewWaterfallView(Context context) {
		super(context);

		mBaseLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams baseLayoutParams 
		= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBaseLayout.setLayoutParams(baseLayoutParams);
		addView(mBaseLayout);

		mViewList = new LinkedList<NewWaterfallCellView>();
		mViewPort = new NewWaterfallViewPort();
		mSizeList = new LinkedList<NewWaterfallViewSize>();

		mLastScrollY = -1000;
		mRefreshPositionY = -1000;
	}

	public void destroy() {
		// Removes the base layout from this scroll view and unregisters from the polling thread.
		removeAllViews();

		mAdapter = null;
		mListener = null;

		mViewList.clear();

		NewWaterfallThread.getInstance().removeView(this);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public boolean stayAtTop() {
		int top = getScrollY();
		return top == 0;
	}

	public void scrollToTop() {
		scrollTo(0, 0);
	}

	public void fling(int velocityY) {
		super.fling(velocityY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t != oldt) {
			// Only vertical movement registers with the polling thread; a repeat registration is
			// ignored.
			NewWaterfallThread.getInstance().addView(this);
		}

	}

	/**
	 * Posts a single refresh; later calls do nothing until hide clears the flag.
	 */
	public void display() {
		if (mDisplaying == false) {
			mDisplaying = true;
			post(this);
			return;
		}
	}

	public void hide() {
		if (mDisplaying == true) {
			mDisplaying = false;
			for (NewWaterfallCellView cellView : mViewList) {
				
			}
			NewWaterfallThread.getInstance().removeView(this);
		}
	}

	public void scrollToView(int index) {
		// Scrolls to the cell's laid-out top; indexes past the end are ignored.
		if (index < mViewList.size()) {
			NewWaterfallCellView view = mViewList.get(index);
			final int top = view.getTop();
			scrollTo(0, top);
		}
	}

	public void addHeader(View view) {
		if (view != null) {
			mHeaderView = view;
			mHeaderView.setId(9999);			
			mBaseLayout.addView(mHeaderView);
		}
	}

	public void setBackgroundColor(int color) {
		mBaseLayout.setBackgroundColor(color);
	}

	public void setParams(int columnCount, int separatorX, int separatorY) {
		mColumnCount = columnCount;
		mSeparatorX = separatorX;
		mSeparatorY = separatorY;
		// Example: screen 720, 2 columns, separator 10 gives (720 - 30) / 2 = 345 per column.
		mColumnWidth = (SystemTools.getInstance().getScreenWidth() - (mColumnCount + 1) * mSeparatorX)
				/ mColumnCount;
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	/**
	 * Runs on the polling thread. A cell with the same offset on two ticks about 100 ms apart,
	 * different from the last refresh offset, counts as settled. For example, 480 then 500 records
	 * 500, and the next 500 posts refresh at 500.
	 */
	public synchronized void checkScrolling() {
		final int position = getScrollY();

		if (mUpdated) {
			mRefreshPositionY = position;
			mUpdated = false;
			// post hands refresh to the UI thread's queue.
			post(this);
		} else {
			final Listener listener = mListener;
			if (listener != null) {
				listener.onWaterfallMoving(this);
			}

			if (position != mLastScrollY) {
				mLastScrollY = position;
			} else if (position != mRefreshPositionY) {
				mRefreshPositionY = position;
				post(this);
			}
		}
	}

	public void refresh() {
		// Unregistering stops polling until the next scroll change or update.
		NewWaterfallThread.getInstance().removeView(this);
		changeViewPort(0, mRefreshPositionY,
				SystemTools.getInstance().getScreenWidth(),
				SystemTools.getInstance().getDisplayHeight());

		NewWaterfallViewPort currentViewPort = new NewWaterfallViewPort();
		currentViewPort.mLeft = 0;
		currentViewPort.mTop = mRefreshPositionY;
		currentViewPort.mBottom = SystemTools.getInstance().getDisplayHeight()
				+ mRefreshPositionY;
		currentViewPort.mRight = SystemTools.getInstance().getScreenWidth();

		int firstIndex = -1;

		final int count = mSizeList.size();
		// Indexes mViewList in step with mSizeList, so both lists must be the same length.
		for (int i = 0; i < count; i++) {
			NewWaterfallViewSize port = mSizeList.get(i);
			final NewWaterfallCellView view = mViewList.get(i);

			if (port.isInViewPort(mViewPort)) {
				if (firstIndex == -1 && port.isInViewPort(currentViewPort)) {
					firstIndex = i;
				}
			}
		}

		if (firstIndex != -1 && mListener != null) {
		}
	}

	/**
	 * With layoutChanged, every cell is discarded and rebuilt through the adapter. Otherwise,
	 * extra cells are trimmed from the end, existing cells keep their positions, and only new
	 * indexes are created and placed.
	 */
	public void updateView(boolean layoutChanged) {

		if (mAdapter == null) {
			return;
		}

		final int count = mAdapter.getCount();

		if (layoutChanged) {
			mSizeList.clear();
			for (NewWaterfallCellView cellView : mViewList) {
				mBaseLayout.removeView(cellView);
			}
			mViewList.clear();
		}

		while (mViewList.size() > count) {
			NewWaterfallCellView cellView = mViewList.removeLast();
			if (layoutChanged == false) {
				// After a layout change mSizeList was already cleared, so only the incremental
				// path trims it.
				mSizeList.removeLast();
			}
			mBaseLayout.removeView(cellView);
		}

		for (int i = 0; i < count; i++) {
			updateView(i, layoutChanged);
		}

		mUpdated = true;

		NewWaterfallThread.getInstance().addView(this);
	}

	private void changeViewPort(int left, int top, int width, int height) {
		mViewPort.mLeft = left;
		// Example: height 1200 at top 3000 spans -6600 to 12600.
		mViewPort.mTop = top - height * 8;
		mViewPort.mBottom = height * 8 + top;
		mViewPort.mRight = left + width;
	}

	/**
	 * Must run in index order, because a cell's top reads the mSizeList entry one row above. A
	 * missing entry leaves the top at mSeparatorY. The new rectangle is appended, so it lands at
	 * this index only when all earlier cells were placed first.
	 */
	private void setLayoutParams(View view, int index) {

		NewWaterfallViewSize size = new NewWaterfallViewSize();

		RelativeLayout.LayoutParams lp 
		= new RelativeLayout.LayoutParams(mColumnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

		size.mWidth = mColumnWidth;
		size.mTop = mSeparatorY;
		size.mLeft 
		= (mColumnWidth + mSeparatorX) * (index % mColumnCount) 	+ mSeparatorX;

		int top_index = index - mColumnCount;
		if (top_index >= 0) {
			if (mSizeList.size() > top_index) {
				final NewWaterfallViewSize portSize 
				= mSizeList.get(top_index);
				size.mTop += portSize.mTop + portSize.mHeight;
			}
		} else if (mHeaderView != null){
			// The header is measured once, unbounded both ways, and cached for later first-row
			// cells.
			if (mHeaderHeight == 0) {
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				mHeaderView.measure(widthMeasureSpec, heightMeasureSpec);
				mHeaderHeight = mHeaderView.getMeasuredHeight();
			}
			size.mTop += mHeaderHeight;
		}
		// Measured at the exact column width with free height, so the cell's content sets its
		// height.
		view.measure(MeasureSpec.makeMeasureSpec(mColumnWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		size.mHeight = view.getMeasuredHeight();
		lp.width = size.mWidth;
		lp.height = size.mHeight;
		lp.leftMargin = size.mLeft;
		lp.topMargin = size.mTop;
		view.setLayoutParams(lp);
		mSizeList.add(size);
	}

	private void updateView(final int index, final boolean rearrange) {

		if (mViewList.size() > index) {
			final NewWaterfallCellView view = mViewList.get(index);
			if (rearrange) {
				setLayoutParams(view, index);
			}
		} else {
			// The adapter must return a NewWaterfallCellView, or the cast throws. No recycled view
			// is passed.
			final NewWaterfallCellView view = 
					(NewWaterfallCellView) mAdapter.getView(index, null, mBaseLayout);
			
			mBaseLayout.addView(view);
			mViewList.add(view);
			setLayoutParams(view, index);
		}

	}

	public void setGestureAvailable(boolean available) {
		mGestureAvailable = available;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, drags are never taken from the children.
		if (mGestureAvailable == false) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void run() {
		refresh();
	}

	public void onHandleCallback() {
		checkScrolling();
	}

}
