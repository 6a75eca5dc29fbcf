/*
 * Shared constants for the image loader setup and the crop file locations, plus one mutable width.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageConfig {
	public static final int THREAD_POOL_SIZE = 5;
	public static final int THREAD_PRIORITY = 3;
	public static final QueueProcessingType TASK_PROCESSING_ORDER = QueueProcessingType.LIFO;

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel.
	 */
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes.
	 */
	public static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
	public static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB;
	public static final int DISK_CACHE_FILE_COUNT = 500;

	// 与裁减相关的文件路径
	public static final String CUT_FILE_NAME = Environment
			.getExternalStorageDirectory() + "/fentavo_crop.jpg";
	public static final String CUT_FILE = Environment
			.getExternalStorageDirectory() + "/fentavo/";
	public static final String COORDINATE_FILE_NAME = Environment
			.getExternalStorageDirectory() + "/fentavo_coordinate.jpg";

	/**
	 * Not final, so any code can assign it at runtime; it starts at 0.
	 */
	public static int PBL_COLUMN_VIEW_WIDTH = 0;

}
