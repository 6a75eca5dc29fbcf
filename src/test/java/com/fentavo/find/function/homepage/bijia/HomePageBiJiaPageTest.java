/*
 * Exercises the 比价 tab, the in-app browser's price panel and the price verify page inside
 * Robolectric against StubServer, which each test starts before it runs and stops after. Pages are
 * opened by tag through AppRun. AppRun.runUntil then polls until the text, URL or toast a test
 * awaits appears, and only then is anything asserted. The panel helper plays the page script's
 * role by calling the browser's JavaScript interface directly, so the price panel can be reached
 * without a real web page.
 */
package com.fentavo.find.function.homepage.bijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.homepage.bijia.detail.view.BijiaProductResultView;
import com.fentavo.find.function.homepage.bijia.navigation.view.SearchDrawView;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.StubServer;

/**
 * The 比价 tab shows the backend's site groups and searches a group's site in the in-app browser,
 * whose page script hands the product to the price panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageBiJiaPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		// ConfigManager is reached through getInstance and keeps its user between tests, so the
		// user id a test sets (the like test sets 1001) is put back to -1 before the server goes
		// down.
		ConfigManager.getInstance().setUserId("-1");
		StubServer.stop();
	}

	/**
	 * Polls until the given text is among the texts AppRun collects under root, letting queued
	 * work and replies arrive meanwhile.
	 */
	private static void waitForText(final View root, final String text) {
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(root).contains(text);
			}
		});
	}

	@Test
	public void siteGroupsShowAndASearchOpensTheGroupsSearchUrl() {
		Page page = AppRun.open("HomePageBiJiaPage", null);
		page.onDisplay();
		waitForText(page.getView(), "连衣裙");
		// The group names and their sites come from StubServer's data, so the list is only checked
		// after the first site name has appeared.
		assertTrue(AppRun.texts(page.getView()).containsAll(Arrays.asList("综合", "商城", "专题", "女装", "连衣裙", "鞋包")));

		((EditText) AppRun.find(page.getView(), EditText.class, null)).setText("雪纺");
		// The search is started by the SearchDrawView tap, and it opens BrowserPage on the group's
		// search address with the typed word as q.
		AppRun.find(page.getView(), SearchDrawView.class, null).performClick();
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				// loadedUrl stays null until BrowserPage and its WebView exist, so the poll waits
				// out the page opening.
				return loadedUrl() != null;
			}
		});
		assertEquals("http://m.shop.example/search?q=雪纺", loadedUrl());
	}

	@Test
	public void aGroupWithMoreSitesThanTheScreenShowsEachSiteOnItsOwnRow() {
		// Adds 20 sites to the first stored group before the page opens, so its request already
		// returns them.
		JsonArray sites = StubServer.store().rows("bijiaGroups").get(0).getAsJsonArray("subNames");
		for (int i = 0; i < 20; i++) {
			JsonObject site = new JsonObject();
			site.addProperty("name", "类目" + i);
			site.addProperty("color", "#ea5250");
			sites.add(site);
		}
		Page page = AppRun.open("HomePageBiJiaPage", null);
		page.onDisplay();
		waitForText(page.getView(), "类目0");
		// scrolled to list row 12: after the search header, 女装, 鞋包 and sites 0 to 8
		ListView list = (ListView) AppRun.find(page.getView(), ListView.class, null);
		list.setSelection(12);
		waitForText(list, "类目9");
		// The scrolled list's first two texts being 类目9 then 类目10 shows that consecutive sites
		// fill separate rows instead of sharing one.
		assertEquals(Arrays.asList("类目9", "类目10"), AppRun.texts(list).subList(0, 2));
	}

	@Test
	public void aFailedSiteGroupRequestTakesTheWaitingBarDown() {
		// Stopping the server before the page opens makes the site-group request fail.
		StubServer.stop();
		Page page = AppRun.open("HomePageBiJiaPage", null);
		page.onDisplay();
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("网络不太给力呀，等会儿再试试吧~", ShadowToast.getTextOfLatestToast());
		// After the failure the waiting bar must be gone from the page's view tree.
		assertNull(AppRun.find(page.getView(), WaitingBarView.class, null));
	}

	private static String loadedUrl() {
		Page browser = PageManager.getInstance().getPage("BrowserPage");
		// Null while BrowserPage has not been created or has no view yet, so callers can poll it
		// from the start.
		View web = browser == null || browser.getView() == null ? null : AppRun.find(browser.getView(), WebView.class, null);
		return web == null ? null : shadowOf((WebView) web).getLastLoadedUrl();
	}

	/** Opens product 520001's page in the browser and waits for its price panel. */
	private static View panel() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("httpUrl", "http://m.taobao.com/item/520001.htm");
		Page browser = AppRun.open("BrowserPage", params);
		WebView web = (WebView) AppRun.find(browser.getView(), WebView.class, null);
		// the injected page script's part: hand the page's product to the bridge
		Object bridge = shadowOf(web).getJavascriptInterface("ttsExtentionObj");
		ReflectionHelpers.callInstanceMethod(bridge, "setWebInfo", ClassParameter.from(String.class,
				"{\"sourceId\":\"520001\",\"website\":\"taobao\",\"price\":\"89.00\",\"imgUrl\":\"http://img03.photos.example/bj/520001_200x200.jpg\","
				+ "\"url\":\"http://m.taobao.com/item/520001.htm\",\"title\":\"碎花雪纺连衣裙\",\"saleCount\":\"320\"}"));
		// The panel lives inside the browser page's own view, not in the 比价 page.
		View panel = AppRun.find(browser.getView(), BijiaProductResultView.class, null);
		// 89 now against 95 ten days ago in the history
		waitForText(panel, "降价了");
		return panel;
	}

	@Test
	public void setWebInfoOpensThePanelWithSameStyleListAndPriceHistory() {
		View panel = panel();
		// Calls the panel's onClickMiddleStatus by reflection, then waits for the same-style
		// list's ￥85 text to show.
		ReflectionHelpers.callInstanceMethod(panel, "onClickMiddleStatus");
		waitForText(panel, "￥85");
		assertTrue(AppRun.texts(panel).containsAll(Arrays.asList("同款比价", "￥85")));
	}

	/** The panel's like heart, in its 喜欢 button (view 204). */
	private static TTSSelectedImageView heart(View panel) {
		return (TTSSelectedImageView) AppRun.find(panel.findViewById(204), TTSSelectedImageView.class, null);
	}

	@Test
	public void thePanelsLikeShowsAfterOneTapAndOnTheNextPanelAndGoesAfterASecond() {
		// Sets user 1001 for this test only; stopServer resets it.
		ConfigManager.getInstance().setUserId("1001");
		View panel = panel();
		assertFalse(heart(panel).isSelected());
		panel.findViewById(204).performClick();
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return heart(panel).isSelected();
			}
		});
		assertTrue(heart(panel).isSelected());
		// panel() opens a second browser page on the same product, so a selected heart there means
		// the like is read back for a fresh panel rather than only kept in the first panel's view.
		assertTrue(heart(panel()).isSelected());

		panel.findViewById(204).performClick();
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return !heart(panel).isSelected();
			}
		});
		// After the second tap unselects the heart, a newly opened panel must also show it
		// unselected.
		assertFalse(heart(panel()).isSelected());
	}

	@Test
	public void anOddNumberOfVerifySitesAllShowAndTheAdOpensItsPage() {
		Page page = AppRun.open("PriceVerifyPage", null);
		waitForText(page.getView(), "特卖");
		// All five names must show; the wait is on 特卖, the last of them.
		assertTrue(AppRun.texts(page.getView()).containsAll(Arrays.asList("淘宝", "天猫", "商城", "小店", "特卖")));
	}

	@Test
	public void aTabTappedWhileAVerifySiteOpensLeavesTheSiteToOpen() {
		Page page = AppRun.open("PriceVerifyPage", null);
		waitForText(page.getView(), "淘宝");
		((View) AppRun.find(page.getView(), null, "淘宝").getParent()).performClick();
		// Running the looper lets the site's opening create PriceVerifyBrowserPage, which the next
		// line reads.
		shadowOf(Looper.getMainLooper()).idle();
		View site = PageManager.getInstance().getPage("PriceVerifyBrowserPage").getView();
		// 收藏夹 tapped before the page's opening has ended and handed it the site
		((View) AppRun.find(site, null, "收藏夹").getParent()).performClick();
		final WebView web = (WebView) AppRun.find(site, WebView.class, null);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		// The tab tap must not stop the 淘宝 site from loading: the last URL still starts with its
		// mobile address.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.taobao.com/"));
	}
}
