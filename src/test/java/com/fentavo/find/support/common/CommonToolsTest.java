/*
 * Checks CommonTools.isFastDoubleClick against Robolectric's SystemClock, which SystemClock.sleep
 * moves forward, and checks the signature SendCommentRequest makes from a fixed time.
 */
package com.fentavo.find.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.fentavo.find.support.network.request.SendCommentRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonToolsTest {

	@Test
	public void aTapWithinHalfASecondOfTheLastOneIsIgnored() {
		assertFalse(CommonTools.isFastDoubleClick());
		SystemClock.sleep(100);
		// 100 ms after the first tap is inside the 500 ms window, so the tap is reported as a
		// double click.
		assertTrue(CommonTools.isFastDoubleClick());
		// The ignored tap does not move the window: 500 ms after the first, taps count again.
		SystemClock.sleep(400);
		assertFalse(CommonTools.isFastDoubleClick());
	}

	@Test
	public void commentSignatureIsTheHexMd5OfTimeAndKey() {
		// A null listener is enough, since nothing is sent.
		SendCommentRequest request = new SendCommentRequest(null);
		request.setY(1400000000000L);
		// setY with this fixed time must always give this fixed hex digest.
		assertEquals("82edb7f0542d5f0fbaf611300e521a5a", request.getY());
	}
}
