/*
 * Parses a category reply, then reads it back from ACache under "CategoryRequest" at exactly three
 * hours and again one millisecond later. The entry is still there at the three-hour mark and gone
 * just after it, so the lifetime limit is inclusive.
 */
package com.fentavo.find.function.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fentavo.find.function.category.request.CategoryRequest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the cache's System.currentTimeMillis follows the test clock.
@Config(application = android.app.Application.class,
		instrumentedPackages = "com.fentavo.find.function.cache")
public class ACacheTest {

	@Test
	public void categoryReplyIsCachedForThreeHours() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Parsing alone stores the reply; no request is sent, and the first argument is null.
		new CategoryRequest(null, context).parseResponse("{\"mobileCategory\":[]}");

		// At exactly three hours the entry still reads back as an empty category array.
		ShadowSystemClock.advanceBy(Duration.ofHours(3));
		assertEquals("[]", ACache.get(context).getAsJSONObject("CategoryRequest")
				.getJSONArray("mobileCategory").toString());

		// One millisecond past the limit, the read returns null.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertNull(ACache.get(context).getAsJSONObject("CategoryRequest"));
	}
}
