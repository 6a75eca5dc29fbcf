package com.fentavo.find.support.common;

import android.app.Activity;
import android.view.Display;
import android.view.ViewGroup;

/**
 * Sizes in the code are drawn for a screen 720 px wide; px() scales them to this screen.
 * createInstance must run first (SystemTools.setScreenParams calls it); until then every size
 * is 0.
 */
public class PxTools {

	private static final int DESIGN_WIDTH = 720;

	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	// 瀑布流一列的宽度: the list has px(7) on each side and each cell px(7) around its card.
	public static int WATER_FALL_CELL_WIDTH = 0;
	// 瀑布流缓存的cell个数: two columns of cells at least as tall as wide fill one screen, plus a row.
	public static int WATER_FALL_CELL_COUNT = 0;

	@SuppressWarnings("deprecation")
	public static void createInstance(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		SCREEN_WIDTH = display.getWidth();
		SCREEN_HEIGHT = display.getHeight();
		WATER_FALL_CELL_WIDTH = (SCREEN_WIDTH - px(14)) / 2;
		if (WATER_FALL_CELL_WIDTH > 0) {
			WATER_FALL_CELL_COUNT = (SCREEN_HEIGHT / WATER_FALL_CELL_WIDTH + 1) * 2;
		}
	}

	/**
	 * Rounded to the nearest pixel, e.g. px(44) is 44 at 720 wide and 66 at 1080 wide.
	 */
	public static int px(int value) {
		return Math.round((float) value * SCREEN_WIDTH / DESIGN_WIDTH);
	}
}
