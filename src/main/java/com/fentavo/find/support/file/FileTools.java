package com.fentavo.find.support.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileTools {

	// SD卡上的目录, 保存和分享的图片放在这里 (the same folder as ImageConfig.CUT_FILE)
	public static final String SDCARD_DIR = Environment.getExternalStorageDirectory() + "/fentavo/";

	// 手机内存上的目录: the app's files dir, which createDirectories sets from the context
	public static String PHONE_DIR = Environment.getDataDirectory() + "/data/com.fentavo.find/files/";

	/**
	 * MainActivity calls this at start, before any page reads PHONE_DIR. The SD card folder is
	 * tried even without a card; mkdirs then just fails.
	 */
	public static void createDirectories(Context context) {
		PHONE_DIR = context.getFilesDir().getAbsolutePath() + "/";
		new File(PHONE_DIR).mkdirs();
		new File(SDCARD_DIR).mkdirs();
	}

	public static boolean sdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Uri getFileUri(String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * Free bytes on the SD card, 0 when there is no card.
	 */
	public static long getAvailableSpaceOnSDCard() {
		if (!sdCardAvailable()) {
			return 0;
		}
		return getAvailableSpace(Environment.getExternalStorageDirectory());
	}

	/**
	 * Free bytes in the phone's data partition.
	 */
	public static long getAvailableSpaceOnPhone() {
		return getAvailableSpace(Environment.getDataDirectory());
	}

	private static long getAvailableSpace(File dir) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
