/*
 * Opens UserInfoListPage through PageManager with a user_status and a user_id, as the follow lists
 * are opened. Each test runs against StubServer, with a MainActivity built and user 1001 set in
 * ConfigManager. The adapter's mList is read by reflection to see the loaded rows. The server's
 * store and its log of answered calls show what the page sent. Teardown destroys the
 * NetworkManager before it stops the server.
 */
package com.fentavo.find.function.userinfolists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkManager;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;
import server.Store;

/** The follow lists, opened as the personal page's 关注 and 粉丝 do, signed in as 1001. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoListPageTest {

	@Before
	public void start() {
		StubServer.start();
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		ConfigManager.getInstance().setUserId("1001");
	}

	@After
	public void stop() {
		NetworkManager.getInstance().destroy();
		StubServer.stop();
	}

	/**
	 * Creates and displays the page, then idles the main looper so that work posted by the display
	 * runs; both tests pass 3 to open the fans list.
	 */
	private static UserInfoListPage open(int status, long userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_status", status);
		params.put("user_id", userId);
		Page page = PageManager.getInstance().createPage("UserInfoListPage", params);
		PageManager.getInstance().displayPage(page);
		shadowOf(Looper.getMainLooper()).idle();
		return (UserInfoListPage) page;
	}

	/**
	 * The rows the list holds now: mList of the page's findLinksUserListAdapter.
	 */
	private static List<UserAttFaFavListUsers> rows(UserInfoListPage page) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(page, "findLinksUserListAdapter"), "mList");
	}

	@Test
	public void fansListShowsCountPagesAndFollowsBack() {
		final UserInfoListPage page = open(3, 1001L);
		// runUntil's result is asserted, so the test fails if two rows never arrive.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return rows(page).size() == 2;
			}
		}));
		// newest first: 1003 followed later than 1002
		assertEquals("找物达人", rows(page).get(0).getUserName());
		assertEquals("阿杰", rows(page).get(1).getUserName());
		// The navigation bar's mCountView shows the number of fans in parentheses.
		TextView count = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mNavigationBar"), "mCountView");
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("(2)", count.getText().toString());
		// the own fans list marks the fans read
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// The follow from 1002 in the server's store gets its read flag set once the page
				// has marked the fans read.
				return StubServer.store().first("follows", "fromUserId", 1002).get("read").getAsBoolean();
			}
		}));

		// the next page, older than the last row, holds nobody more
		final int calls = StubServer.answered().size();
		page.onFooterRefresh(null);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return StubServer.answered().size() > calls;
			}
		}));
		// Idling after the answer lets the main thread apply it before the rows are counted; the
		// count stays 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows(page).size());

		// 1002 follows 1001 only: its row offers 加关注
		assertEquals(1, rows(page).get(1).getFocusStatus());
		// The adapter's getView is called directly for row 1, which gives a bound UserInfoListView
		// whose button can be clicked without any scrolling.
		ListView list = (ListView) AppRun.find(page.getView(), ListView.class);
		UserInfoListView row = (UserInfoListView) list.getAdapter().getView(1, null, list);
		((View) ReflectionHelpers.getField(row, "rightImageView")).performClick();
		// Focus status goes from 1 to 3 after the click; the store must then hold a follow from
		// 1001 to 1002.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return rows(page).get(1).getFocusStatus() == 3;
			}
		}));
		boolean followed = false;
		// Scans every follow made by 1001 for one whose toUserId is 1002.
		for (com.google.gson.JsonObject follow : StubServer.store().where("follows", "fromUserId", 1001)) {
			followed |= Store.number(follow, "toUserId") == 1002;
		}
		assertTrue(followed);
	}

	/** How many times the list has marked the fans read, once after each load of the own list. */
	private static int reads() {
		int reads = 0;
		for (String call : StubServer.answered()) {
			reads += call.endsWith("/cms/readFansMessage.do") ? 1 : 0;
		}
		return reads;
	}

	@Test
	public void aNewFanPushedAsTheListIsPulledListsEachFanOnce() {
		final UserInfoListPage page = open(3, 1001L);
		// One read call means the first load of the own list has finished; it is the baseline for
		// the two loads below.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return reads() == 1;
			}
		}));
		// a new fan's push comes in as the list is pulled down: both load the first page
		JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), "{\"id\":\"8\",\"type\":\"32\",\"content\":\"new fan\"}");
		// The pull comes right after the push with no wait, so the load started by the push and
		// this header load overlap.
		page.onHeaderRefresh(null);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Three reads: the first load plus one each for the push and the pull, so both
				// overlapping loads have finished.
				return reads() == 3;
			}
		}));
		shadowOf(Looper.getMainLooper()).idle();
		// Still two rows, not four: the two overlapping first-page loads do not add to each other.
		assertEquals(2, rows(page).size());
	}
}
