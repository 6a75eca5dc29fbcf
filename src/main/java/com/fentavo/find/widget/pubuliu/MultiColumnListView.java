package com.fentavo.find.widget.pubuliu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * The waterfall list: header views stacked full width at the top, then the adapter's items in two
 * columns, each item placed under the column that is shortest at the time. Positions count the
 * headers first, as in ListView. Items are laid out in order as the list scrolls towards them;
 * views more than a screen away from the visible part go to the scrap heap for reuse.
 */
public class MultiColumnListView extends PLA_AbsListView {

	private static final int COLUMN_COUNT = 2;

	private ListAdapter mAdapter = null;
	private ArrayList<View> mHeaderViews = new ArrayList<View>();
	private int mHeaderHeight = 0;
	private int mColumnWidth = 0;

	// for each laid-out item: { column, top below the headers, height }
	private ArrayList<int[]> mItems = new ArrayList<int[]>();
	private int[] mColumnBottoms = new int[COLUMN_COUNT];
	// item views attached now, by item index
	private SparseArray<View> mActiveViews = new SparseArray<View>();

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// items keep their places: visible ones are bound again, appended ones laid out below
			if (mAdapter.getCount() < mItems.size()) {
				resetItems();
			} else {
				rebindActiveViews();
			}
			fill();
		}

		@Override
		public void onInvalidated() {
			// the data was replaced: lay out again from the first item, at the top
			resetItems();
			scrollTo(0, 0);
			fill();
		}
	};

	public MultiColumnListView(Context context) {
		super(context);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		resetItems();
		if (mAdapter != null) {
			for (int type = 0; type < mAdapter.getViewTypeCount(); type++) {
				while (getScrapView(type) != null) {
					// drop the old adapter's scrapped views
				}
			}
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		requestLayout();
	}

	public void addHeaderView(View view) {
		mHeaderViews.add(view);
		addView(view, mHeaderViews.size() - 1, view.getLayoutParams() != null ? view.getLayoutParams() : generateDefaultLayoutParams());
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new PLA_AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void smoothScrollToPosition(int position) {
		int y = 0;
		if (position < mHeaderViews.size()) {
			for (int i = 0; i < position; i++) {
				y += mHeaderViews.get(i).getMeasuredHeight();
			}
		} else if (mAdapter != null && mColumnWidth > 0) {
			int index = Math.min(position - mHeaderViews.size(), mAdapter.getCount() - 1);
			while (mItems.size() <= index) {
				layoutNextItem();
			}
			y = index < 0 ? 0 : mHeaderHeight + mItems.get(index)[1];
		}
		smoothScrollToY(y);
	}

	@Override
	public int getFirstVisiblePosition() {
		int top = getScrollY();
		int y = getPaddingTop();
		for (int i = 0; i < mHeaderViews.size(); i++) {
			y += mHeaderViews.get(i).getMeasuredHeight();
			if (y > top) {
				return i;
			}
		}
		for (int i = 0; i < mItems.size(); i++) {
			int[] item = mItems.get(i);
			if (mHeaderHeight + item[1] + item[2] > top) {
				return mHeaderViews.size() + i;
			}
		}
		return 0;
	}

	@Override
	protected int getContentHeight() {
		int bottom = 0;
		for (int column = 0; column < COLUMN_COUNT; column++) {
			bottom = Math.max(bottom, mColumnBottoms[column]);
		}
		return mHeaderHeight + bottom + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		for (View header : mHeaderViews) {
			measureCell(header, innerWidth);
		}
		if (innerWidth / COLUMN_COUNT != mColumnWidth) {
			mColumnWidth = innerWidth / COLUMN_COUNT;
			resetItems();
		}
		for (int i = 0; i < mActiveViews.size(); i++) {
			measureCell(mActiveViews.valueAt(i), mColumnWidth);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int y = getPaddingTop();
		for (View header : mHeaderViews) {
			header.layout(getPaddingLeft(), y, getPaddingLeft() + header.getMeasuredWidth(), y + header.getMeasuredHeight());
			y += header.getMeasuredHeight();
		}
		mHeaderHeight = y;
		for (int i = 0; i < mActiveViews.size(); i++) {
			layoutItem(mActiveViews.valueAt(i), mActiveViews.keyAt(i));
		}
		fill();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		fill();
	}

	/**
	 * Lays out items until every column reaches a screen below the visible part, keeps views for
	 * the items within a screen of it, recycles the rest, and reports the visible positions.
	 */
	private void fill() {
		if (mAdapter == null || mColumnWidth <= 0) {
			return;
		}
		int windowTop = getScrollY() - getHeight() - mHeaderHeight;
		int windowBottom = getScrollY() + 2 * getHeight() - mHeaderHeight;
		while (mItems.size() < mAdapter.getCount() && mColumnBottoms[shortestColumn()] < windowBottom) {
			layoutNextItem();
		}

		for (int i = mActiveViews.size() - 1; i >= 0; i--) {
			int[] item = mItems.get(mActiveViews.keyAt(i));
			if (item[1] + item[2] <= windowTop || item[1] >= windowBottom) {
				recycle(i);
			}
		}
		// tops grow with the index, so the scan stops at the first item below the window
		for (int i = 0; i < mItems.size() && mItems.get(i)[1] < windowBottom; i++) {
			int[] item = mItems.get(i);
			if (item[1] + item[2] > windowTop && mActiveViews.get(i) == null) {
				addItemView(obtainView(i), i);
			}
		}
		invalidate();

		int top = getScrollY();
		int bottom = top + getHeight();
		int visible = 0;
		int y = getPaddingTop();
		for (View header : mHeaderViews) {
			if (y + header.getMeasuredHeight() > top && y < bottom) {
				visible++;
			}
			y += header.getMeasuredHeight();
		}
		for (int i = 0; i < mItems.size(); i++) {
			int[] item = mItems.get(i);
			if (mHeaderHeight + item[1] + item[2] > top && mHeaderHeight + item[1] < bottom) {
				visible++;
			}
		}
		reportScroll(getFirstVisiblePosition(), visible, mHeaderViews.size() + mAdapter.getCount());
	}

	private void layoutNextItem() {
		int column = shortestColumn();
		int index = mItems.size();
		View child = obtainView(index);
		measureCell(child, mColumnWidth);
		int height = child.getMeasuredHeight();
		mItems.add(new int[] { column, mColumnBottoms[column], height });
		mColumnBottoms[column] += height;
		addItemView(child, index);
	}

	private int shortestColumn() {
		int shortest = 0;
		for (int column = 1; column < COLUMN_COUNT; column++) {
			if (mColumnBottoms[column] < mColumnBottoms[shortest]) {
				shortest = column;
			}
		}
		return shortest;
	}

	private View obtainView(int index) {
		return mAdapter.getView(index, getScrapView(mAdapter.getItemViewType(index)), this);
	}

	private void addItemView(View child, int index) {
		addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams(), true);
		mActiveViews.put(index, child);
		measureCell(child, mColumnWidth);
		layoutItem(child, index);
	}

	private void layoutItem(View child, int index) {
		int[] item = mItems.get(index);
		int left = getPaddingLeft() + item[0] * mColumnWidth;
		int top = mHeaderHeight + item[1];
		child.layout(left, top, left + mColumnWidth, top + item[2]);
	}

	/** Full width, and the height the view's LayoutParams give, else its own. */
	private void measureCell(View child, int width) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	private void recycle(int activeIndex) {
		View child = mActiveViews.valueAt(activeIndex);
		int type = mAdapter.getItemViewType(mActiveViews.keyAt(activeIndex));
		mActiveViews.removeAt(activeIndex);
		removeViewInLayout(child);
		addScrapView(child, type);
	}

	private void rebindActiveViews() {
		for (int i = 0; i < mActiveViews.size(); i++) {
			int index = mActiveViews.keyAt(i);
			View child = mActiveViews.valueAt(i);
			View view = mAdapter.getView(index, child, this);
			if (view != child) {
				removeViewInLayout(child);
				addItemView(view, index);
			}
		}
	}

	private void resetItems() {
		while (mActiveViews.size() > 0) {
			recycle(mActiveViews.size() - 1);
		}
		mItems.clear();
		for (int column = 0; column < COLUMN_COUNT; column++) {
			mColumnBottoms[column] = 0;
		}
	}
}
