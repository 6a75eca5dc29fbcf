package com.fentavo.find.function.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A fentavofind: link from a web page starts MainActivity through the manifest's VIEW filter and
 * opens the page its fromweb names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLinkTest {

	private static Page open(String link, String pageTag) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Page page = PageManager.getInstance().getPage(pageTag);
		assertNotNull(pageTag, page);
		return page;
	}

	@Test
	public void imgdetailOpensDapeiDetailPage() {
		open("fentavofind://open?fromweb=imgdetail&id=201", "DapeiDetailPage");
	}

	@Test
	public void productdetailOpensProductDetailPage() {
		open("fentavofind://open?fromweb=productdetail&id=3001", "ProductDetailPage");
	}

	/** A bad id falls back to "0". */
	@Test
	public void bijiaOpensBijiaPageAndBadIdFallsBackToZero() {
		Page page = open("fentavofind://open?fromweb=bijia&id=abc", "BijiaAndRecommendPage");
		assertEquals("0", ReflectionHelpers.getField(page, "mTbId"));
	}

	@Test
	public void finddetailOpensImageFindDetailPage() {
		open("fentavofind://open?fromweb=finddetail&id=77", "ImageFindDetailPage");
	}

	@Test
	public void dapeiOpensDapeiFirstPage() {
		open("fentavofind://open?fromweb=dapei", "DapeiFirstPage");
	}

	/** Without fromweb the link is a payment's return. */
	@Test
	public void noFromwebOpensProductPayPage() {
		open("fentavofind://pay?pid=5&orderNum=A1&url=http%3A%2F%2Fpay.example%2F", "ProductPayPage");
	}
}
