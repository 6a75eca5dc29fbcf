/*
 * Covers another user's page with its follow toggle, the signed-in user's likes with their delete
 * flow, the points mall address and the links of the 我的 tab, all against StubServer's data. Each
 * test signs in as 1001 and builds MainActivity, whose FirstPage already holds a MyPage. Some
 * tests read that MyPage straight from PageManager, while others open pages by tag with open.
 * Inner views and lists are reached through their private fields with ReflectionHelpers.
 * AppRun.runUntil polls until loads, taps and deletes show in those lists or views, and only then
 * is the store checked.
 */
package com.fentavo.find.function.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.function.my.like.MyDapeiCellView;
import com.fentavo.find.function.my.like.MyLikeView;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.widget.button.DeleteButton;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The personal page of another user and of oneself, and the points mall, opened from the running
 * app against the backend stand-in, signed in as 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

	@Before
	public void start() {
		StubServer.start();
		// The user is set before the activity is built, so the MyPage it creates already belongs
		// to 1001.
		ConfigManager.getInstance().setUserId("1001");
		// not the launcher's MAIN: MainActivity opens the tabbed FirstPage with its 我的 tab
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
	}

	@After
	public void stop() {
		NetworkManager.getInstance().destroy();
		StubServer.stop();
	}

	/**
	 * Creates the page by tag with the given params, shows it and runs the main looper once before
	 * returning it.
	 */
	static Page open(String tag, HashMap<String, Object> params) {
		Page page = PageManager.getInstance().createPage(tag, params);
		PageManager.getInstance().displayPage(page);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static boolean follows(long from, long to) {
		// Scans the follow rows of from and is true on the first whose toUserId, read as a number
		// through Store.number, equals to.
		for (com.google.gson.JsonObject follow : StubServer.store().where("follows", "fromUserId", from)) {
			if (Store.number(follow, "toUserId") == to) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void otherUsersPageShowsProfileAndFollowToggles() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The userId param opens 1003's page instead of the signed-in user's.
		params.put("userId", "1003");
		Page page = open("MyPage", params);
		Object bar = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mView"), "mNavigationBar");
		final TextView name = ReflectionHelpers.getField(bar, "mNameView");
		final TextView follow = ReflectionHelpers.getField(bar, "mActionButton");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return "找物达人".equals(name.getText().toString());
			}
		}));
		// Data starts with 1001 and 1003 following each other, so the first tap unfollows and the
		// second follows again, each checked in both the button text and the store.
		assertEquals("互相关注", follow.getText().toString());

		follow.performClick();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return "+关注".equals(follow.getText().toString());
			}
		}));
		assertFalse(follows(1001, 1003));

		follow.performClick();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return "互相关注".equals(follow.getText().toString());
			}
		}));
		assertTrue(follows(1001, 1003));
	}

	@Test
	public void deletingALikeRemovesIt() {
		// This is the MyPage from setup, not a new one, so its likes load as user 1001.
		Page page = PageManager.getInstance().getPage("MyPage");
		final MyLikeView likes = ReflectionHelpers.getField(ReflectionHelpers.getField(
				ReflectionHelpers.getField(page, "mView"), "mViewAdapter"), "mLikeView");
		final List<MyLikeInfo> list = ReflectionHelpers.getField(ReflectionHelpers.getField(likes, "mAdapter"), "mItemList");
		// Both stored entries, a product and an outfit, must load before one is picked.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return list.size() == 2;
			}
		}));
		// Type 2 marks the product entry; the other is the outfit.
		MyLikeInfo product = list.get(0).type == 2 ? list.get(0) : list.get(1);
		// the collected outfit shows its cover picture and its text
		final View outfit = AppRun.find(likes, MyDapeiCellView.class);
		assertTrue(AppRun.texts(outfit).toString(), AppRun.texts(outfit).contains("一条碎花裙配小白鞋，清爽一夏"));
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return ((ImageView) ReflectionHelpers.getField(outfit, "mImageView")).getDrawable() != null;
			}
		}));

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deleteMyLikeInfo", true);
		params.put("info", product);
		params.put("isProduct", true);
		// The params only pick the entry to delete; nothing is removed until the confirm below.
		page.onReceivePageParams(params);
		// the delete button's confirm
		((DeleteButton.Listener) ReflectionHelpers.getField(page, "mView")).onDeleteConfirmed();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return list.size() == 1;
			}
		}));
		// No like of 1001 may remain on the server afterwards.
		assertTrue(StubServer.store().where("likes", "userId", 1001).isEmpty());
	}

	@Test
	public void aDoubleTapOnDeleteDropsTheOutfitOnce() {
		Page page = PageManager.getInstance().getPage("MyPage");
		View view = ReflectionHelpers.getField(page, "mView");
		final MyLikeView likes = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mViewAdapter"), "mLikeView");
		final List<MyLikeInfo> list = ReflectionHelpers.getField(ReflectionHelpers.getField(likes, "mAdapter"), "mItemList");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return list.size() == 2;
			}
		}));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deleteMyLikeInfo", true);
		// The entry that is not type 2, the outfit, with isProduct false.
		params.put("info", list.get(0).type == 2 ? list.get(1) : list.get(0));
		params.put("isProduct", false);
		page.onReceivePageParams(params);
		// two quick taps on the delete button's 删除 row
		ListView rows = (ListView) AppRun.find(AppRun.find(view, DeleteButton.class), ListView.class);
		// Both clicks run back to back without idling, so the second comes before the first
		// delete's reply.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return list.size() == 1;
			}
		}));
		// A check that never passes keeps the loop going until its 20 runs out, giving any second
		// delete time to reach the server.
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return false;
			}
		}, 20);
		// The outfit was held in collects, and none of 1001's rows there may remain.
		assertTrue(StubServer.store().where("collects", "userId", 1001).isEmpty());
	}

	@Test
	public void pointsMallLoadsTheSignedUrl() {
		Page page = open("DuibaPage", null);
		final WebView web = (WebView) AppRun.find(page.getView(), WebView.class);
		final ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shadow.getLastLoadedUrl() != null;
			}
		}));
		// The mall address carries the user id and the user's stored score as credits, e.g. a
		// score of 300 gives uid=1001&credits=300.
		assertEquals("http://find.mall.example/duiba/mall?uid=1001&credits="
				+ Store.number(StubServer.store().first("users", "id", 1001), "score"), shadow.getLastLoadedUrl());
	}

	/** The 我的 tab's header and counters open the pages they name; the rule pages open too. */
	@Test
	public void ownPageLinksOpenTheirPages() {
		Page page = PageManager.getInstance().getPage("MyPage");
		Object bar = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mView"), "mNavigationBar");
		// The focus, score and gold counters sit in the bar's mTabBar1.
		Object counters = ReflectionHelpers.getField(bar, "mTabBar1");
		String[][] links = { { "mSettingButton", "UserSitePage" }, { "mMessageButton", "MessagePage" },
				{ "mLevelView", "LevelExplainPageView" } };
		String[][] counterLinks = { { "mFocusItem", "UserInfoListPage" }, { "mScoreItem", "PointsRulePage" },
				{ "mGoldItem", "DuibaPage" } };
		// Each field is tapped and the looper run, after which the page paired with it must exist;
		// the tag doubles as the assert message.
		for (String[] link : links) {
			((View) ReflectionHelpers.getField(bar, link[0])).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(link[1], PageManager.getInstance().getPage(link[1]));
		}
		for (String[] link : counterLinks) {
			((View) ReflectionHelpers.getField(counters, link[0])).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(link[1], PageManager.getInstance().getPage(link[1]));
		}
		// JoinFindGroupPage has no link checked here and is only opened by tag.
		assertNotNull(open("JoinFindGroupPage", null));
	}
}
