/*
 * Sets up SystemTools from an activity built with a 540dp by 960dp xhdpi screen and checks the
 * screen width and the sizes PxTools scales from it.
 */
package com.fentavo.find.support.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fentavo.find.support.system.SystemTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PxToolsTest {

	@Test
	@Config(qualifiers = "w540dp-h960dp-xhdpi")
	public void sizesScaleFromThe720pxDesignToTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SystemTools.createInstance(activity);
		SystemTools.getInstance().setScreenParams(activity);

		// 540dp at xhdpi's factor of 2 gives 1080 px.
		assertEquals(1080, PxTools.SCREEN_WIDTH);
		// 1080 / 720 is 1.5, so 44 design px become 66.
		assertEquals(66, PxTools.px(44));
		// Two columns in the width left by px(7) margins: (1080 - 21) / 2
		assertEquals(529, PxTools.WATER_FALL_CELL_WIDTH);
	}
}
