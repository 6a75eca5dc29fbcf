/*
 * Opens the search product list with a keyword and checks, through StubServer's answers cached in
 * ConfigManager, that each match's title holds the keyword, that each tab of the sort bar orders
 * the list, and that a next-page request brings the rest. listAfter is the one wait: it clears the
 * cached list under mKey, taps a tab if one is given, and polls until exactly the expected count
 * is cached.
 */
package com.fentavo.find.function.category.products.textsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A keyword search lists the backend's matches in each sort order of the bar and pages on.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProductListPageTest {

	private Page mPage;
	/**
	 * ConfigManager key of the page's product list, built from the page name, its page id and
	 * 100001; set right after the page opens and read by every listAfter call.
	 */
	private String mKey;

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Taps a tab of the sort bar (or asks for the next page) and waits for the list of that size. */
	private List<AiGuangInfo> listAfter(String tab, final int size) {
		// Cleared before the tap so the size check cannot pass on the previous order's ten items.
		ConfigManager.getInstance().clearProductInfo(mKey);
		if (tab != null) {
			AppRun.find(mPage.getView(), null, tab).performClick();
		}
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return ConfigManager.getInstance().getProductInfoSize(mKey) == size;
			}
		});
		LinkedList<AiGuangInfo> list = ConfigManager.getInstance().getProductInfoList(mKey);
		// A copy, so later clears of the cache leave the returned list alone; nothing cached gives
		// an empty list.
		return list == null ? new ArrayList<AiGuangInfo>() : new ArrayList<AiGuangInfo>(list);
	}

	private static void assertOrdered(List<AiGuangInfo> list, String field, boolean descending) {
		for (int i = 1; i < list.size(); i++) {
			// price is a string parsed as a double; any other field name reads salesNum.
			double a = field.equals("price") ? Double.parseDouble(list.get(i - 1).price) : list.get(i - 1).salesNum;
			double b = field.equals("price") ? Double.parseDouble(list.get(i).price) : list.get(i).salesNum;
			// Equal neighbours pass in both directions, e.g. prices 99, 99, 120 ascending.
			assertTrue(field + " order at " + i, descending ? a >= b : a <= b);
		}
	}

	@Test
	public void aKeywordListsMatchesInEachOrderAndPagesOn() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", "连衣裙");
		mPage = AppRun.open("SearchProductListPage", params);
		mKey = ConfigManager.getInstance().getProductInfoKey("SearchProductListPage", mPage.getPageId(), 100001);

		List<AiGuangInfo> list = listAfter(null, 10);
		assertEquals(10, list.size());
		for (AiGuangInfo info : list) {
			assertTrue(info.title, info.title.contains("连衣裙"));
		}
		assertEquals("淘宝", list.get(0).websiteName);

		assertOrdered(listAfter("销量", 10), "sales", true);
		List<AiGuangInfo> newest = listAfter("最新", 10);
		for (int i = 1; i < newest.size(); i++) {
			assertTrue(newest.get(i - 1).onlineTime.compareTo(newest.get(i).onlineTime) >= 0);
		}
		List<AiGuangInfo> cheapest = listAfter("价格", 10);
		assertOrdered(cheapest, "price", false);
		// A second tap on the same price tab must reverse the order.
		assertOrdered(listAfter("价格", 10), "price", true);

		// the next page (as the detail page asks for it) brings the last two matches, the cheapest last
		HashMap<String, Object> next = new HashMap<String, Object>();
		next.put("getNextPage", true);
		ConfigManager.getInstance().clearProductInfo(mKey);
		mPage.onReceivePageParams(next);
		List<AiGuangInfo> second = listAfter(null, 2);
		assertEquals(2, second.size());
		assertOrdered(second, "price", true);
		// The last item of page two has the price that headed the ascending list.
		assertEquals(cheapest.get(0).price, second.get(1).price);
	}
}
