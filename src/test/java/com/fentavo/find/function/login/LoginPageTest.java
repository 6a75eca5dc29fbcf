/*
 * Drives sign-in, registration, QQ sign-in, account settings, logout and the head picture change
 * through the running app, with StubServer holding users, tokens and bindings. Each test builds
 * MainActivity, which shows FirstPage, then opens pages through PageManager. Controls are found by
 * walking the view tree with find, fields and click, so list indexes depend on tree order. Replies
 * to requests are awaited by answered, which polls for a new toast while running the main looper.
 * Results are checked both in ConfigManager and in the server's store, and after each test the
 * NetworkManager is torn down before the server stops.
 */
package com.fentavo.find.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.first.MenuBarItem;
import com.fentavo.find.function.my.login.LoginBottomView;
import com.fentavo.find.function.personal.PredilectionSettingPage;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.widget.button.SlipButton;
import com.fentavo.find.widget.navigation.NavigationBarRightIvAndTv;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/**
 * Sign-in, register and the account settings in the running app, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

	@Before
	public void start() {
		StubServer.start();
		// not the launcher's MAIN: MainActivity opens the tabbed FirstPage straight away
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		// Runs what setup posted to the main looper so FirstPage is displayed before a test
		// starts.
		idle();
	}

	@After
	public void stop() {
		// NetworkManager is reached through getInstance, so it is destroyed between tests before
		// the server it talks to goes away.
		NetworkManager.getInstance().destroy();
		StubServer.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View open(String tag) {
		// createPage builds the page by tag and displayPage shows it; the idle runs the posted
		// showing before the view is returned.
		Page page = PageManager.getInstance().createPage(tag, null);
		PageManager.getInstance().displayPage(page);
		idle();
		return page.getView();
	}

	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		// Pre-order walk: a view is added before its children, so indexes into the result follow
		// layout order, e.g. get(3) of the menu items is the fourth in the tree.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/** The input fields, leaving out the disabled ones that serve as labels. */
	private static List<EditText> fields(View page) {
		List<EditText> fields = new ArrayList<EditText>();
		// Only enabled fields are kept, so indexes 0, 1 and 2 count input fields alone.
		for (EditText field : find(page, EditText.class, new ArrayList<EditText>())) {
			if (field.isEnabled()) {
				fields.add(field);
			}
		}
		return fields;
	}

	/** A tap, a while after the last one (the pages ignore a quick second tap). */
	private static void click(View page, String text) {
		// Moving the clock a second first keeps consecutive clicks from being dropped as a quick
		// second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (TextView view : find(page, TextView.class, new ArrayList<TextView>())) {
			// Only a TextView with this exact text and a click listener counts, so plain labels
			// with the same text are skipped; the first match is tapped and the looper run.
			if (text.equals(view.getText().toString()) && view.hasOnClickListeners()) {
				view.performClick();
				idle();
				return;
			}
		}
		// Reaching here means no tappable view had the text.
		throw new AssertionError("no button " + text);
	}

	/** Waits for the toast that the reply to a request shows. */
	private static String answered(int toastsBefore) throws InterruptedException {
		// Up to 1000 rounds of idling plus 10 ms sleeps, about 10 s, for the reply to post its
		// toast; the count is taken before the request so an older toast does not end the wait.
		for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == toastsBefore; i++) {
			idle();
			Thread.sleep(10);
		}
		// If no new toast came, this is the latest older toast or null.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
		// the 我的 tab, whose login bar opens the login page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View first = PageManager.getInstance().getPage("FirstPage").getView();
		// Index 3 is the fourth menu item in tree order, the 我的 tab.
		find(first, MenuBarItem.class, new ArrayList<MenuBarItem>()).get(3).performClick();
		// MyPage's view is read from its mView field by reflection.
		View myPage = ReflectionHelpers.getField(PageManager.getInstance().getPage("MyPage"), "mView");
		click(find(myPage, LoginBottomView.class, new ArrayList<LoginBottomView>()).get(0), "登录");
		View page = PageManager.getInstance().getPage("LoginPage").getView();
		// Field 0 is the mail and field 1 the password.
		fields(page).get(0).setText("xiaomei@mail.example");
		fields(page).get(1).setText("654321");
		int shown = ShadowToast.shownToastCount();
		click(page, "登录");
		assertEquals("登录失败，用户名或密码错误！", answered(shown));
		// The refused attempt must leave no user signed in.
		assertFalse(ConfigManager.getInstance().isUserLoginNow());

		fields(page).get(1).setText("123456");
		shown = ShadowToast.shownToastCount();
		click(page, "登录");
		answered(shown);
		assertEquals("1001", ConfigManager.getInstance().getUserId());
		assertEquals("小美", ConfigManager.getInstance().getUserName());
		// Login channel 1 is expected for mail sign-in, against 4 for QQ in the QQ test.
		assertEquals("1", ConfigManager.getInstance().getLoginChannels());
		// The token kept in ConfigManager must equal the one the server stores for user 1001.
		assertEquals(StubServer.store().first("users", "id", 1001).get("token").getAsString(),
				ConfigManager.getInstance().getUserToken());
		// the page closed and my page dropped its login bar
		assertNull(PageManager.getInstance().getPage("LoginPage"));
		assertEquals(View.GONE, find(myPage, LoginBottomView.class, new ArrayList<LoginBottomView>()).get(0).getVisibility());
	}

	@Test
	public void registerRefusesABadMailAndSignsInWithAGoodOne() throws Exception {
		View login = open("LoginPage");
		// The navigation bar's right item opens UserRegisterPage.
		find(login, NavigationBarRightIvAndTv.class, new ArrayList<NavigationBarRightIvAndTv>()).get(0).performClick();
		idle();
		View page = PageManager.getInstance().getPage("UserRegisterPage").getView();
		List<EditText> fields = fields(page);
		int users = StubServer.store().rows("users").size();
		// With every field empty the mail check fails first; these toasts come without a request,
		// so no wait is needed.
		click(page, "注册");
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		fields.get(0).setText("new.mail.test");
		click(page, "注册");
		assertEquals("邮箱格式有误", ShadowToast.getTextOfLatestToast());

		// Fields 0 to 2 are the mail, the password and its repeat, which match.
		fields.get(0).setText("new@mail.test");
		fields.get(1).setText("secret1");
		fields.get(2).setText("secret1");
		int shown = ShadowToast.shownToastCount();
		click(page, "注册");
		answered(shown);
		// Exactly one user row must be added by the server.
		assertEquals(users + 1, StubServer.store().rows("users").size());
		assertEquals("new", ConfigManager.getInstance().getUserName());
		assertTrue(ConfigManager.getInstance().isUserLoginNow());
		// the login page under it closes as well
		assertNull(PageManager.getInstance().getPage("UserRegisterPage"));
		assertNull(PageManager.getInstance().getPage("LoginPage"));
	}

	@Test
	public void qqLoginSendsTheStandInsTokenToTheServer() throws Exception {
		// the QQ entry takes taps only when the QQ client is on the phone
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		View page = open("LoginPage");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int shown = ShadowToast.shownToastCount();
		((View) page.findViewById(203).getParent()).performClick();
		answered(shown);
		JsonObject binding = StubServer.store().first("otherLogins", "platform", "qq");
		// The server stored a QQ binding with a non-empty access token, and the signed-in user is
		// the one that binding names.
		assertTrue(binding.get("accessToken").getAsString().length() > 0);
		assertEquals(binding.get("userId").getAsString(), ConfigManager.getInstance().getUserId());
		assertEquals("4", ConfigManager.getInstance().getLoginChannels());
	}

	@Test
	public void aMessageSwitchReachesTheServer() throws Exception {
		ConfigManager.getInstance().setUserId("1001");
		View site = open("UserSitePage");
		// The row tagged site0 opens PersonInfoSettingPage.
		site.findViewWithTag("site0").performClick();
		idle();
		View page = PageManager.getInstance().getPage("PersonInfoSettingPage").getView();
		// The first SlipButton in tree order is the system-message switch.
		SlipButton systemMsg = find(page, SlipButton.class, new ArrayList<SlipButton>()).get(0);
		long time = SystemClock.uptimeMillis();
		// A down then an up at the same spot and time acts as a tap that flips the switch.
		systemMsg.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		systemMsg.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 10, 0));
		// The local setting changes at once, before any reply.
		assertFalse(ConfigManager.getInstance().getIsReceiveSystemMsg());
		JsonObject user = StubServer.store().first("users", "id", 1001);
		// Polls up to 1000 times with 10 ms sleeps until the stored sysMsg of user 1001 leaves 0,
		// since the request completes off the test's flow.
		for (int i = 0; i < 1000 && user.get("sysMsg").getAsInt() == 0; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(1, user.get("sysMsg").getAsInt());
	}

	@Test
	public void thePreferencePagesHomeButtonGoesBackToTheHomePage() throws Exception {
		// The row tagged site1 opens PredilectionSettingPage.
		open("UserSitePage").findViewWithTag("site1").performClick();
		idle();
		PredilectionSettingPage page = (PredilectionSettingPage) PageManager.getInstance().getPage("PredilectionSettingPage");
		// displayHomeButton is called first so mHomeButton is shown and tappable.
		page.displayHomeButton();
		AppRun.tap((View) ReflectionHelpers.getField(page, "mHomeButton"));
		idle();
		Page home = PageManager.getInstance().getPage("FirstPage");
		// Only FirstPage is left on its module's page stack, so every page above it was closed.
		assertEquals(Arrays.asList("FirstPage"), AppRun.pageStack(home.getModule()));
		assertNull(PageManager.getInstance().getPage("PredilectionSettingPage"));
	}

	@Test
	public void logoutClearsTheUser() {
		ConfigManager.getInstance().setUserId("1001");
		View site = open("UserSitePage");
		// the quit button is the page's one tappable picture
		for (TTSImageView view : find(site, TTSImageView.class, new ArrayList<TTSImageView>())) {
			if (view.hasOnClickListeners()) {
				// Every TTSImageView with a listener is tapped; the page is expected to have only
				// the quit button among them.
				view.performClick();
			}
		}
		idle();
		assertFalse(ConfigManager.getInstance().isUserLoginNow());
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changingTheHeadPicturePicksFromThePhotos() {
		ConfigManager.getInstance().setUserId("1001");
		View page = open("UserEditPage");
		// the change button is the page's one tappable picture
		for (TTSImageView view : find(page, TTSImageView.class, new ArrayList<TTSImageView>())) {
			if (view.hasOnClickListeners()) {
				view.performClick();
			}
		}
		// The next activity the app started is expected to be the photo picker.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
	}
}
