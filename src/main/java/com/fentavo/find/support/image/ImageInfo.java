/*
 * Wraps one image URI and computes its file path, rotation degree, decoded size options and a
 * screen-fitting sample size, caching each after the first lookup. The sample size depends on
 * rotation and options, so it pulls both through their getters. The cut helpers map a crop
 * rectangle on the scaled bitmap to full-resolution coordinates, widened by half its size on each
 * side, then crop the rotated full bitmap.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.fentavo.find.support.system.SystemTools;

// ImageInfo管理一张图片的信息.
public class ImageInfo {
	// 图片的绝对路径地址, 即文件系统的地址.
	private String mFilePath = null;

	// 图片原始的uri.
	private Uri mUri = null;
	
	// 图片旋转角度, -1表示未初始化, 0表示未旋转, 90 180 270分别代表旋转了90 180 270度.
	private int mOrientationRotateDegree = -1;
	
	// 图片大小属性.
	private BitmapFactory.Options mOptions = null;

	// 适合于手机屏幕大小的缩略图inSampleSize.
	// 0表示未初始化.
	private int mSampleSizeAccordingToScreen = 0;
	
	public ImageInfo(Uri uri) {
		this.mUri = uri;
		// The path is resolved once here; later getters reuse it.
		this.mFilePath = ImageTools.getFilePath(uri);
	}
	
	public String getFilePath() {
		return this.mFilePath;
	}

	public int getOrientationRotateDegree() {
		// The lookup runs once; its result is cached even when it is 0.
		if (mOrientationRotateDegree == -1) {
			mOrientationRotateDegree = ImageTools.getOrientationRotateDegree(this.mFilePath);
		}
		return mOrientationRotateDegree;
	}

	public BitmapFactory.Options getBitmapOptions() {
		// With a null uri the options stay null and every call returns null.
		if (mOptions == null && this.mUri != null) {
			mOptions = ImageTools.getBitmapOptions(this.mUri);
		}
		return this.mOptions;
	}
	
	public int getScaledBitmapSampleSizeAccordingToScreen() {
		// If options are null the field stays 0, so 0 is returned and the next call tries again.
		if (mSampleSizeAccordingToScreen == 0) {
			int screenWidth = SystemTools.getInstance().getScreenWidth();
			int screenHeight = SystemTools.getInstance().getScreenHeight();
			int degree = this.getOrientationRotateDegree();
			BitmapFactory.Options options = this.getBitmapOptions();
			if (options != null) {
				mSampleSizeAccordingToScreen = ImageTools
					.getScaledBitmapSampleSize(options, screenWidth,
							screenHeight, degree);
			}
		}

		return this.mSampleSizeAccordingToScreen;
	}

	public Bitmap getScaledBitmapAccordingToScreen() {
			Rect outPadding = new Rect();
			int sampleSize = this.getScaledBitmapSampleSizeAccordingToScreen();
			return ImageTools.getScaledBitmap(outPadding, this.mUri, sampleSize);
	}

	public Bitmap getBitmap() {
		Rect outPadding = new Rect();
		// Sample size 1 decodes at full resolution.
		return ImageTools.getScaledBitmap(outPadding, this.mUri, 1);
	}

	public Bitmap rotateBitmapToDegreeZero(Bitmap bitmap) {
		Bitmap bitmap2 = bitmap;
		int degree = this.getOrientationRotateDegree();
		if (degree != 0) {
			bitmap2 = ImageTools.rotateBitmap(bitmap, degree);
		}
		return bitmap2;
	}

	public void countRectsForOriginalBitmap(int bitmapWidth, int bitmapHeight,
			Rect currentCutRect, Rect newCutRect, Rect coordinateRect) {
		// Example: cut rect (100,100)-(200,180) in a 400x300 bitmap gives offsets 50 and 40, new
		// rect (50,60)-(250,220), and coordinateRect (50,40)-(150,120), the old rect relative to
		// the new one.
		int offsetWidth = currentCutRect.width() / 2;
		int offsetHeight = currentCutRect.height() / 2;
		newCutRect.left = currentCutRect.left - offsetWidth < 0 ? 0
				: currentCutRect.left - offsetWidth;
		newCutRect.top = currentCutRect.top - offsetHeight >= 0 ? currentCutRect.top
				- offsetHeight
				: 0;
		newCutRect.right = currentCutRect.right + offsetWidth <= bitmapWidth ? currentCutRect.right
				+ offsetWidth
				: bitmapWidth;
		newCutRect.bottom = currentCutRect.bottom + offsetHeight <= bitmapHeight ? currentCutRect.bottom
				+ offsetHeight
				: bitmapHeight;

		coordinateRect.left = currentCutRect.left - newCutRect.left;
		coordinateRect.top = currentCutRect.top - newCutRect.top;
		coordinateRect.right = coordinateRect.left + currentCutRect.width();
		coordinateRect.bottom = coordinateRect.top + currentCutRect.height();

		// Both rects are then scaled from the screen-sized bitmap to original pixels; with sample
		// size 2, 50 becomes 100. If the sample size is still 0, every edge becomes 0.
		int sampleSize = this.getScaledBitmapSampleSizeAccordingToScreen();
		newCutRect.left *= sampleSize;
		newCutRect.top *= sampleSize;
		newCutRect.right *= sampleSize;
		newCutRect.bottom *= sampleSize;

		coordinateRect.left *= sampleSize;
		coordinateRect.top *= sampleSize;
		coordinateRect.right *= sampleSize;
		coordinateRect.bottom *= sampleSize;
	}

	public Bitmap cutOriginalBitmapToTargetSize(Rect newCutRect) {
		Bitmap originalBitmap = this.getBitmap();
		return ImageTools.cutBitmapTo512Size(this.rotateBitmapToDegreeZero(originalBitmap), newCutRect);
	}
}
