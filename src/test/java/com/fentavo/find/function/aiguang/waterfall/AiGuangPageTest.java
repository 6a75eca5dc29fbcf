package com.fentavo.find.function.aiguang.waterfall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentavo.find.function.ShopPageHarness;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The aiguang feed: a link opens it with the backend's crowd tabs, the recent tab and the beauty
 * tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AiGuangPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void aLinkOpensTheFeedWithTheCrowdTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("fentavofind://open?fromweb=aiguang"))).setup().get();
		SystemTools.getInstance().setScreenParams(activity);
		ShopPageHarness.settle();
		final Page page = PageManager.getInstance().getPage("AiGuangPage");
		assertNotNull(page);
		page.onDisplay();
		ShopPageHarness.waitFor(new ShopPageHarness.Check() {
			@Override
			public boolean done() {
				return ShopPageHarness.texts(page.getView()).contains("鞋包");
			}
		});
		assertTrue(ShopPageHarness.texts(page.getView()).containsAll(Arrays.asList("女装", "最近", "鞋包")));
	}
}
