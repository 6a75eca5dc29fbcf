package com.fentavo.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The manifest and the packaged resources load with the committed R values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	@Test
	public void mainLayoutInflatesWithItsPageView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("com.fentavo.find", activity.getPackageName());
		View main = LayoutInflater.from(activity).inflate(R.layout.main, null);
		assertEquals(R.id.main, main.getId());
		assertNotNull(main.findViewById(R.id.notification_view));
		FrameLayout pageView = (FrameLayout) main.findViewById(R.id.page_view);
		assertNotNull(pageView);
	}
}
