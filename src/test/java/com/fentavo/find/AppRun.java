package com.fentavo.find;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Module;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's part of a run: launches MainActivity as the launcher does (or opens a page in the
 * app's page module) and lets its looper and network answers run.
 */
public class AppRun {

	public interface Check {
		boolean done();
	}

	/** MainActivity from the launcher intent (MAIN, LAUNCHER), created, started and resumed. */
	public static MainActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Runs the main looper (clock included) until check is done, or 30 s of app time and 10 s of
	 * real time have passed (a busy machine answers slowly).
	 */
	public static boolean runUntil(Check check) {
		long start = System.nanoTime();
		for (int i = 0; i < 300 || System.nanoTime() - start < 10000000000L; i++) {
			if (check.done()) {
				return true;
			}
			step();
		}
		return check.done();
	}

	/** The same, for at most steps times 100 ms of app time. */
	public static boolean runUntil(Check check, int steps) {
		for (int i = 0; i < steps; i++) {
			if (check.done()) {
				return true;
			}
			step();
		}
		return check.done();
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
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

	/** One step of the looper and clock, with time for network answers to arrive. */
	public static void settle() {
		step();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views under root, in order. */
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

	/** The first view under root of that class, or null. */
	public static View find(View root, Class<?> type) {
		return find(root, type, null);
	}

	/** The first view under root of that class (any, if null) showing that text (any, if null). */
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

	/** Tags of the module's page stack, bottom first. */
	@SuppressWarnings("unchecked")
	public static List<String> pageStack(Module module) throws Exception {
		Field field = Module.class.getDeclaredField("mPageStack");
		field.setAccessible(true);
		List<String> tags = new ArrayList<String>();
		for (Page page : (LinkedList<Page>) field.get(module)) {
			tags.add(page.getPageTag());
		}
		return tags;
	}
}
