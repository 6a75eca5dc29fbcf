/*
 * Checks that the layout places children left to right and wraps a child that would overflow the
 * width onto a new line. Each line is as high as its tallest child, and the bottom padding is
 * added to the total height.
 */
package com.fentavo.find.function.addtag;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.fentavo.find.function.homepage.bijia.navigation.view.BijiaPredicateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Three 120-wide chips in 300: the first two take 240, and the third would end at 360, so it wraps
 * to x 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PredicateLayoutTest {

	@Test
	public void childrenThatNoLongerFitStartANewLine() {
		PredicateLayout layout = new BijiaPredicateLayout(RuntimeEnvironment.getApplication());
		layout.setOrientation(0);
		// The bottom padding of 10 is counted in the measured height.
		layout.setPadding(0, 0, 0, 10);
		View[] chips = new View[3];
		for (int i = 0; i < chips.length; i++) {
			chips[i] = new View(RuntimeEnvironment.getApplication());
			// The middle chip is 50 high and the others 40, so the first line is 50 high.
			chips[i].setLayoutParams(new LinearLayout.LayoutParams(120, i == 1 ? 50 : 40));
			layout.addView(chips[i]);
		}
		// Width is fixed at 300 and height unspecified, so the layout picks its own height: 50 +
		// 40 + 10 = 100.
		layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, 300, layout.getMeasuredHeight());

		assertEquals(120, chips[1].getLeft());
		assertEquals(0, chips[2].getLeft());
		// the first line is as high as its highest chip
		assertEquals(50, chips[2].getTop());
		assertEquals(50 + 40 + 10, layout.getMeasuredHeight());
	}
}
