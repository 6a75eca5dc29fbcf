/*
 * Opens a category's product list for category 102 and waits until a product row is drawn. It then
 * reads the product list ConfigManager keeps for this page, whose key is built from the page name,
 * the page id and 100000. All three products must carry cid "102", with online times that never
 * increase down the list.
 */
package com.fentavo.find.function.category.products.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.category.products.ProductItemView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;

import java.util.HashMap;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A category's product list shows only that category's products, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationProductListPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void aCategoryListShowsThatCategoryNewestFirst() {
		CategoryInfo category = new CategoryInfo();
		// Only the id and the level-3 name are set on the category passed to the page.
		category.id = 102;
		category.cateName3 = "半身裙";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("category", category);
		params.put("refchannel", 7);
		final Page page = AppRun.open("NavigationProductListPage", params);
		// The key depends on the page id, so it is built after the page opens, from the same id
		// the page uses.
		final String key = ConfigManager.getInstance().getProductInfoKey("NavigationProductListPage", page.getPageId(), 100000);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.find(page.getView(), ProductItemView.class, null) != null;
			}
		});

		// Only read after a row is shown, so the page has stored its list by then.
		LinkedList<AiGuangInfo> list = ConfigManager.getInstance().getProductInfoList(key);
		assertEquals(3, list.size());
		for (int i = 0; i < list.size(); i++) {
			assertEquals("102", list.get(i).cid);
			// Each item is compared with the one before it; the first is skipped, and equal times
			// are allowed.
			assertTrue(i == 0 || list.get(i - 1).onlineTime.compareTo(list.get(i).onlineTime) >= 0);
		}
	}
}
