/*
 * Sends whole touch gestures to a SlipButton laid out at 100 by 60 and records each state its
 * OnChangedListener reports.
 */
package com.fentavo.find.widget.button;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlipButtonTest {

	/**
	 * A down at fromX, one move to toX and an up at toX, all at y 30 and 10 ms apart.
	 */
	private static void touch(View view, float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 30, 0));
	}

	@Test
	public void tapsAndDragsReportTheNewState() {
		SlipButton button = new SlipButton(RuntimeEnvironment.getApplication());
		button.layout(0, 0, 100, 60);
		final List<Boolean> changes = new ArrayList<Boolean>();
		button.setOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean checkState) {
				changes.add(checkState);
			}
		});

		touch(button, 50, 50);			// a tap turns it on
		touch(button, 30, 90);			// dragged further right: stays on, nothing reported
		touch(button, 90, 5);			// dragged to the left: off
		// Only the first and third gestures report, in that order: on, then off.
		assertEquals(2, changes.size());
		assertEquals(Boolean.TRUE, changes.get(0));
		assertEquals(Boolean.FALSE, changes.get(1));
	}
}
