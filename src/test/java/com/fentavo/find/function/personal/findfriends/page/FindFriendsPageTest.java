/*
 * Drives the find-friends page inside a Robolectric-built MainActivity, signed in as 1001, with
 * StubServer answering its requests. Setup displays the page, drains the main looper, then reads
 * the all-users view and its no-result label by reflection. The search helper types a nick into
 * that view's search bar, clicks confirm and polls until either the label shows or the adapter's
 * list fills. The Weibo test switches tabs by visible text and compares the shown names before and
 * after a search.
 */
package com.fentavo.find.function.personal.findfriends.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.personal.findfriends.allusers.AllUsersView;
import com.fentavo.find.function.personal.findfriends.weibo.WeiBoView;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.function.userinfolists.UserAttFaFavListUsers;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.widget.navigation.NavigationSearchBar;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** Find friends, signed in as 1001, against the backend stand-in: the all-users tab's nick search, the Weibo tab's binding. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsPageTest {

	private Page page;
	private AllUsersView users;
	private View noResult;

	@Before
	public void start() {
		StubServer.start();
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		ConfigManager.getInstance().setUserId("1001");
		page = PageManager.getInstance().createPage("FindFriendsPage", null);
		PageManager.getInstance().displayPage(page);
		// Drains the main looper's queued tasks so anything displayPage posted has run before the
		// view tree is searched.
		shadowOf(Looper.getMainLooper()).idle();
		users = (AllUsersView) AppRun.find(page.getView(), AllUsersView.class);
		// Read once here; the search helper and the tests compare this same view's visibility.
		noResult = ReflectionHelpers.getField(users, "noResultTV");
	}

	@After
	public void stop() {
		NetworkManager.getInstance().destroy();
		StubServer.stop();
	}

	private List<UserAttFaFavListUsers> search(String nick) {
		NavigationSearchBar bar = ReflectionHelpers.getField(users, "searchBar");
		((EditText) ReflectionHelpers.getField(bar, "searchEditText")).setText(nick);
		((View) ReflectionHelpers.getField(bar, "sureImageView")).performClick();
		// Waits for either outcome, the empty-result label turning visible or at least one row in
		// the adapter's mList; a wait on rows alone would never be met for a nick with no match.
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return noResult.getVisibility() == View.VISIBLE
						|| ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(users, "findLinksUserListAdapter"), "mList")).size() > 0;
			}
		});
		// Returns the adapter's own list, so callers see exactly the rows the search left there.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(users, "findLinksUserListAdapter"), "mList");
	}

	@Test
	public void nickSearchFindsTheSeededUser() {
		List<UserAttFaFavListUsers> found = search("达人");
		assertEquals(1, found.size());
		assertEquals(1003, found.get(0).getUserId());
		assertEquals(View.GONE, noResult.getVisibility());
	}

	@Test
	public void unknownNickFindsNone() {
		List<UserAttFaFavListUsers> found = search("没有这个人");
		assertEquals(0, found.size());
		assertEquals(View.VISIBLE, noResult.getVisibility());
	}

	@Test
	public void bindingWeiboShowsItsFriends() {
		// The tab and the bind button are found by their shown text, so renaming those labels
		// breaks this test.
		AppRun.find(page.getView(), null, "微博").performClick();
		final View weibo = AppRun.find(page.getView(), WeiBoView.class);
		AppRun.find(weibo, null, "立即绑定").performClick();
		// Binding loads its friends later; the wait is on the first expected name before every
		// shown text is read.
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return AppRun.texts(weibo).contains("阿杰");
			}
		});
		List<String> shown = AppRun.texts(weibo);
		assertTrue(shown.toString(), shown.contains("阿杰") && shown.contains("找物达人") && shown.contains("路人甲"));

		NavigationSearchBar bar = ReflectionHelpers.getField(weibo, "searchBar");
		((EditText) ReflectionHelpers.getField(bar, "searchEditText")).setText("达人");
		((View) ReflectionHelpers.getField(bar, "sureImageView")).performClick();
		// Waits for both sides of the filter, the matching name present and a non-matching one
		// gone, because the unfiltered list can still be on screen until the answer arrives.
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				List<String> shown = AppRun.texts(weibo);
				return shown.contains("找物达人") && !shown.contains("阿杰");
			}
		});
		shown = AppRun.texts(weibo);
		assertTrue(shown.toString(), shown.contains("找物达人") && !shown.contains("阿杰") && !shown.contains("路人甲"));
	}
}
