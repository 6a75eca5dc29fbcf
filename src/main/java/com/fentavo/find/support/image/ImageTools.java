package com.fentavo.find.support.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.system.SystemTools;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap helpers. JPEG files are written at quality 85, like the other image writers.
 */
public class ImageTools {

	/**
	 * A resource as a bitmap. With compress set it is scaled from the 720-px design to this
	 * screen and kept in ImageManager's scaled-bitmap cache; without it every call decodes a new
	 * bitmap, which the caller may recycle. Null when decoding fails.
	 */
	public static Bitmap getResourceBitmap(int resId, boolean compress) {
		Bitmap bitmap = null;
		if (compress) {
			bitmap = ImageManager.getInstance().getScaledBitmap(resId);
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			bitmap = BitmapFactory.decodeResource(SystemTools.getInstance().getAppContext()
					.getResources(), resId, options);
			if (bitmap != null && compress) {
				int width = Math.max(1, PxTools.px(bitmap.getWidth()));
				int height = Math.max(1, PxTools.px(bitmap.getHeight()));
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				ImageManager.getInstance().addScaledBitmap(resId, bitmap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Paints the part of the bitmap outside its inscribed circle with marginColor, in place. The
	 * bitmap must be mutable; an immutable one is returned untouched.
	 */
	public static Bitmap createBitmapWithCircle(Bitmap bitmap, int marginColor) {
		if (bitmap == null || !bitmap.isMutable()) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Path path = new Path();
		path.setFillType(FillType.EVEN_ODD);
		path.addRect(0, 0, width, height, Direction.CW);
		path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Direction.CW);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(marginColor);
		paint.setStyle(Style.FILL);
		new Canvas(bitmap).drawPath(path, paint);
		return bitmap;
	}

	/**
	 * Rounds the top and/or bottom corners in place: outside the rounded rect is painted with
	 * marginColor, and a 1px ring just inside it with borderColor (as RoundRectView draws them).
	 */
	public static Bitmap createBitmapWithRoundRect(Bitmap bitmap, int radius, int marginColor,
			int borderColor, boolean top, boolean bottom) {
		if (bitmap == null || !bitmap.isMutable()) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float r0 = radius;
		float r1 = radius - 1;
		float t0 = top ? r0 : 0;
		float t1 = top ? r1 : 0;
		float b0 = bottom ? r0 : 0;
		float b1 = bottom ? r1 : 0;
		float[] radii0 = new float[] { t0, t0, t0, t0, b0, b0, b0, b0 };
		float[] radii1 = new float[] { t1, t1, t1, t1, b1, b1, b1, b1 };
		RectF rect0 = new RectF(0, 0, width, height);
		RectF rect1 = new RectF(1, 1, width - 1, height - 1);

		Path marginPath = new Path();
		marginPath.setFillType(FillType.EVEN_ODD);
		marginPath.addRect(rect0, Direction.CW);
		marginPath.addRoundRect(rect0, radii0, Direction.CW);
		Path borderPath = new Path();
		borderPath.setFillType(FillType.EVEN_ODD);
		borderPath.addRoundRect(rect0, radii0, Direction.CW);
		borderPath.addRoundRect(rect1, radii1, Direction.CW);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(marginColor);
		canvas.drawPath(marginPath, paint);
		paint.setColor(borderColor);
		canvas.drawPath(borderPath, paint);
		return bitmap;
	}

	/**
	 * A new square bitmap holding the centre of the given one cut to a circle, transparent
	 * outside, with a ring of borderWidth in borderColor along the edge when borderWidth > 0.
	 */
	public static Bitmap createBitmapWithCircleAlpha(Bitmap bitmap, int borderWidth, int borderColor) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (size <= 0) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		if (borderWidth > 0) {
			Paint border = new Paint();
			border.setAntiAlias(true);
			border.setStyle(Style.STROKE);
			border.setStrokeWidth(borderWidth);
			border.setColor(borderColor);
			canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
		}
		return output;
	}

	/**
	 * The file system path behind a file:// or content:// uri, or null.
	 */
	public static String getFilePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String path = null;
			Cursor cursor = null;
			try {
				cursor = SystemTools.getInstance().getContentResovler().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return path;
		}
		return uri.getPath();
	}

	/**
	 * 0, 90, 180 or 270 from the file's EXIF orientation; 0 when it has none or cannot be read.
	 */
	public static int getOrientationRotateDegree(String filePath) {
		if (filePath == null) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The image's size, read without decoding its pixels; null when it cannot be read.
	 */
	public static BitmapFactory.Options getBitmapOptions(Uri uri) {
		InputStream input = null;
		try {
			input = SystemTools.getInstance().getContentResovler().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			return options;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(input);
		}
	}

	/**
	 * The smallest power of two that makes the image, turned upright by degree, fit within
	 * width x height.
	 */
	public static int getScaledBitmapSampleSize(BitmapFactory.Options options, int width,
			int height, int degree) {
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		if (degree == 90 || degree == 270) {
			imageWidth = options.outHeight;
			imageHeight = options.outWidth;
		}
		int sampleSize = 1;
		while ((width > 0 && imageWidth / sampleSize > width)
				|| (height > 0 && imageHeight / sampleSize > height)) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Decodes the image at 1/sampleSize of its size; null when it cannot be read.
	 */
	public static Bitmap getScaledBitmap(Rect outPadding, Uri uri, int sampleSize) {
		InputStream input = null;
		try {
			input = SystemTools.getInstance().getContentResovler().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeStream(input, outPadding, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			close(input);
		}
	}

	/**
	 * A new bitmap turned clockwise by degree; the given one is left as it is.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Cuts rect (clamped to the bitmap) out of the bitmap, shrunk so that its longer side is at
	 * most 512 px.
	 */
	public static Bitmap cutBitmapTo512Size(Bitmap bitmap, Rect rect) {
		if (bitmap == null || rect == null) {
			return null;
		}
		Rect cut = new Rect(rect);
		if (!cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || cut.isEmpty()) {
			return null;
		}
		Matrix matrix = new Matrix();
		int longer = Math.max(cut.width(), cut.height());
		if (longer > 512) {
			float scale = 512f / longer;
			matrix.postScale(scale, scale);
		}
		return Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height(), matrix, true);
	}

	public static void saveCompressionBitmapToFile(Bitmap bitmap, String filePath) {
		if (bitmap == null || filePath == null) {
			return;
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(output);
		}
	}

	/**
	 * The bitmap as JPEG bytes for a WeChat thumbnail; with needRecycle the bitmap is recycled
	 * afterwards.
	 */
	public static byte[] chageWeiXinBitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
		if (needRecycle) {
			bitmap.recycle();
		}
		return output.toByteArray();
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
