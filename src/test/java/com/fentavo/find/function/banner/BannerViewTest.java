package com.fentavo.find.function.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The group-buy page's banners (the stand-in's banners of place 2, one of each type): a tap on
 * each opens the page of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void aBannerOfEachTypeOpensItsPage() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("fentavofind://open?fromweb=tuangou"))).setup().get();
		SystemTools.getInstance().setScreenParams(activity);
		AppRun.runUntil(new AppRun.Check() {
			@Override
			public boolean done() {
				ViewPager pager = pager();
				return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
			}
		});
		ViewPager pager = pager();
		// the banners stand between a copy of the last and one of the first
		List<String> opened = new ArrayList<String>();
		for (int i = 1; i < pager.getAdapter().getCount() - 1; i++) {
			pager.setCurrentItem(i, false);
			AppRun.tap(pager);
			AppRun.settle();
			List<String> stack = AppRun.pageStack(activity);
			opened.add(stack.get(stack.size() - 1));
			if (stack.get(stack.size() - 1).equals("SubjectPage")) {
				// the topic the banner names shows its text
				final View topic = PageManager.getInstance().getPage("SubjectPage").getView();
				assertTrue(AppRun.runUntil(new AppRun.Check() {
					@Override
					public boolean done() {
						return AppRun.texts(topic).contains("一双鞋走遍四季。");
					}
				}));
			}
			PageManager.getInstance().back();
			AppRun.settle();
		}
		assertEquals(Arrays.asList("BrowserPage", "SubjectPage", "NavigationProductListPage", "TuanGouListPage"), opened);
	}

	/** The group-buy page's banner pager, once the page and its banners are there. */
	private static ViewPager pager() {
		Page page = PageManager.getInstance().getPage("TuanGouPage");
		View banner = page == null || page.getView() == null ? null : AppRun.find(page.getView(), BannerView.class, null);
		return banner == null ? null : (ViewPager) AppRun.find(banner, ViewPager.class, null);
	}
}
