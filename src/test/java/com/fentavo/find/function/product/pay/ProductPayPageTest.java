/*
 * Tests the pay page that MainActivity opens for a pay link, signed in as 1002, with StubServer's
 * orders table recording the status each payment reports. The open helper builds the activity for
 * the first link and, for a later link in the same test, calls its private onNewIntent by
 * reflection so one activity handles both orders. Other helpers read the order's first list rows,
 * tap a row by position, poll the stored reportedStatus and wait for the browser page's WebView to
 * load an address. The WeChat tests register a package named com.tencent.mm so the WeChat row can
 * start its pay flow, then build WXPayEntryActivity from the intent it started.
 */
package com.fentavo.find.function.product.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.third.WeixinAndCircleOfFriendsShare;
import com.fentavo.find.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * An order from a pay link, paid (never, here) with WeChat or UnionPay, the result reported to
 * the pay backend and shown in the browser page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPayPageTest {

	private MainActivity mActivity;

	@Before
	public void start() throws Exception {
		StubServer.start();
		// the result page asks a signed-in user; the WeChat helper keeps the first activity it sees
		ConfigManager.getInstance().setUserId("1002");
		// Setting the static field to null makes the next use build a new helper bound to this
		// test's activity rather than one from an earlier test.
		Field weixin = WeixinAndCircleOfFriendsShare.class.getDeclaredField("instance");
		weixin.setAccessible(true);
		weixin.set(null, null);
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	private static Intent link(String orderNum) {
		// The link carries the order number, pid 77 and an encoded result address; the pid comes
		// back in the result page's query, which the pid=77 checks rely on.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("fentavofind://pay?orderNum=" + orderNum
				+ "&pid=77&url=" + Uri.encode("http://m.store.example/loginActivity/miaosha/payment/result.htm")));
	}

	/** Opens the pay page from a link and waits for the order's rows (title null: no rows). */
	private Page open(String orderNum, final String title) throws Exception {
		// Only the first call builds an activity; a second open in the same test delivers its link
		// through onNewIntent, as a running activity receives one.
		if (mActivity == null) {
			mActivity = Robolectric.buildActivity(MainActivity.class, link(orderNum)).setup().get();
		} else {
			Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
			onNewIntent.setAccessible(true);
			onNewIntent.invoke(mActivity, link(orderNum));
		}
		final Page page = PageManager.getInstance().getPage("ProductPayPage");
		// A null title skips the wait, for orders whose rows never load; the caller then waits on
		// something else.
		if (title != null) {
			AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					// Polled before the page has a view, hence the null check before the adapter
					// and the texts are read.
					return page.getView() != null && list(page).getAdapter().getCount() > 1 && texts(page).contains(title);
				}
			});
		}
		return page;
	}

	private static ListView list(Page page) {
		return (ListView) AppRun.find(page.getView(), ListView.class, null);
	}

	private static List<String> texts(Page page) {
		ListView list = list(page);
		List<String> texts = new ArrayList<String>();
		// Reads only rows 0 to 2, each built fresh by the adapter, which is where the tests find
		// the order title and price.
		for (int i = 0; i < 3; i++) {
			texts.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	private static void tapRow(Page page, int position) {
		ListView list = list(page);
		// Builds the row through the adapter and passes the position as both position and id;
		// settle then runs what the click started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRun.settle();
	}

	private static String reported(final String orderNum) {
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// An empty reportedStatus means nothing has been reported yet; the poll ends once
				// any status is stored.
				return !server.Store.text(StubServer.store().first("orders", "orderNum", orderNum), "reportedStatus").isEmpty();
			}
		});
		return server.Store.text(StubServer.store().first("orders", "orderNum", orderNum), "reportedStatus");
	}

	/** The address the result page loads once it is shown. */
	private static String resultPage() {
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				Page page = PageManager.getInstance().getPage("BrowserPage");
				// The browser page is looked up again on each poll because it may not exist yet,
				// and a loaded URL must also be present.
				return page != null && page.getView() != null
						&& shadowOf((WebView) AppRun.find(page.getView(), WebView.class, null)).getLastLoadedUrl() != null;
			}
		});
		Page page = PageManager.getInstance().getPage("BrowserPage");
		return shadowOf((WebView) AppRun.find(page.getView(), WebView.class, null)).getLastLoadedUrl();
	}

	@Test
	public void orderLoadsAndASecondOrderShowsItsOwnAndUnionPayUnpaidIsReported() throws Exception {
		Page page = open("T20140601001", "春日百褶半身裙");
		List<String> texts = texts(page);
		assertTrue(texts.toString(), texts.toString().contains("春日百褶半身裙"));
		assertTrue(texts.toString(), texts.toString().contains("178.00"));

		// a second order, once the first page has closed, shows its own rows
		PageManager.getInstance().back();
		page = open("T20140601002", "帆布小白鞋");
		assertTrue(texts(page).toString().contains("帆布小白鞋"));

		// the UnionPay stand-in never pays: the page reports the failure and shows the fail page
		tapRow(page, 5);
		// The stored status is "2" for an unpaid order and "1" for a paid one, as the WeChat tests
		// also check.
		assertEquals("2", reported("T20140601002"));
		// answered() lists served requests as status plus host and path; both pay requests must
		// have been answered with 200.
		assertTrue(StubServer.answered().contains("200 pay.store.example/nt.do"));
		assertTrue(StubServer.answered().contains("200 pay.store.example/app/bank/ok.do"));
		assertTrue(resultPage().contains("pid=77&status=fail"));
	}

	/** Taps WeChat pay and returns the answer the WeChat stand-in starts. */
	private Intent weixinPay(Page page) throws Exception {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// The WeChat app must look installed before the tap, so the package record is added first.
		shadowOf(mActivity.getPackageManager()).installPackage(weixin);
		tapRow(page, 4);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shadowOf(mActivity.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity takes the intent that peek only looked at; it must target
		// WXPayEntryActivity.
		Intent answer = shadowOf(mActivity.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		return answer;
	}

	@Test
	public void weixinUnpaidIsReportedAsFailed() throws Exception {
		Page page = open("T20140601001", "春日百褶半身裙");
		// Built from the started intent unchanged, with no ERR_OK code added, so the entry
		// activity gets an unpaid answer.
		Robolectric.buildActivity(WXPayEntryActivity.class, weixinPay(page)).setup();
		AppRun.settle();
		assertEquals("2", reported("T20140601001"));
		assertTrue(StubServer.answered().contains("200 pay.store.example/app/weixin/ok.do"));
		assertTrue(resultPage().contains("pid=77&status=fail"));
	}

	@Test
	public void weixinPaidShowsSuccess() throws Exception {
		Page page = open("T20140601001", "春日百褶半身裙");
		Intent answer = weixinPay(page);
		// test code only: the answer WeChat gives once the order is paid
		answer.putExtra("wxapi_resp_errcode", BaseResp.ErrCode.ERR_OK);
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		AppRun.settle();
		assertEquals("1", reported("T20140601001"));
		assertTrue(resultPage().contains("pid=77&status=success"));
	}

	@Test
	public void anOrderTheBackendRefusesShowsItsMessage() throws Exception {
		// With a null title no rows are awaited, since the backend refuses T404; the wait is on
		// the toast instead.
		Page page = open("T404", null);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return ShadowToast.showedToast("订单不存在");
			}
		});
		assertTrue(ShadowToast.showedToast("订单不存在"));
		assertNotNull(page);
	}
}
