/*
 * Opens the image-find detail of StubServer's jobs and checks the rows its list adapter builds:
 * found products or the looking layout, the share sheet's text, the owner's praise reaching the
 * store, others' matching jobs, and a product under a job's second point. Each test launches the
 * app with the guide skipped, waits for FirstPage and logs in as 1001; open then shows the detail
 * page for a job id and polls until its list has more than two rows. Fields of the page and its
 * views are read by name with ReflectionHelpers, so renaming them breaks these tests.
 */
package com.fentavo.find.function.findthings.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.findthings.detail.itemview.LookingLayot;
import com.fentavo.find.function.findthings.detail.itemview.PersonFindBottomFeedBackView;
import com.fentavo.find.function.findthings.detail.itemview.PersonFindResultView;
import com.fentavo.find.function.findthings.detail.itemview.SameResultView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * 找物详情: a job's detail as the backend stand-in gives it, with the owner's feedback and the
 * others looking for the same.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFindDetailPageTest {

	@Before
	public void launchAs1001() {
		StubServer.start();
		// the clock starts again with each test; the last tap of an earlier one is forgotten
		ReflectionHelpers.setStaticField(CommonTools.class, "sLastClickTime", 0L);
		// The kept version code equal to the current one skips the guide, so launch can reach
		// FirstPage.
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		AppRun.launch();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return PageManager.getInstance().getPage("FirstPage") != null;
			}
		}));
		// Set after launch, before any job is opened.
		ConfigManager.getInstance().setUserId("1001");
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The detail of a job opened as a notification opens it, with its list rows once loaded. */
	private static List<View> open(String jobId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("jobId", jobId);
		params.put("owner", 5);
		PageManager.getInstance().displayPage(PageManager.getInstance().createPage("ImageFindDetailPage", params));
		final Page page = PageManager.getInstance().getPage("ImageFindDetailPage");
		// On timeout the failure message lists what StubServer answered.
		assertTrue(StubServer.answered().toString(), AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				ImageFindDetailPageView view = ReflectionHelpers.getField(page, "baseView");
				// More than two rows is taken as the job's answer having filled the list.
				return view != null && ((ListView) ReflectionHelpers.getField(view, "mListView")).getCount() > 2;
			}
		}));
		ListView list = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "baseView"), "mListView");
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh view for each position, on screen or not.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/**
	 * First row of the given type, or null if the list has none.
	 */
	private static View row(List<View> rows, Class<?> type) {
		for (View row : rows) {
			if (type.isInstance(row)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aFoundJobShowsItsProductsAndALookingJobShowsLooking() {
		List<View> found = open("501");
		assertTrue(AppRun.texts(row(found, SameResultView.class)).contains("法式碎花雪纺连衣裙"));
		assertEquals(null, row(found, LookingLayot.class));

		// Backs out of job 501 before opening 502, since open looks the page up by name.
		PageManager.getInstance().back();
		List<View> looking = open("502");
		assertFalse(row(looking, LookingLayot.class) == null);
		assertEquals(null, row(looking, SameResultView.class));
	}

	@Test
	public void theShareButtonOpensTheSheetWithTheFindsText() {
		open("501");
		ImageFindDetailPageView view = ReflectionHelpers.getField(PageManager.getInstance().getPage("ImageFindDetailPage"), "baseView");
		// The share button is the navigation bar's first right button and must be showing before
		// the tap.
		View button = ((View) ReflectionHelpers.getField(view, "mNavigationBar")).findViewById(NavigationBar.RIGHT_BUTTON1_ID);
		assertTrue(button != null && button.isShown());
		AppRun.tap(button);
		final ShareView sheet = ReflectionHelpers.getField(view, "shareView");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Both displaying and shown, so the sheet is on screen and not only flagged open.
				return sheet.isDisplaying() && sheet.isShown();
			}
		}));
		assertEquals("帮我找找这个碎花连衣裙", ReflectionHelpers.getField(sheet, "shareMessage"));
	}

	@Test
	public void ownersFeedbackAndOthersLookingReachTheBackend() {
		// 1001's job answered by another user (saProducts): the owner rates the answer
		List<View> rows = open("505");
		PersonFindBottomFeedBackView feedback = (PersonFindBottomFeedBackView) row(rows, PersonFindBottomFeedBackView.class);
		((View) ReflectionHelpers.getField(feedback, "praiseLayout")).performClick();
		// First point of job 505 in the store; its isDotSatisfied turning 1 shows the praise
		// reached the server.
		final JsonObject dot = StubServer.store().first("jobs", "id", "505").getAsJsonArray("pointList").get(0).getAsJsonObject();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return dot.get("isDotSatisfied").getAsInt() == 1;
			}
		}));

		// another user's job with a like keyword (红格子围巾 of 1002) is shown
		final OtherLookingLayout others = (OtherLookingLayout) row(rows, OtherLookingLayout.class);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return others.getVisibility() == View.VISIBLE;
			}
		}));
		ListAdapter adapter = ReflectionHelpers.getField(others, "adapter");
		// Exactly one other user's job is listed.
		assertEquals(1, adapter.getCount());
		assertTrue(AppRun.texts(adapter.getView(0, null, others)).contains("红格子围巾"));
	}

	@Test
	public void anAnswerToTheSecondPointShowsItsProduct() {
		// 1001's job 505 marked with one more point, first, that nobody has answered
		JsonObject job = StubServer.store().first("jobs", "id", "505").deepCopy();
		JsonObject answered = job.getAsJsonArray("pointList").get(0).getAsJsonObject();
		// The unanswered point copies the answered one under id 7 with no results and no products,
		// and goes first in the list.
		JsonObject unanswered = answered.deepCopy();
		unanswered.addProperty("id", 7);
		unanswered.addProperty("resCount", 0);
		unanswered.add("saProducts", new JsonArray());
		JsonArray points = new JsonArray();
		points.add(unanswered);
		points.add(answered);
		// Stored as a new job 507 beside 505.
		job.addProperty("id", 507);
		job.add("pointList", points);
		StubServer.store().add("jobs", job);

		// The product row must come from the answered point, though it is second.
		View product = row(open("507"), PersonFindResultView.class);
		assertTrue(product != null && AppRun.texts(product).contains("英伦格子羊绒围巾"));
	}
}
