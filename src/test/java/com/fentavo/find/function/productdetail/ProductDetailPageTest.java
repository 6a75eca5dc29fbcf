/*
 * Exercises the product detail page reached from a search result, against StubServer data. The
 * detailOf helper opens the search page with a keyword, waits for a ProductItemView, clicks the
 * first one and waits until the detail shows the expected title; each test then acts on that
 * detail view. They check the same-style list page, the buy button with id 1002 inside
 * BigProductImageView, the category tag's product list kept in ConfigManager, and the like heart,
 * whose row count in the likes table is polled after each tap.
 */
package com.fentavo.find.function.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.category.products.ProductItemView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSSelectedImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * A search result opens the product's detail with its same-style sellers; buying a Taobao
 * product goes to the trade SDK, which takes no payment, and another site's opens the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		// Clears the 1001 sign-in the like test sets, so later tests do not run signed in.
		ConfigManager.getInstance().setUserId("-1");
		StubServer.stop();
	}

	/** Searches the keyword, taps the first result and waits for its detail. */
	private static View detailOf(String keyword, final String title) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keyword);
		final Page search = AppRun.open("SearchProductListPage", params);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				// Results arrive later; clicking before a ProductItemView exists would act on a
				// null view.
				return AppRun.find(search.getView(), ProductItemView.class, null) != null;
			}
		});
		AppRun.find(search.getView(), ProductItemView.class, null).performClick();
		// The detail page is fetched right after the click and its text polled, since its content
		// loads later.
		final Page detail = PageManager.getInstance().getPage("ProductDetailPage");
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.texts(detail.getView()).contains(title);
			}
		});
		return detail.getView();
	}

	@Test
	public void theDetailShowsTheProductAndItsSameStyleListAndBuysThroughTheTradeSdk() {
		final View detail = detailOf("碎花雪纺", "碎花雪纺连衣裙 夏季新款");
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				// The same-style button's text includes the count, so this waits for the count of
				// 3 to have arrived.
				return AppRun.find(detail, null, "同款比价 3件") != null;
			}
		});
		// Price and sales share one text with fixed spacing; the exact string is compared.
		assertTrue(AppRun.texts(detail).contains("￥ 59.00    |    销量   320"));

		AppRun.find(detail, null, "同款比价 3件").performClick();
		AppRun.settle();
		List<String> same = AppRun.texts(PageManager.getInstance().getPage("TongkuanListPage").getView());
		assertTrue(same.contains("碎花雪纺连衣裙 同款 旗舰店"));
		assertTrue(same.contains("雪纺碎花连衣裙 同款 包邮"));

		// 1002 is the buy button's view id inside BigProductImageView.
		AppRun.tap(AppRun.find(detail, BigProductImageView.class, null).findViewById(1002));
		AppRun.settle();
		assertEquals("交易取消", ShadowToast.getTextOfLatestToast());
		// pageUrls records the item pages the trade SDK was asked to open; the last entry must
		// hold item 41001.
		List<String> opened = com.alibaba.sdk.android.trade.item.a.a.pageUrls;
		assertTrue(opened.get(opened.size() - 1).contains("41001"));
		// A null browser page shows this buy did not fall back to the web page.
		assertNull(PageManager.getInstance().getPage("BrowserPage"));
	}

	@Test
	public void anotherSitesBuyOpensTheBrowser() {
		View detail = detailOf("百褶半身裙", "百褶半身裙 中长款");
		AppRun.tap(AppRun.find(detail, BigProductImageView.class, null).findViewById(1002));
		AppRun.settle();
		Page browser = PageManager.getInstance().getPage("BrowserPage");
		final WebView web = (WebView) AppRun.find(browser.getView(), WebView.class, null);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		// startsWith allows query parameters after the item 43002 address.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://find.mall.example/item/43002.htm"));
	}

	@Test
	public void theTagListsItsCategorysProducts() {
		View detail = detailOf("碎花雪纺", "碎花雪纺连衣裙 夏季新款");
		AppRun.find(detail, null, "#连衣裙").performClick();
		final Page list = PageManager.getInstance().getPage("NavigationProductListPage");
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				return AppRun.find(list.getView(), ProductItemView.class, null) != null;
			}
		});
		assertTrue(AppRun.texts(list.getView()).contains("连衣裙"));
		// The list page's products are kept in ConfigManager under a key built from the page name,
		// its page id and 100000; every product must be in category 101.
		LinkedList<AiGuangInfo> products = ConfigManager.getInstance().getProductInfoList(
				ConfigManager.getInstance().getProductInfoKey("NavigationProductListPage", list.getPageId(), 100000));
		assertFalse(products.isEmpty());
		for (AiGuangInfo product : products) {
			assertEquals("101", product.cid);
		}
	}

	/** The like heart of the first view of that type under root. */
	private static TTSSelectedImageView heart(View root, Class<?> type) {
		// mLikeImage is read by reflection from the first view of that type, so its selected state
		// is checked directly.
		return ReflectionHelpers.getField(AppRun.find(root, type, null), "mLikeImage");
	}

	/** Waits until the backend holds that many likes of the product. */
	private static void waitForLikes(final long ttsId, final int count) {
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				// Counts likes rows for this ttsId; exact equality lets the same helper wait for a
				// like (1) and an unlike (0).
				return StubServer.store().where("likes", "ttsId", ttsId).size() == count;
			}
		});
	}

	@Test
	public void aLikeOnTheDetailShowsOnTheListAndDetailOpenedAgainAndASecondTapTakesItBack() {
		ConfigManager.getInstance().setUserId("1001");
		View detail = detailOf("碎花雪纺", "碎花雪纺连衣裙 夏季新款");
		assertFalse(heart(detail, BigProductImageView.class).isSelected());
		heart(detail, BigProductImageView.class).performClick();
		waitForLikes(5001, 1);

		// a new search asks the backend again, for the list and for the detail
		detail = detailOf("碎花雪纺", "碎花雪纺连衣裙 夏季新款");
		assertTrue(heart(PageManager.getInstance().getPage("SearchProductListPage").getView(), ProductItemView.class).isSelected());
		assertTrue(heart(detail, BigProductImageView.class).isSelected());
		heart(detail, BigProductImageView.class).performClick();
		waitForLikes(5001, 0);

		// After the second tap the backend holds no like, so a third search shows both hearts
		// unselected.
		detail = detailOf("碎花雪纺", "碎花雪纺连衣裙 夏季新款");
		assertFalse(heart(PageManager.getInstance().getPage("SearchProductListPage").getView(), ProductItemView.class).isSelected());
		assertFalse(heart(detail, BigProductImageView.class).isSelected());
	}
}
