package com.fentavo.find.function.category.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.category.rightnavigation.ImageItemView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The 类目 page loads the category tree from the backend, opens a search from a category icon and
 * keeps the tree for three hours.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static void waitForCategories(final Page page) {
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(page.getView()).contains("数码");
			}
		});
	}

	@Test
	public void categoriesLoadOpenASearchAndASecondOpenReadsTheCache() {
		Page page = AppRun.open("CategoryPage", null);
		waitForCategories(page);
		List<String> texts = AppRun.texts(page.getView());
		// level 1 on the left without the deleted one, the first one's levels 2 and 3 on the right
		assertTrue(texts.containsAll(Arrays.asList("女装", "数码", "裙装", "连衣裙", "半身裙", "上装", "衬衫")));
		assertFalse(texts.contains("旧分类"));

		AppRun.find(page.getView(), ImageItemView.class, null).performClick();
		AppRun.settle();
		Page search = PageManager.getInstance().getPage("SearchProductListPage");
		assertEquals("连衣裙", ((EditText) AppRun.find(search.getView(), EditText.class, null)).getText().toString());

		// the backend is gone: a new category page shows the tree the first one kept
		StubServer.stop();
		Page second = PageManager.getInstance().createPage("CategoryPage", null);
		PageManager.getInstance().displayPage(second);
		waitForCategories(second);
		assertNotSame(page.getView(), second.getView());
		assertTrue(AppRun.texts(second.getView()).containsAll(Arrays.asList("女装", "数码", "连衣裙")));
	}
}
