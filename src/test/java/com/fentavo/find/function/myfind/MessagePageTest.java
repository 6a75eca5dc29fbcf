/*
 * Checks user 1001's message center in two ways. A reply sent from a comment must show in the left
 * list after a refresh and then be deletable. A pull-to-refresh with the server down must show the
 * failure toast and hide the progress. Each test builds MainActivity, opens MessagePage through
 * PageManager and reaches the left adapter's comment list through private fields, polling it with
 * AppRun.runUntil as replies arrive. Replies and deletes go through onReceivePageParams first,
 * which names the comment, and then the page's confirm method.
 */
package com.fentavo.find.function.myfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentavo.find.AppRun;
import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.function.test.MainActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** The message center of user 1001, opened from the running app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagePageTest {

	@Before
	public void start() {
		StubServer.start();
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		// The user is set after setup but before MessagePage is created, so its requests go out as
		// 1001.
		ConfigManager.getInstance().setUserId("1001");
	}

	@After
	public void stop() {
		NetworkManager.getInstance().destroy();
		StubServer.stop();
	}

	private static CommentInfo find(List<CommentInfo> list, String content) {
		// Returns the first comment with this exact content, or null; content is the receiver of
		// equals, so a null content never throws.
		for (CommentInfo info : list) {
			if (content.equals(info.content)) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void replyAppearsInTheListAndDeleteRemovesIt() {
		final Page page = PageManager.getInstance().createPage("MessagePage", null);
		PageManager.getInstance().displayPage(page);
		shadowOf(Looper.getMainLooper()).idle();
		final MessagePageView view = ReflectionHelpers.getField(page, "messagePageView");
		final List<CommentInfo> list = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mAdapterLeft"), "mList");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return find(list, "这套搭配在哪里买的？") != null;
			}
		}));

		// the cell's reply button, then the input's send
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("writeComment", true);
		params.put("commentInfo", find(list, "这套搭配在哪里买的？"));
		// writeComment with the comment names the reply's target before the text is confirmed.
		page.onReceivePageParams(params);
		((MessagePage) page).onCommentConfirmed("周末去店里看看");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return !StubServer.store().where("comments", "content", "周末去店里看看").isEmpty();
			}
		}));
		// Refreshes the list from the server so the stored reply can show in it.
		view.onHeaderRefresh(null);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return find(list, "周末去店里看看") != null;
			}
		}));
		CommentInfo reply = find(list, "周末去店里看看");
		// The reply is expected in the same group, 201, and addressed to 1002, the user of the
		// comment it answers.
		assertEquals(201, reply.groupId);
		assertEquals(1002, reply.beCommentUserId);

		params = new HashMap<String, Object>();
		params.put("deleteComment", true);
		params.put("info", reply);
		page.onReceivePageParams(params);
		((MessagePage) page).onDeleteConfirmed();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return find(list, "周末去店里看看") == null;
			}
		}));
		// The deleted reply's row must be gone from the store too.
		assertNull(StubServer.store().first("comments", "commentId", reply.commentId));
	}

	@Test
	public void aPullWhileTheBackendIsDownStopsRefreshingAtTheToast() {
		final Page page = PageManager.getInstance().createPage("MessagePage", null);
		PageManager.getInstance().displayPage(page);
		shadowOf(Looper.getMainLooper()).idle();
		final MessagePageView view = ReflectionHelpers.getField(page, "messagePageView");
		final List<CommentInfo> list = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mAdapterLeft"), "mList");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return !list.isEmpty();
			}
		}));

		// Stopped only after the first load, so only the refresh fails.
		StubServer.stop();
		View pull = ReflectionHelpers.getField(view, "mPullToRefreshViewLeft");
		long time = SystemClock.uptimeMillis();
		// Down at y 100, ten moves of 40 px to y 500 over 100 ms, then up at 120 ms: a 400 px drag
		// down that starts a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, 100, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 240, 100 + 40 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 240, 500, 0));
		// The progress shows right after release, before the failed reply.
		assertEquals(View.VISIBLE, pull.findViewById(R.id.pull_to_refresh_progress_find).getVisibility());
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return "网络不太给力呀，等会儿再试试吧~".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// Once the failure toast is shown, the progress must be hidden.
		assertEquals(View.GONE, pull.findViewById(R.id.pull_to_refresh_progress_find).getVisibility());
	}
}
