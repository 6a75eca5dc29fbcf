/*
 * Each test builds and sets up MainActivity, then has JPushInterface.deliverMessage broadcast a
 * JSON push message to the app. It reads the notifications held by the NotificationManager shadow.
 * tap takes the newest notification's saved content intent, copies it through a Parcel and hands
 * it to the running activity with newIntent. The test then checks that PageManager holds the page
 * expected for the message type. The banner test also polls the statistics database for its click
 * log, and the last test shows that a type turned off in ConfigManager posts nothing.
 */
package com.fentavo.find.management.notification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import cn.jpush.android.api.JPushInterface;

import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.statistics.StatisticsDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A push message arrives as the push service's broadcast, becomes a notification, and its tap
 * reaches the running MainActivity (singleTask) and opens the message's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * Controller of the activity built in start; tap delivers intents to it with newIntent.
	 */
	private ActivityController<MainActivity> mMain;

	@Before
	public void start() {
		mMain = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the main looper after the broadcast so the receiver's work has run before the list is
	 * read; the list holds every notification posted so far.
	 */
	private List<Notification> push(String message) {
		Application app = RuntimeEnvironment.getApplication();
		JPushInterface.deliverMessage(app, message);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Taps the newest notification: its intent crosses to the activity as a parcel does. */
	private void tap(List<Notification> posted) {
		Intent intent = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
		Parcel parcel = Parcel.obtain();
		// Writing the intent out and reading it back leaves its extras parcelled, as they are
		// after crossing processes; the test's class loader is then set so they can be
		// unmarshalled.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		intent.setExtrasClassLoader(getClass().getClassLoader());
		mMain.newIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void commentOpensMessagePage() {
		// A type 27 message is expected to open MessagePage.
		tap(push("{\"id\":\"5\",\"type\":\"27\",\"content\":\"new comment\"}"));
		assertNotNull(PageManager.getInstance().getPage("MessagePage"));
	}

	/** The banner's id also reaches the click log in dclog.db. */
	@Test
	public void bannerOpensThePageOfItsType() throws InterruptedException {
		// For a type 28 banner the c field names the target, and DapeiListPage is expected to
		// open.
		tap(push("{\"id\":\"9\",\"type\":\"28\",\"content\":\"Top picks\",\"c\":\"t:1|tagId:3|id:4\"}"));
		assertNotNull(PageManager.getInstance().getPage("DapeiListPage"));
		StatisticsDatabase database = new StatisticsDatabase(RuntimeEnvironment.getApplication());
		String logs = "";
		// Polls up to 100 times, 20 ms apart, because the click record can be written after tap
		// returns.
		for (int i = 0; i < 100 && !logs.contains("yd_push_click_log"); i++) {
			Thread.sleep(20);
			logs = database.getStatisticsValue().toString();
		}
		database.destroy();
		// The stored log must carry mtype 1 and messageid 9; the log text serves as the failure
		// message.
		assertTrue(logs, logs.contains("\"mtype\":\"1\"") && logs.contains("\"messageid\":\"9\""));
	}

	@Test
	public void myJobOpensImageFindDetailPage() {
		// A type 30 message with a jobId is expected to open ImageFindDetailPage.
		tap(push("{\"id\":\"6\",\"type\":\"30\",\"content\":\"answered\",\"jobId\":\"77\"}"));
		assertNotNull(PageManager.getInstance().getPage("ImageFindDetailPage"));
	}

	@Test
	public void fansOpensUserInfoListPage() {
		tap(push("{\"id\":\"8\",\"type\":\"32\",\"content\":\"new fan\"}"));
		assertNotNull(PageManager.getInstance().getPage("UserInfoListPage"));
	}

	@Test
	public void switchedOffTypeShowsNone() {
		// With comment messages switched off before the push, type 27 posts no notification at
		// all.
		ConfigManager.getInstance().setIsReceiveCommentMsg(false);
		assertTrue(push("{\"id\":\"5\",\"type\":\"27\",\"content\":\"new comment\"}").isEmpty());
	}
}
