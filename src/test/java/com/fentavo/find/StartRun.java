package com.fentavo.find;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentavo.find.function.focus.StartPage;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (README): starts the backend stand-in, launches MainActivity from the launcher
 * intent, runs until FirstPage shows, prints the page stack and the calls the stand-in answered,
 * and writes the window to target/start.png. Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		StubServer.start();
		try {
			MainActivity activity = AppRun.launch();
			final Page startPage = PageManager.getInstance().getPage("StartPage");
			AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					return PageManager.getInstance().getPage("FirstPage") != null
							|| AppRun.find(startPage.getView(), ViewPager.class) != null;
				}
			});
			// A first run of this version shows the guide: its last picture goes on, as a tap would.
			if (PageManager.getInstance().getPage("FirstPage") == null) {
				System.out.println("guide shown; tapping its last picture");
				Field last = StartPage.class.getDeclaredField("viewPaperImg3");
				last.setAccessible(true);
				((View) last.get(startPage)).performClick();
			}
			boolean shown = AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					return PageManager.getInstance().getPage("FirstPage") != null;
				}
			});
			// the tabs' own requests and images
			AppRun.runUntil(new AppRun.Check() {
				public boolean done() {
					return false;
				}
			}, 30);
			System.out.println("FirstPage shown: " + shown);
			System.out.println("page stack: " + AppRun.pageStack(activity));
			System.out.println("calls answered by the backend stand-in:");
			for (String call : StubServer.answered()) {
				System.out.println("  " + call);
			}
			View window = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			File file = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getAbsolutePath());
		} finally {
			StubServer.stop();
		}
	}
}
