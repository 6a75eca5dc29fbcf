package com.fentavo.find.function.bijia;

import static org.junit.Assert.assertTrue;

import com.fentavo.find.AppRun;
import com.fentavo.find.management.page.Page;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Comparing by a Taobao id shows the item, the other sellers of the same product and then the
 * recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class BijiaAndRecommendPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void compareShowsTheItemItsRivalsAndRecommendations() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tbId", "41001");
		params.put("fromPageTag", 1);
		params.put("ref", 1);
		final Page page = AppRun.open("BijiaAndRecommendPage", params);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(page.getView()).contains("碎花雪纺连衣裙 同款 旗舰店");
			}
		});
		List<String> texts = AppRun.texts(page.getView());
		assertTrue(texts.containsAll(Arrays.asList("碎花雪纺连衣裙 夏季新款", "同款比价 3件")));
		// the rivals' rows on screen, cheapest first
		assertTrue(texts.indexOf("碎花雪纺连衣裙 夏 同款") < texts.indexOf("碎花雪纺连衣裙 同款 旗舰店"));

		// the recommendations tab: the category's products with the most alike titles (prices shown)
		AppRun.find(page.getView(), null, "推荐商品").performClick();
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(page.getView()).contains("￥ 399.00");
			}
		});
		assertTrue(AppRun.texts(page.getView()).contains("￥ 399.00"));
	}

	@Test
	public void recommendationsTappedBeforeTheItemArrivesStillLoad() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tbId", "41001");
		params.put("fromPageTag", 1);
		params.put("ref", 1);
		final Page page = AppRun.open("BijiaAndRecommendPage", params);
		// the tab is tapped as the page opens, before the item and its rivals have come
		AppRun.find(page.getView(), null, "推荐商品").performClick();
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(page.getView()).contains("￥ 399.00");
			}
		});
		assertTrue(AppRun.texts(page.getView()).contains("￥ 399.00"));
	}
}
