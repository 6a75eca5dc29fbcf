/*
 * Drives PullToRefreshUserInfoView and PullToRefreshContentView with synthetic vertical drags and
 * counts calls to their header and footer listeners. withContent puts a list inside the view,
 * calls onFinishInflate as inflation would, and lays it out at 480 by 800. drag sends a down, ten
 * evenly spaced moves and an up. The first test checks the pull threshold, and that a running
 * refresh blocks another until onHeaderRefreshComplete. The second checks that pulls start only
 * where the waterfall cannot scroll further.
 */
package com.fentavo.find.widget.pubuliu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentavo.find.R;
import com.fentavo.find.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * Counters bumped by the listeners; JUnit makes a new instance for each test, so each test
	 * starts from 0.
	 */
	private int mHeaderRefreshes = 0;
	private int mFooterRefreshes = 0;

	// a list with nothing to scroll, as the user lists put in it, then laid out at 480x800
	private static <T extends PullToRefreshListView> T withContent(T view, View content) {
		content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.addView(content);
		// Called after addView, so the content is already a child when it runs, since the view is
		// built in code rather than inflated.
		view.onFinishInflate();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	private static void drag(View view, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Moves in tenths of the distance, 10 ms apart: from 100 to 500 that is 140, 180 and
			// so on up to 500.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 240, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 240, toY, 0));
	}

	@Test
	public void pullPastTopRefreshesOnceUntilComplete() {
		PullToRefreshUserInfoView view = new PullToRefreshUserInfoView(mContext);
		view.setOnHeaderRefreshListener(new PullToRefreshUserInfoView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshUserInfoView v) {
				mHeaderRefreshes++;
			}
		});
		ListView list = new ListView(mContext);
		// An empty adapter leaves nothing to scroll, so the list sits at its top.
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1));
		withContent(view, list);
		// The header's progress view shows whether a refresh is running.
		View progress = view.findViewById(R.id.pull_to_refresh_progress_find);

		// released before the header is all out: nothing
		drag(view, 100, 200);
		assertEquals(0, mHeaderRefreshes);

		// A 400 px pull brings the header all the way out, which fires one refresh.
		drag(view, 100, 500);
		assertEquals(1, mHeaderRefreshes);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// no second refresh while one runs
		drag(view, 100, 500);
		assertEquals(1, mHeaderRefreshes);

		view.onHeaderRefreshComplete();
		// Completion hides the progress view and lets the next full pull refresh again.
		assertEquals(View.GONE, progress.getVisibility());
		drag(view, 100, 500);
		assertEquals(2, mHeaderRefreshes);
	}

	@Test
	public void pullsStartOnlyWhereTheWaterfallCannotScroll() {
		PullToRefreshContentView.OnHeaderRefreshListener header = new PullToRefreshContentView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshContentView v) {
				mHeaderRefreshes++;
			}
		};
		PullToRefreshContentView.OnFooterRefreshListener footer = new PullToRefreshContentView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshContentView v) {
				mFooterRefreshes++;
			}
		};

		// scrolled down a long waterfall: pulls scroll it
		PullToRefreshContentView view = new PullToRefreshContentView(mContext);
		view.setOnHeaderRefreshListener(header);
		view.setOnFooterRefreshListener(footer);
		MultiColumnListView waterfall = new MultiColumnListView(mContext);
		waterfall.setAdapter(new MultiColumnListViewTest.CellAdapter(40));
		withContent(view, waterfall);
		// Scrolled to 300 of a 40-cell waterfall, it can scroll both ways, so both drags go to it.
		waterfall.scrollTo(0, 300);
		drag(view, 100, 500);
		// An upward drag from 700 to 300, the footer pull.
		drag(view, 700, 300);
		assertEquals(0, mHeaderRefreshes);
		assertEquals(0, mFooterRefreshes);

		// a waterfall shorter than the view: pulling up loads the next page
		PullToRefreshContentView shortView = new PullToRefreshContentView(mContext);
		// Only a footer listener is set on this view.
		shortView.setOnFooterRefreshListener(footer);
		MultiColumnListView shortWaterfall = new MultiColumnListView(mContext);
		// Three cells stack to 100 on the left and 110 on the right, less than 800 px, so the
		// waterfall cannot scroll and the upward drag becomes a footer refresh.
		shortWaterfall.setAdapter(new MultiColumnListViewTest.CellAdapter(3));
		withContent(shortView, shortWaterfall);
		drag(shortView, 700, 300);
		assertEquals(1, mFooterRefreshes);
	}
}
