package com.fentavo.find;

import com.fentavo.find.management.application.FindApplication;
import com.fentavo.find.management.page.PageManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric runs it (robolectric.properties). Robolectric ends the app after each
 * test, which a device never does: PageManager.destroy keeps its emptied instance, so the next
 * test's start gets a new one.
 */
public class TestFindApplication extends FindApplication {

	@Override
	public void onTerminate() {
		super.onTerminate();
		ReflectionHelpers.setStaticField(PageManager.class, "mInstance", null);
	}
}
