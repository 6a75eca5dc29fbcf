/*
 * Robolectric tests that drive the extension through a Browser with InjectPresenter registered.
 * They read back what happened through its tabs and util fields: scripts per tab, share intents,
 * toasts and opened URLs. AppConfig's enabled flag decides whether a finished page gets a script,
 * and AboutActivity switches that flag.
 */
package com.fentavo.browser.uc.extension.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.fentavo.browser.uc.extension.common.AppConfig;
import com.fentavo.browser.uc.extension.view.AboutActivity;
import com.fentavo.find.R;
import com.uc.addon.sdk.remote.Browser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The UC browser host sends the extension its page-finished events and the page's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UCExtensionTest {

	private Browser mBrowser;

	/**
	 * Each test gets a new Browser and presenter. The AppConfig flag is not reset here, so every
	 * test sets it before relying on it.
	 */
	@Before
	public void register() {
		mBrowser = new Browser(RuntimeEnvironment.getApplication());
		mBrowser.register(new InjectPresenter());
	}

	@Test
	public void finishedPageIsInjectedOnlyWhenEnabled() {
		AppConfig.getConfigInfo().setExtension_is_enabled(false);
		int off = mBrowser.tabs.create("http://item.shop.example/1", true);
		mBrowser.pageFinished(off, "http://item.shop.example/1");
		// With the flag off, no script list is recorded for the tab at all.
		assertNull(mBrowser.tabs.scripts.get(off));

		AppConfig.getConfigInfo().setExtension_is_enabled(true);
		int on = mBrowser.tabs.create("http://item.shop.example/2", true);
		mBrowser.pageFinished(on, "http://item.shop.example/2");
		// With the flag on, the same steps must give the tab a first script holding the load
		// marker.
		assertTrue(mBrowser.tabs.scripts.get(on).get(0).contains("J---TK-load"));
	}

	@Test
	public void sharePriceReachesTheBrowsersShare() {
		AppConfig.getConfigInfo().setExtension_is_enabled(true);
		int tab = mBrowser.tabs.create("http://item.shop.example/3", true);
		mBrowser.pageFinished(tab, "http://item.shop.example/3");
		// The page's sharePrice call answers with a JSON string, and its text field becomes the
		// share text.
		assertEquals("{\"result\":true}", mBrowser.tabs.invoke(tab, "sharePrice", "{\"text\":\"39.00 here\"}"));
		Intent share = mBrowser.util.shares.get(0);
		assertEquals("39.00 here", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/*", share.getType());
	}

	@Test
	public void aboutMenuTogglesTriesAndCloses() {
		AppConfig.getConfigInfo().setExtension_is_enabled(true);
		mBrowser.invoke(new AboutPresenter());
		Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		Button ok = (Button) activity.findViewById(R.id.button_ok);
		// The label follows the flag, still on here. The click turns the flag off, adds a toast
		// and finishes the activity.
		assertEquals("禁用比价功能", ok.getText().toString());
		ok.performClick();
		assertFalse(AppConfig.getConfigInfo().isExtension_is_enabled());
		assertEquals("淘淘搜比价功能已禁用", mBrowser.util.toasts.get(mBrowser.util.toasts.size() - 1));
		assertTrue(activity.isFinishing());

		// A new activity built from the same intent reads the flag again, so its button now shows
		// the other label.
		activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("开启网页比价", ((Button) activity.findViewById(R.id.button_ok)).getText().toString());
		activity.findViewById(R.id.button_try).performClick();
		assertTrue(mBrowser.tabs.urls.containsValue(AppConfig.getConfigInfo().getTryinUrl()));
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		activity.findViewById(R.id.layout_close).performClick();
		assertTrue(activity.isFinishing());
		// Closing only finishes the activity; the flag stays off.
		assertFalse(AppConfig.getConfigInfo().isExtension_is_enabled());
	}
}
