package com.fentavo.find;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Module;
import com.fentavo.find.management.page.Page;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's part of a run: launches MainActivity as the launcher does and lets its looper and
 * network answers run.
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

	/** The first view under root of that class, or null. */
	public static View find(View root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
