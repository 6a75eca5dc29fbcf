/*
 * Launches MainActivity against StubServer and follows its start: StartPage, the guide on a
 * version's first run, the update offer, the temp user id request and finally FirstPage with its
 * four tabs. Storing the current version code as the kept one before launch skips the guide;
 * adding a row to the store's releases makes the version check offer an update. Two tests swap the
 * AsyncTask executor so one request, picked by its order of submission, is held back and later run
 * on a new thread, which lets the test act while it is pending.
 */
package com.fentavo.find.function.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentavo.find.management.page.Page;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The start: MainActivity from the launcher, StartPage, then FirstPage with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	@Before
	public void startServer() {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static boolean firstPageShown() {
		// FirstPage counts as shown once PageManager holds it.
		return PageManager.getInstance().getPage("FirstPage") != null;
	}

	@Test
	public void launchReachesFirstPageWithItsTabs() throws Exception {
		// The guide was seen for this version.
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		final MainActivity activity = AppRun.launch();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return firstPageShown();
			}
		}));
		// StartPage is gone from the stack once FirstPage is up.
		assertEquals(Arrays.asList("FirstPage"), AppRun.pageStack(activity));
		for (String tab : new String[] { "HomePageBiJiaPage", "FindPage", "CategoryPage", "MyPage" }) {
			assertNotNull(tab, PageManager.getInstance().getPage(tab));
		}
		// the 比价 tab shows the stand-in's site groups
		final List<String> groups = new ArrayList<String>();
		for (JsonObject group : StubServer.store().rows("bijiaGroups")) {
			groups.add(group.get("name").getAsString());
		}
		// More than one group, so containsAll below checks more than a single text.
		assertTrue(groups.size() > 1);
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Polled, since the groups appear only after the tab's answer arrives.
				return AppRun.texts(activity.getWindow().getDecorView()).containsAll(groups);
			}
		}));
	}

	@Test
	public void firstRunOfAVersionShowsTheGuide() throws Exception {
		// No kept version code is set, so this launch is a version's first run.
		MainActivity activity = AppRun.launch();
		final Page startPage = PageManager.getInstance().getPage("StartPage");
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return AppRun.find(startPage.getView(), ViewPager.class) != null;
			}
		}));
		assertEquals(Arrays.asList("StartPage"), AppRun.pageStack(activity));
		// The guide pager holds three pages.
		assertEquals(3, ((ViewPager) AppRun.find(startPage.getView(), ViewPager.class)).getAdapter().getCount());
	}

	@Test
	public void declinedOptionalUpdateGoesOnToFirstPage() throws Exception {
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		JsonObject release = new JsonObject();
		release.addProperty("platform", "android");
		release.addProperty("version", "9.0");
		// An android release 9.0 with minVersion 0.8 and needFind true is offered by the version
		// check at launch.
		release.addProperty("minVersion", "0.8");
		release.addProperty("downloadURL", "http://www.shopfinder.example/download/find-9.0.apk");
		release.addProperty("needFind", true);
		StubServer.store().add("releases", release);
		MainActivity activity = AppRun.launch();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Declining with the negative button still lets the start go on to FirstPage.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return firstPageShown();
			}
		}));
		assertEquals(Arrays.asList("FirstPage"), AppRun.pageStack(activity));
	}

	/** 版本信息 → 立即更新: the offered package is stored before the installer is asked for it. */
	@Test
	public void acceptedUpdateStoresThePackageForTheInstaller() throws Exception {
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		final MainActivity activity = AppRun.launch();
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return firstPageShown();
			}
		}));
		JsonObject release = new JsonObject();
		release.addProperty("platform", "android");
		release.addProperty("version", "9.0");
		release.addProperty("minVersion", "0.8");
		release.addProperty("downloadURL", "http://www.shopfinder.example/download/find-9.0.apk");
		release.addProperty("needFind", true);
		StubServer.store().add("releases", release);
		// Opened over FirstPage after the release was added, so its own version check sees it.
		final Page page = PageManager.getInstance().createPage("VersionInfoPage", new HashMap<String, Object>());
		PageManager.getInstance().displayPage(page);
		// the button takes a tap once the version check offered the release
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				Object button = ReflectionHelpers.getField(page, "versionTTSTouchImageView");
				return button != null && ReflectionHelpers.getField(button, "mListener") != null;
			}
		}));
		AppRun.tap((View) ReflectionHelpers.getField(page, "versionTTSTouchImageView"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button accepts; the test then waits for the activity's next started intent.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The intent's data path must name a file with content, the package written before the
		// installer was asked.
		File stored = new File(installer.getData().getPath());
		assertTrue(stored + " stored", stored.length() > 0);
	}

	@Test
	public void withoutTempUserIdTheStartPageStaysAndSaysSo() throws Exception {
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		// The version check is answered; the temp user id request waits for its answer.
		final List<Runnable> held = new ArrayList<Runnable>();
		// Only the first task submitted, the version check, runs; every later one is kept in held.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			private int count = 0;
			public void execute(Runnable task) {
				// Post-increment: the first call compares 0, then count becomes 1.
				if (count++ == 0) {
					new Thread(task).start();
				} else {
					held.add(task);
				}
			}
		});
		MainActivity activity = AppRun.launch();
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// The toast appears while the temp user id request is held; the wait's result is
				// asserted below.
				return "系统初始化失败，请检查网络~".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("系统初始化失败，请检查网络~", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("StartPage"), AppRun.pageStack(activity));
		// Releasing the held tasks lets the request answer and the start go on.
		for (Runnable task : held) {
			new Thread(task).start();
		}
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return firstPageShown();
			}
		}));
		// An id was stored once the held request ran.
		assertTrue(ConfigManager.getInstance().getTempUserId().length() > 0);
	}

	@Test
	public void aTempUserIdRequestThatFailsIsAskedAgainOnTheNextStart() throws Exception {
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		// The version check is answered; the temp user id request waits until the backend is down.
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			private int count = 0;
			public void execute(Runnable task) {
				// Holds only the second task, count 1, the temp user id request; the rest run at
				// once.
				if (count++ == 1) {
					held.add(task);
				} else {
					new Thread(task).start();
				}
			}
		});
		AppRun.launch();
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return !held.isEmpty();
			}
		});
		// Stopping the server before the held task runs makes the request fail.
		StubServer.stop();
		new Thread(held.get(0)).start();
		// FirstPage is reached even though the id request failed.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return firstPageShown();
			}
		}));
		// the next start, with the backend back, asks again and gets an id
		StubServer.start();
		// A second launch in the same test, after the server restarts.
		AppRun.launch();
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// A positive integer with no leading zero.
				return ConfigManager.getInstance().getTempUserId().matches("[1-9][0-9]*");
			}
		});
		String id = ConfigManager.getInstance().getTempUserId();
		assertTrue(id, id.matches("[1-9][0-9]*"));
	}
}
