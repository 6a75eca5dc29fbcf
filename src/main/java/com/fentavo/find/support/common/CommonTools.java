package com.fentavo.find.support.common;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonTools {

	// 两次点击的最短间隔(毫秒)
	private static final long DOUBLE_CLICK_TIME = 500;
	// Starts a whole window back, so the first tap is let through however soon after boot it comes.
	private static long sLastClickTime = -DOUBLE_CLICK_TIME;

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss", the time field of the dclog records.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String stringDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * A span of milliseconds as "HH:mm:ss", e.g. 65000 gives "00:01:05".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateTime2String(long time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	/**
	 * True when this tap comes less than DOUBLE_CLICK_TIME after the last one that was let
	 * through, so the caller ignores it. An ignored tap does not move the window, and a clock
	 * that stood still or went back never counts as a double.
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - sLastClickTime;
		if (0 < interval && interval < DOUBLE_CLICK_TIME) {
			return true;
		}
		sLastClickTime = time;
		return false;
	}

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes; null if MD5 is unavailable.
	 */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
