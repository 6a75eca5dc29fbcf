/*
 * Checks that view links with the fentavofind scheme resolve to MainActivity and open the expected
 * page. The open helper resolves the intent through the package manager, asserts it lands on
 * MainActivity, builds the activity, drains the main looper and fetches the page by tag. The
 * opensShowing helper then polls until the page's own texts, plus those of every row its
 * ListView's adapter builds, contain the expected text. The bijia test reads the page's mTbId by
 * reflection instead of shown text.
 */
package com.fentavo.find.function.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.fentavo.find.AppRun;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * A fentavofind: link from a web page starts MainActivity through the manifest's VIEW filter and
 * opens the page its fromweb names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLinkTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static Page open(String link, String pageTag) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// BROWSABLE is the category a browser adds, so resolving with it checks the filter accepts
		// links from web pages.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Runs what setup posted so the page is registered before getPage looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		Page page = PageManager.getInstance().getPage(pageTag);
		assertNotNull(pageTag, page);
		return page;
	}

	/** Opens the link and waits until its page shows the text, in view or in a row of its list. */
	private static void opensShowing(String link, String pageTag, final String text) {
		final Page page = open(link, pageTag);
		// runUntil's boolean result is asserted with the expected text as the message, so an unmet
		// wait fails the test.
		assertTrue(text, AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				if (page.getView() == null) {
					return false;
				}
				List<String> texts = AppRun.texts(page.getView());
				ListView list = (ListView) AppRun.find(page.getView(), ListView.class);
				// Rows come from the adapter rather than on-screen children, so rows outside the
				// visible area count too; a page without a list or adapter skips this.
				for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					texts.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
				}
				// Matching on the joined list string lets the text be part of a longer one.
				return texts.toString().contains(text);
			}
		}));
	}

	@Test
	public void imgdetailOpensDapeiDetailPage() {
		opensShowing("fentavofind://open?fromweb=imgdetail&id=201", "DapeiDetailPage", "链条小方包");
	}

	@Test
	public void productdetailOpensProductDetailPage() {
		opensShowing("fentavofind://open?fromweb=productdetail&id=5001", "ProductDetailPage", "碎花雪纺连衣裙 夏季新款");
	}

	/** A bad id falls back to "0". */
	@Test
	public void bijiaOpensBijiaPageAndBadIdFallsBackToZero() {
		Page page = open("fentavofind://open?fromweb=bijia&id=abc", "BijiaAndRecommendPage");
		// The id abc is not a number, so mTbId holds "0".
		assertEquals("0", ReflectionHelpers.getField(page, "mTbId"));
	}

	@Test
	public void finddetailOpensImageFindDetailPage() {
		opensShowing("fentavofind://open?fromweb=finddetail&id=501", "ImageFindDetailPage", "法式碎花雪纺连衣裙");
	}

	@Test
	public void dapeiOpensDapeiFirstPage() {
		open("fentavofind://open?fromweb=dapei", "DapeiFirstPage");
	}

	/** Without fromweb the link is a payment's return. */
	@Test
	public void noFromwebOpensProductPayPage() {
		// The url parameter is percent-encoded; orderNum picks the order whose title is awaited.
		opensShowing("fentavofind://pay?pid=5&orderNum=T20140601002&url=http%3A%2F%2Fpay.example%2F", "ProductPayPage", "帆布小白鞋");
	}
}
