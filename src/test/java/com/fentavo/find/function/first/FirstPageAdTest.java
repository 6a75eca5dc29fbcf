package com.fentavo.find.function.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.ad.AdView;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The first page's ads: the running ad over the page (AdvertisementView) opens the page of its
 * type, and the 比价 tab's ad (AdView) its link.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPageAdTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static String browserUrl() {
		Page browser = PageManager.getInstance().getPage("BrowserPage");
		View web = browser == null || browser.getView() == null ? null : AppRun.find(browser.getView(), WebView.class);
		return web == null ? null : shadowOf((WebView) web).getLastLoadedUrl();
	}

	private static String topPage(MainActivity activity) throws Exception {
		List<String> stack = AppRun.pageStack(activity);
		return stack.get(stack.size() - 1);
	}

	@Test
	public void theRunningAdOfEachTypeAndTheBijiaAdOpenTheirPages() throws Exception {
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		String[] pages = { "", "", "SubjectPage", "NavigationProductListPage", "BrowserPage", "", "", "TuanGouListPage" };
		MainActivity activity = null;
		for (final int type : new int[] { 2, 3, 7, 4 }) {
			// the seed's running ad (a link), as a newer ad of that type
			JsonObject ad = StubServer.store().first("ads", "id", "71").deepCopy();
			ad.addProperty("id", StubServer.store().nextId("ads"));
			ad.addProperty("type", type);
			// and the topic of the seed's topic ad (70, ended)
			ad.add("ztId", StubServer.store().first("ads", "id", "70").get("ztId"));
			StubServer.store().add("ads", ad);
			if (activity != null) {
				activity.finish();
			}
			final MainActivity launched = AppRun.launch();
			activity = launched;
			assertTrue(AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					return AppRun.find(launched.getWindow().getDecorView(), AdvertisementView.class) != null;
				}
			}));
			// a tap on the ad closes it and opens its page
			View advertisement = AppRun.find(activity.getWindow().getDecorView(), AdvertisementView.class);
			AppRun.find(advertisement, TTSImageView.class).performClick();
			final String page = pages[type];
			AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					return type == 4 ? browserUrl() != null : PageManager.getInstance().getPage(page) != null;
				}
			});
			assertNull(AppRun.find(activity.getWindow().getDecorView(), AdvertisementView.class));
			assertEquals(page, topPage(activity));
			if (type == 2) {
				// the topic the ad names shows its text
				assertTrue(AppRun.runUntil(new AppRun.Check() {
					public boolean done() {
						View topic = PageManager.getInstance().getPage(page).getView();
						return topic != null && AppRun.texts(topic).contains("换季了，来条半身裙。");
					}
				}));
			}
			// the page's own answers arrive before the next launch
			AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					return false;
				}
			}, 20);
		}
		assertEquals("http://m.shop.example/summer", browserUrl());

		PageManager.getInstance().back();
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return PageManager.getInstance().getPage("BrowserPage") == null;
			}
		});
		// the 比价 tab's ad opens its link
		View adView = AppRun.find(activity.getWindow().getDecorView(), AdView.class);
		AppRun.find(adView, TTSImageView.class).performClick();
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return browserUrl() != null;
			}
		});
		assertEquals("http://m.shop.example/ad/601", browserUrl());
	}
}
