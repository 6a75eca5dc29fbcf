/*
 * Drives the group-buy pages end to end in Robolectric against StubServer, which is started before
 * and stopped after each test. Two tests open MainActivity through a fentavofind deep link and
 * wait for TuanGouPage to show its first item. They then reach the TuanGouList inside the page to
 * pull a further page or tap the 最新 sort. The third test opens TuanGouListPage directly with a
 * parameter map and reads its tuanGouInfo field. Progress is watched through the texts under a
 * view, the list adapter's count and, in the second test, the server's log of answered calls.
 */
package com.fentavo.find.function.tuangou.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.function.tuangou.info.TuanGouInfo;
import com.fentavo.find.function.tuangou.tuangoulist.TuanGouList;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The group buys: a link opens the tabs of the backend's categories, a category's list sorts and
 * pages, and the list page keeps its category when the list tells it the title.
 */
@RunWith(RobolectricTestRunner.class)
public class TuanGouPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * Waits until one of the texts under root equals text; the texts are read again on every
	 * check, so views added after the call are seen.
	 */
	private static void waitForText(final View root, final String text) {
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(root).contains(text);
			}
		});
	}

	/**
	 * AppRun.find takes a root, a type and a text, as in the 最新 lookup below; here only the type
	 * is given.
	 */
	private static ListView list(View root) {
		return (ListView) AppRun.find(root, ListView.class, null);
	}

	@Test
	public void aLinkOpensTheCategoryTabsAndAListSortsAndPages() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("fentavofind://open?fromweb=tuangou"))).setup().get();
		// Screen parameters are set from the built activity before the page is looked up.
		SystemTools.getInstance().setScreenParams(activity);
		AppRun.settle();
		Page page = PageManager.getInstance().getPage("TuanGouPage");
		assertNotNull(page);
		// 九块九团购 1 showing means the first tab's first page has loaded, so the tab titles 九块九 and
		// 美食 are checked only after it.
		waitForText(page.getView(), "九块九团购 1");
		assertTrue(AppRun.texts(page.getView()).containsAll(Arrays.asList("九块九", "美食")));

		final TuanGouList tuanGouList = (TuanGouList) AppRun.find(page.getView(), TuanGouList.class, null);
		final ListView listView = list(tuanGouList);
		// The adapter count may include header and footer rows, so the test compares only the
		// difference from this baseline.
		final int firstPage = listView.getAdapter().getCount();
		// Called directly, as a footer pull would, with null for the view argument; the wait below
		// covers the answer arriving later.
		tuanGouList.onFooterRefresh(null);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return listView.getAdapter().getCount() > firstPage;
			}
		});
		// The next page from the server adds exactly one row.
		assertEquals(1, listView.getAdapter().getCount() - firstPage);

		// newest first: the last one put online heads the list
		AppRun.find(tuanGouList, null, "最新").performClick();
		waitForText(tuanGouList, "九块九团购 21");
		// The first data row sits after the header views, so its first text is read at index
		// getHeaderViewsCount.
		assertEquals("九块九团购 21", AppRun.texts(listView.getChildAt(listView.getHeaderViewsCount())).get(0));
	}

	/**
	 * Counts the answered calls ending in /getGrouponProductList.do, the list request; calls to
	 * other endpoints are skipped.
	 */
	private static int listCalls() {
		int calls = 0;
		for (String call : StubServer.answered()) {
			calls += call.endsWith("/getGrouponProductList.do") ? 1 : 0;
		}
		return calls;
	}

	@Test
	public void aSortTappedWhileMoreLoadsShowsItsFirstPageOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("fentavofind://open?fromweb=tuangou"))).setup().get();
		SystemTools.getInstance().setScreenParams(activity);
		AppRun.settle();
		Page page = PageManager.getInstance().getPage("TuanGouPage");
		waitForText(page.getView(), "九块九团购 1");
		TuanGouList tuanGouList = (TuanGouList) AppRun.find(page.getView(), TuanGouList.class, null);
		ListView listView = list(tuanGouList);
		int firstPage = listView.getAdapter().getCount();
		// Taken after the first page is shown, so the two extra calls awaited below are the footer
		// load and the sort load.
		final int calls = listCalls();

		// more is pulled, and 最新 tapped before the next page has come back
		tuanGouList.onFooterRefresh(null);
		// The tap comes right after onFooterRefresh with no wait in between, so both requests are
		// outstanding at once.
		AppRun.find(tuanGouList, null, "最新").performClick();
		waitForText(tuanGouList, "九块九团购 21");
		// Waits until the server has answered both requests, then settles so that the later answer
		// is applied as well.
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return listCalls() == calls + 2;
			}
		});
		AppRun.settle();
		// Equal to the first load's count: the footer page's answer is not added to the sorted
		// first page.
		assertEquals(firstPage, listView.getAdapter().getCount());
	}

	@Test
	public void theTitleKeepsTheListPagesCategory() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("TuanGouId", "32");
		params.put("TuanGouSortType", "0");
		params.put("TopId", "");
		final Page page = AppRun.open("TuanGouListPage", params);
		waitForText(page.getView(), "坚果礼盒");
		// Once 坚果礼盒 shows, the page's tuanGouInfo must still hold id 32 from TuanGouId; the field
		// is read by reflection.
		assertEquals(32, ((TuanGouInfo) ReflectionHelpers.getField(page, "tuanGouInfo")).id);
	}
}
