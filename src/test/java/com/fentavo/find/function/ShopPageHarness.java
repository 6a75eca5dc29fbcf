package com.fentavo.find.function;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavo.find.management.page.Module;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Opens the shopping pages in the app's page module (against the backend stand-in) and waits for
 * their answers.
 */
public class ShopPageHarness {

	public interface Check {
		boolean done();
	}

	/** Starts the page module with the page as its home page, as the app opens its pages. */
	public static Page open(String pageTag, HashMap<String, Object> params) {
		Intent intent = new Intent();
		intent.putExtra("moduleTag", "Main");
		intent.putExtra("homePage", pageTag);
		Module module = Robolectric.buildActivity(Module.class, intent).setup().get();
		SystemTools.getInstance().setScreenParams(module);
		module.displayHomePage(params);
		settle();
		return PageManager.getInstance().getPage(pageTag);
	}

	/** Lets the page animations, network answers and posted work run until check is done. */
	public static void waitFor(Check check) {
		for (int i = 0; i < 400 && !check.done(); i++) {
			settle();
		}
	}

	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text views under root, in order, with their text. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	/** The first view under root of that class, or showing that text. */
	public static View find(View root, Class<?> type, String text) {
		if ((type == null || type.isInstance(root)) && (text == null
				|| (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger down and up on the view, as the app's touch buttons take a tap. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
