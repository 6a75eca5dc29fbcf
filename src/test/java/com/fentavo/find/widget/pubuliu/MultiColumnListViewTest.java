/*
 * Lays out a MultiColumnListView of 400 by 300 with a 40 px header and 40 cells from CellAdapter.
 * It checks where the cells land, and how scrolling changes the first visible position and sends
 * views to the scrap heap. The first five cells take their heights from HEIGHTS and the rest are
 * 100 high. mViews records the view each position was last bound to, so positions can be looked up
 * after layout. The scroll and recycler listeners record what the list reports.
 */
package com.fentavo.find.widget.pubuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiColumnListViewTest {

	/**
	 * Heights of cells 0 to 4; they make the columns uneven, so each cell's place depends on which
	 * column is shorter.
	 */
	private static final int[] HEIGHTS = { 100, 50, 60, 200, 30 };

	/** Cells of the HEIGHTS heights, then 100 high; remembers the view last bound to each item. */
	static class CellAdapter extends BaseAdapter {
		/**
		 * The number of items the adapter reports.
		 */
		final int mCount;
		/**
		 * The view last bound to each position; a reused view is stored again under its new
		 * position.
		 */
		final HashMap<Integer, View> mViews = new HashMap<Integer, View>();

		CellAdapter(int count) {
			mCount = count;
		}

		public int getCount() {
			return mCount;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : new View(parent.getContext());
			// Width 200 is half the 400 px list, one column's width.
			view.setLayoutParams(new PLA_AbsListView.LayoutParams(200, position < HEIGHTS.length ? HEIGHTS[position] : 100));
			mViews.put(position, view);
			return view;
		}
	}

	@Test
	public void itemsGoUnderTheShortestColumnAndScrollingReportsPositions() {
		MultiColumnListView list = new MultiColumnListView(RuntimeEnvironment.getApplication());
		View header = new View(RuntimeEnvironment.getApplication());
		header.setLayoutParams(new PLA_AbsListView.LayoutParams(PLA_AbsListView.LayoutParams.MATCH_PARENT, 40));
		list.addHeaderView(header);
		final List<Integer> firstVisible = new ArrayList<Integer>();
		list.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			}

			public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 41 items: the header plus the 40 cells.
				assertEquals(41, totalItemCount);
				firstVisible.add(firstVisibleItem);
			}
		});
		final List<View> scrapped = new ArrayList<View>();
		list.setRecyclerListener(new PLA_AbsListView.RecyclerListener() {
			public void onMovedToScrapHeap(View view) {
				scrapped.add(view);
			}
		});
		CellAdapter adapter = new CellAdapter(40);
		list.setAdapter(adapter);
		// Measured and laid out by hand, as the list has no window.
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 300);

		// item: 0 left [0,100], 1 right [0,50], 2 right [50,110], 3 left [100,300], 4 right [110,140], below the header
		int[][] places = { { 0, 40 }, { 200, 40 }, { 200, 90 }, { 0, 140 }, { 200, 150 } };
		for (int i = 0; i < places.length; i++) {
			assertEquals("left of " + i, places[i][0], adapter.mViews.get(i).getLeft());
			assertEquals("top of " + i, places[i][1], adapter.mViews.get(i).getTop());
		}
		assertEquals(0, list.getFirstVisiblePosition());

		// at 200 the header and items 0 to 2 are above: item 3 (position 4) comes first
		list.scrollTo(0, 200);
		// The header is position 0, so cell 3 is position 4, and the scroll listener reports the
		// same.
		assertEquals(4, list.getFirstVisiblePosition());
		assertEquals(Integer.valueOf(4), firstVisible.get(firstVisible.size() - 1));

		// a screen further than a screen away, item 0 goes to the scrap heap and is reused
		View first = adapter.mViews.get(0);
		// At 1200 cell 0 is far above the screen, so its view goes to the scrap heap and later
		// positions are shown.
		list.scrollTo(0, 1200);
		assertTrue(scrapped.contains(first));
		assertTrue(list.getFirstVisiblePosition() > 4);
	}
}
