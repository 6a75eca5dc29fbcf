package com.fentavo.find.function.aiguang.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.aiguang.meizhuang.MeizhuangCellView;
import com.fentavo.find.function.aiguang.meizhuang.MeizhuangListView;
import com.fentavo.find.function.aiguang.zuijin.ZuijinWaterfallPageView;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.MultiColumnListView;
import com.fentavo.find.widget.topmenu.HorizontalMenuBarItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The aiguang feed: a link opens it with the backend's crowd tabs, each kind of tab loads its list,
 * and a cell opens the page of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class AiGuangPageTest {

	private MainActivity mActivity = null;

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Opens the feed by its link and waits for its tabs. */
	private Page openFeed() {
		mActivity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("fentavofind://open?fromweb=aiguang"))).setup().get();
		SystemTools.getInstance().setScreenParams(mActivity);
		AppRun.settle();
		final Page page = PageManager.getInstance().getPage("AiGuangPage");
		assertNotNull(page);
		page.onDisplay();
		waitForText(page.getView(), "鞋包");
		return page;
	}

	private static void waitForText(final View root, final String text) {
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(root).contains(text);
			}
		});
	}

	/** Taps the tab of that name and waits for the tab's list to show text. */
	private static View openTab(Page page, String name, Class<?> type, String text) {
		View tab = AppRun.find(page.getView(), null, name);
		while (!(tab instanceof HorizontalMenuBarItem)) {
			tab = (View) tab.getParent();
		}
		tab.performClick();
		AppRun.settle();
		View list = AppRun.find(page.getView(), type, null);
		waitForText(list, text);
		return list;
	}

	/** All views of that class under root, in order. */
	private static List<View> all(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root)) {
			found.add(root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private String topPage() throws Exception {
		List<String> stack = AppRun.pageStack(mActivity);
		return stack.get(stack.size() - 1);
	}

	@Test
	public void aLinkOpensTheFeedAndEachKindOfTabLoadsItsList() throws Exception {
		Page page = openFeed();
		assertTrue(AppRun.texts(page.getView()).containsAll(Arrays.asList("女装", "最近", "鞋包", "护肤")));
		// a crowd's product feed: its ad and products
		View feed = AppRun.find(page.getView(), AiGuangWaterfallPageView.class, null);
		waitForText(feed, "￥59.00");
		assertTrue(AppRun.texts(feed).containsAll(Arrays.asList("￥59.00", "￥129.00", "淘宝")));
		// the recent tab: the newest of all crowds
		View recent = openTab(page, "最近", ZuijinWaterfallPageView.class, "天猫");
		assertTrue(AppRun.texts(recent).containsAll(Arrays.asList("￥99.00", "天猫", "淘宝")));
		// the beauty tab
		View beauty = openTab(page, "护肤", MeizhuangListView.class, "夏季防晒");
		assertTrue(AppRun.texts(beauty).containsAll(Arrays.asList("夏季防晒", "控油洁面")));
		// a beauty entry searches its words
		AppRun.find(beauty, MeizhuangCellView.class, null).performClick();
		AppRun.settle();
		assertEquals("SearchProductListPage", topPage());
		// back from the entry's search and out of the feed
		PageManager.getInstance().back();
		AppRun.settle();
		PageManager.getInstance().back();
		AppRun.settle();
		assertEquals(Arrays.asList("FirstPage"), AppRun.pageStack(mActivity));
	}

	@Test
	public void aCellOfEachTypeOpensItsPage() throws Exception {
		Page page = openFeed();
		View feed = AppRun.find(page.getView(), AiGuangWaterfallPageView.class, null);
		waitForText(feed, "￥59.00");
		View list = AppRun.find(feed, MultiColumnListView.class, null);
		// the page each cell opens, by its place in the feed (the crowd's ad first)
		TreeMap<Integer, String> opened = new TreeMap<Integer, String>();
		for (int scroll = 0; scroll < 10; scroll++) {
			for (View cell : all(list, AiGuangWaterfallCellView.class, new ArrayList<View>())) {
				int position = ((AiGuangWaterfallCellView) cell).cachedviewPosition;
				if (!opened.containsKey(position)) {
					cell.performClick();
					AppRun.settle();
					opened.put(position, topPage());
					if (topPage().equals("SubjectPage")) {
						// the topic the cell names shows its text
						final View topic = PageManager.getInstance().getPage("SubjectPage").getView();
						assertTrue(AppRun.runUntil(new AppRun.Check() {
							@Override
							public boolean done() {
								return AppRun.texts(topic).contains("换季了，来条半身裙。");
							}
						}));
					}
					PageManager.getInstance().back();
					AppRun.settle();
				}
			}
			list.scrollBy(0, list.getHeight() / 2);
			AppRun.settle();
		}
		assertEquals(Arrays.asList("BrowserPage", "ProductDetailPage", "SubjectPage", "NavigationProductListPage",
				"BrowserPage", "TuanGouListPage"), new ArrayList<String>(opened.values()));
	}
}
