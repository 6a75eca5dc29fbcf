/*
 * Drives the picture-search flow end to end under Robolectric, with a stub backend answering the
 * app's requests. Each test launches the app signed in, taps the camera or gallery button on the
 * home page's menu bar, then plays the outside app by writing a JPEG and feeding back the result.
 * After that it taps dots onto AddTagPage and checks what reached the backend, the screen or the
 * page stack. The activity and menu bar are set up in the @Before method and shared by every test.
 * Steps must come in order: tap, wait for the result request, hand back the picture, mark,
 * confirm.
 */
package com.fentavo.find.function.addtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.dapei.dadian.DadianImageView;
import com.fentavo.find.function.find.CameraMenuBarView;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageConfig;
import com.fentavo.find.support.system.SystemTools;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The 拍图购 tab: a picture from the camera or the gallery comes back to FirstPage, is marked and
 * described in AddTagPage and goes up to vSearch.do.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTagPageTest {

	/** The device's media store, which scans the file a camera intent names (targetSdk 19). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every method by wrapping the path given in arg as a file Uri under EXTRA_STREAM;
		 * the method name and extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining provider operations do nothing and answer null or zero; only call gives a
		 * result.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private MainActivity activity;
	private CameraMenuBarView menuBar;

	@Before
	public void launchLoggedIn() {
		StubServer.start();
		// the clock starts again with each test; the last tap of an earlier one is forgotten
		ReflectionHelpers.setStaticField(CommonTools.class, "sLastClickTime", 0L);
		// Storage is reported as mounted before launch, so any storage-state check in the app sees
		// it as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the provider above under MediaStore.AUTHORITY, so resolver calls to that
		// authority reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
		activity = AppRun.launch();
		// Waits until the page manager holds FirstPage; assertTrue fails the test if runUntil
		// gives up first.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return PageManager.getInstance().getPage("FirstPage") != null;
			}
		}));
		// signed in after the start, which makes a temporary user
		ConfigManager.getInstance().setUserId("1001");
		ConfigManager.getInstance().setUserName("小美");
		// Runs one second of queued main-looper work before the menu bar is looked up in
		// FirstPage's view.
		pause();
		menuBar = (CameraMenuBarView) AppRun.find(PageManager.getInstance().getPage("FirstPage").getView(), CameraMenuBarView.class);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * Advances the main looper by one second of virtual time, running every task posted or due
	 * within it.
	 */
	private static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void runUntilPage(final String tag) {
		// The failure message carries StubServer.answered(), so a timeout shows which requests the
		// backend served.
		assertTrue(tag + " " + StubServer.answered(), AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return PageManager.getInstance().getPage(tag) != null;
			}
		}));
	}

	/** The camera or gallery app: hands the picture back as that app would. */
	private AddTagPage pictureComesBack(boolean camera) throws Exception {
		// Consumes the recorded start-for-result intent, so each launch can be answered only once;
		// tests that wait with peek leave it here to be taken.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(asked);
		// A camera writes to the path the app named in EXTRA_OUTPUT; a gallery picture lives in
		// the cache directory and its Uri goes back as the result data.
		File picture = camera ? new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(activity.getCacheDir(), "gallery.jpg");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		// The picture is a blank 400x300 bitmap saved as JPEG at quality 80.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.intent.getAction());
		// A camera result carries no data because the file is already at EXTRA_OUTPUT; a gallery
		// result carries the file's Uri.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
		runUntilPage("AddTagPage");
		final AddTagPage page = (AddTagPage) PageManager.getInstance().getPage("AddTagPage");
		// the picture is shown and can take dots
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return ReflectionHelpers.getField(page, "tagsViewList") != null;
			}
		}));
		return page;
	}

	/**
	 * Builds an event whose down time and event time are both now, with no meta state, and sends
	 * it straight to the view.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap on the picture adds a dot; a tap on the dot opens the keywords, one is picked. */
	private static void markAndDescribe(AddTagPage page, float x, String keyword) {
		// Each dot goes at the given x and y 500 in the picture view's coordinates.
		View picture = ReflectionHelpers.getField(page, "addTagView");
		touch(picture, MotionEvent.ACTION_DOWN, x, 500);
		touch(picture, MotionEvent.ACTION_UP, x, 500);
		List<TagsView> dots = ReflectionHelpers.getField(page, "tagsViewList");
		// The newest dot is the last in the list, so a tap at (5, 5) in its own coordinates lands
		// on it.
		TagsView dot = dots.get(dots.size() - 1);
		touch(dot, MotionEvent.ACTION_DOWN, 5, 5);
		touch(dot, MotionEvent.ACTION_UP, 5, 5);
		final ChoooseTagsView chooser = (ChoooseTagsView) AppRun.find(page.getView(), ChoooseTagsView.class);
		assertNotNull(chooser);
		final String word = keyword;
		// Keywords may come in later, so this waits until a TextView with that exact text sits in
		// the chooser.
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return AppRun.find(chooser, TextView.class, word) != null;
			}
		});
		pause();
		AppRun.find(chooser, TextView.class, keyword).performClick();
		pause();
		((View) ReflectionHelpers.getField(chooser, "sureImageView")).performClick();
		pause();
	}

	@Test
	public void cameraPictureWithAPointAndKeywordBecomesTheJobWhoseDetailOpens() throws Exception {
		// The camera button goes through the app's tap helper instead of performClick.
		AppRun.tap((View) ReflectionHelpers.getField(menuBar, "mCameraTTSTouchImageView"));
		// the first camera use of this version shows the guide; "know" opens the camera
		runUntilPage("FirstComeInPage");
		Page guide = PageManager.getInstance().getPage("FirstComeInPage");
		guide.getView().findViewById(com.fentavo.find.R.id.know_button).performClick();
		// Pressing "know" stores the current version code as the camera one kept in config.
		assertEquals(SystemTools.getInstance().getVersionCode(), ConfigManager.getInstance().getKeepCameraVersionCode());
		AddTagPage page = pictureComesBack(true);

		markAndDescribe(page, 300, "连衣裙");
		((View) ReflectionHelpers.getField(page, "sureTextView")).performClick();
		runUntilPage("ImageFindDetailPage");

		JsonObject job = StubServer.store().first("jobs", "keyword", "连衣裙");
		assertNotNull(StubServer.answered().toString(), job);
		// One dot was placed, so the stored job has exactly one point.
		assertEquals(1, job.getAsJsonArray("pointList").size());
		Page detail = PageManager.getInstance().getPage("ImageFindDetailPage");
		assertEquals(job.get("id").getAsString(), ReflectionHelpers.getField(detail, "jobId"));
		assertEquals("帮我找发起成功~", ShadowToast.getTextOfLatestToast());

		// the detail shows the uploaded picture, at its own size
		final View root = detail.getView();
		// The picture loads asynchronously; this waits until DadianImageView's inner ImageView has
		// a drawable.
		assertTrue(AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				View shown = AppRun.find(root, DadianImageView.class);
				return shown != null && ((ImageView) ReflectionHelpers.getField(shown, "imageView")).getDrawable() != null;
			}
		}));
		View shown = AppRun.find(root, DadianImageView.class);
		Bitmap picture = ((BitmapDrawable) ((ImageView) ReflectionHelpers.getField(shown, "imageView")).getDrawable()).getBitmap();
		BitmapFactory.Options sent = new BitmapFactory.Options();
		sent.inJustDecodeBounds = true;
		// Reads only the bounds of the uploaded file, not its pixels, to compare sizes.
		BitmapFactory.decodeFile(ImageConfig.CUT_FILE_NAME, sent);
		assertEquals(sent.outWidth + "x" + sent.outHeight, picture.getWidth() + "x" + picture.getHeight());
		// Compares aspect ratios by cross-multiplying, avoiding integer division; for a 400x300
		// file, a view 800 wide passes only at height 600.
		assertEquals(shown.getLayoutParams().width * sent.outHeight, shown.getLayoutParams().height * sent.outWidth);
	}

	@Test
	public void aNewPictureAsksForAPointAndOffersNoSearchYet() throws Exception {
		AppRun.tap((View) ReflectionHelpers.getField(menuBar, "mGalleryTTSTouchImageView"));
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Peek leaves the intent in place, so pictureComesBack can still take it.
				return shadowOf(activity).peekNextStartedActivityForResult() != null;
			}
		});
		AddTagPage page = pictureComesBack(false);
		List<String> texts = AppRun.texts(page.getView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("步骤1", "标记商品", "点击图片，标出你想找的商品")));
		// Before any dot exists, no confirm text is on the page.
		assertFalse(texts.toString(), texts.contains("确定"));
	}

	@Test
	public void theHomeButtonGoesBackToTheHomePage() throws Exception {
		AppRun.tap((View) ReflectionHelpers.getField(menuBar, "mGalleryTTSTouchImageView"));
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shadowOf(activity).peekNextStartedActivityForResult() != null;
			}
		});
		AddTagPage page = pictureComesBack(false);
		// The home button is shown explicitly before it is tapped.
		page.displayHomeButton();
		pause();
		AppRun.tap((View) ReflectionHelpers.getField(page, "mHomeButton"));
		AppRun.settle();
		// Going home leaves FirstPage alone on the stack and removes AddTagPage from the manager.
		assertEquals(Arrays.asList("FirstPage"), AppRun.pageStack(activity));
		assertNull(PageManager.getInstance().getPage("AddTagPage"));
	}

	@Test
	public void theGalleryOffersThePhotosOnTheSdCard() {
		AppRun.tap((View) ReflectionHelpers.getField(menuBar, "mGalleryTTSTouchImageView"));
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shadowOf(activity).peekNextStartedActivityForResult() != null;
			}
		});
		// The pick intent targets the external images collection.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).peekNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void aFourthPointIsRefused() throws Exception {
		AppRun.tap((View) ReflectionHelpers.getField(menuBar, "mGalleryTTSTouchImageView"));
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shadowOf(activity).peekNextStartedActivityForResult() != null;
			}
		});
		AddTagPage page = pictureComesBack(false);
		for (int i = 0; i < 3; i++) {
			// Three dots at x 100, 200 and 300, each fully described with the same keyword.
			markAndDescribe(page, 100 + 100 * i, "小白鞋");
		}
		View picture = ReflectionHelpers.getField(page, "addTagView");
		// A fourth tap at a fresh spot (150, 700) is made without describing it.
		touch(picture, MotionEvent.ACTION_DOWN, 150, 700);
		touch(picture, MotionEvent.ACTION_UP, 150, 700);
		// The list stays at three, and a toast gives the reason.
		assertEquals(3, ((List<?>) ReflectionHelpers.getField(page, "tagsViewList")).size());
		assertEquals("每次最多只能找三件商品哦~", ShadowToast.getTextOfLatestToast());
	}
}
