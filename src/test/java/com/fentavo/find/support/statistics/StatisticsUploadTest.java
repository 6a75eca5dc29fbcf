package com.fentavo.find.support.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import server.StubServer;

/**
 * The running app's 20 s timer uploads the stored events to the backend stand-in; a "true"
 * answer deletes them, a failed upload keeps them for the next round.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static void log(String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time", "2014-05-06 10:00:00");
		StatisticsManager.getInstance().addStatistics(name, params, true);
	}

	/** How many times the server has received the event, once it has received it at least once. */
	private static int uploaded(String name) throws InterruptedException {
		int count = 0;
		for (int i = 0; i < 40 && count == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			Thread.sleep(50);
			count = StubServer.store().where("statistics", "systemName", name).size();
		}
		return count;
	}

	@Test
	public void uploadedEventsAreDeletedOnTrue() throws InterruptedException {
		StubServer.start();
		log("yd_first_log");
		assertEquals(1, uploaded("yd_first_log"));
		log("yd_second_log");
		assertEquals(1, uploaded("yd_second_log"));
		assertEquals(1, uploaded("yd_first_log"));
	}

	@Test
	public void eventsAreKeptWhenTheUploadFails() throws InterruptedException {
		log("yd_kept_log");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		Thread.sleep(500);
		StubServer.start();
		assertEquals(1, uploaded("yd_kept_log"));
	}
}
