/*
 * Singleton that configures the Universal Image Loader and sits between it and image views. The
 * decoder asks dealSpecailImage whether a URL or its hash code was registered through
 * addSpecialImage and, if so, applies a circle effect. The displayer hands each decoded bitmap to
 * addCachedDisplayInfo, which queues the view; a Handler then sets at most two queued bitmaps
 * every 200 ms, newest first. A separate weak-reference cache keeps scaled bitmaps by a long id.
 */
package com.fentavo.find.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.system.SystemTools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

public class ImageManager {
	private static ImageManager mInstance = null;

	/**
	 * Special images keyed by URL; mHashCodeMap holds the same entries keyed by url.hashCode(), so
	 * a numeric key can find them too.
	 */
	private HashMap<String, TTSImageViewInfo> mUrlMap = null;

	private SparseArray<TTSImageViewInfo> mHashCodeMap = null;

	/**
	 * Weak references let the GC reclaim scaled bitmaps; getScaledBitmap treats a cleared or
	 * recycled one as a miss.
	 */
	private LongSparseArray<WeakReference<Bitmap>> mScaledBitmapCache = null;
	
	/**
	 * Views waiting for display, in arrival order; mCachedInfoMap holds the latest bitmap for
	 * each.
	 */
	private LinkedList<ImageView> mCachedDisplayViewList = null;

	private HashMap<ImageView, Bitmap> mCachedInfoMap = null;

	private static class CacheHandler extends Handler {
		public static final int DISPLAY_IMAGE_VIEW = 100000;

		public void destroy() {
			this.removeMessages(DISPLAY_IMAGE_VIEW);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DISPLAY_IMAGE_VIEW) {
				ImageManager.getInstance().displayImageView();
			}
		}
	};

	private CacheHandler mCacheHandler = null;
	/**
	 * When false, displayImageView sets no bitmaps but still reschedules itself while the queue is
	 * not empty.
	 */
	private boolean mCanRefresh = true;

	public static ImageManager createInstance(Context appContext) {
		if (mInstance == null) {
			mInstance = new ImageManager(appContext);
		}
		return mInstance;
	}

	/**
	 * Builds the instance with the app context from SystemTools if createInstance was never called
	 * or destroy cleared it.
	 */
	public static ImageManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageManager(SystemTools.getInstance()
					.getAppContext());
		}
		return mInstance;
	}

	private ImageManager(Context appContext) {
		// If the SD card reports 0 bytes free, phone storage is checked instead.
		long availableSpaceOnSDCard = FileTools.getAvailableSpaceOnSDCard();
		if (availableSpaceOnSDCard == 0) {
			availableSpaceOnSDCard = FileTools.getAvailableSpaceOnPhone();
		}

		int diskCacheSize = 0;
		// Uses 50 MB when more than that is free, otherwise 25 MB.
		if (availableSpaceOnSDCard > ImageConfig.DISK_CACHE_SIZE) {
			diskCacheSize = ImageConfig.DISK_CACHE_SIZE;
		} else {
			diskCacheSize = ImageConfig.DISK_CACHE_SIZE / 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inMutable exists from API 11 onward.
		if (Build.VERSION.SDK_INT >= 11) {
			options.inMutable = true;
		}

		TTSImageDownloader downloader = new TTSImageDownloader(appContext, 3000,
				3000);
		final TTSImageBitmapDisplayer bitmapDisplayer = new TTSImageBitmapDisplayer();

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(ImageConfig.BITMAP_CONFIG).decodingOptions(options)
				.displayer(bitmapDisplayer).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				appContext).threadPoolSize(ImageConfig.THREAD_POOL_SIZE)
				.threadPriority(ImageConfig.THREAD_PRIORITY)
				.tasksProcessingOrder(ImageConfig.TASK_PROCESSING_ORDER)
				.memoryCacheSizePercentage(15)
				.discCacheSize(diskCacheSize)
				.discCacheFileCount(ImageConfig.DISK_CACHE_FILE_COUNT)
				.imageDecoder(new TTSImageDecoder(true))
				.imageDownloader(downloader)
				.defaultDisplayImageOptions(defaultOptions).build();

		// Must run before any ImageLoader display call; the decoder and displayer installed here
		// call back into this class.
		ImageLoader.getInstance().init(config);

		this.mUrlMap = new HashMap<String, TTSImageViewInfo>();
		this.mHashCodeMap = new SparseArray<TTSImageViewInfo>();

		this.mCachedDisplayViewList = new LinkedList<ImageView>();
		this.mCachedInfoMap = new HashMap<ImageView, Bitmap>();

		this.mCacheHandler = new CacheHandler();
		
		this.mScaledBitmapCache = new LongSparseArray<WeakReference<Bitmap>>();
	}

	public void destroy() {
		ImageLoader.getInstance().destroy();

		this.mUrlMap.clear();
		this.mHashCodeMap.clear();

		this.mCachedInfoMap.clear();
		this.mCachedDisplayViewList.clear();

		this.mCacheHandler.destroy();
		
		this.mScaledBitmapCache.clear();
		// Clearing mInstance lets the next getInstance build and initialize a fresh loader.
		mInstance = null;
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public synchronized void addSpecialImage(String url, TTSImageViewInfo info) {
		if (url == null) {
			return;
		}
		// A URL already registered keeps its first info; removeSpecialImage must run first to
		// replace it.
		if (!this.mUrlMap.containsKey(url)) {
			this.mUrlMap.put(url, info);
			this.mHashCodeMap.put(url.hashCode(), info);
		}
	}

	public synchronized void removeSpecialImage(String url) {
		if (url == null) {
			return;
		}

		if (this.mUrlMap.containsKey(url)) {
			this.mUrlMap.remove(url);
			this.mHashCodeMap.remove(url.hashCode());
		}
	}

	// 确认传进来的bitmap是否是一个特殊的bitmap.
	public Bitmap dealSpecailImage(String url, Bitmap bitmap) {
		Bitmap newBitmap = bitmap;
		if (url != null) {
			TTSImageViewInfo info = null;
			// Direct URL match first; otherwise the string is parsed as an int and looked up as a
			// stored url.hashCode().
			if (this.mUrlMap.containsKey(url)) {
				info = this.mUrlMap.get(url);
			} else {
				try {
					if (this.mHashCodeMap.get(Integer.parseInt(url)) != null) {
						info = this.mHashCodeMap.get(Integer.parseInt(url));
					}
				} catch (NumberFormatException e) {
					// Not a hash code key, so it is not a special image.
				}
			}

			if (info != null) {
				// The alpha variant returns a new bitmap; the other call's result is not used and
				// newBitmap stays the input.
				if (info.alpha) {
					newBitmap = ImageTools.createBitmapWithCircleAlpha(bitmap,
							info.borderWidth, info.borderColor);
				} else {
					ImageTools.createBitmapWithCircle(bitmap, info.marginColor);
				}
			}
		}
		return newBitmap;
	}

	public synchronized void addCachedDisplayInfo(ImageView imageView,
			Bitmap bitmap) {
		if (imageView == null || bitmap == null) {
			return;
		}

		// A view queued twice appears once in the list, and its bitmap is replaced by the newest
		// one.
		if (!this.mCachedDisplayViewList.contains(imageView)) {
			this.mCachedDisplayViewList.add(imageView);
		}

		if (this.mCachedInfoMap.containsKey(imageView)) {
			this.mCachedInfoMap.remove(imageView);
		}

		this.mCachedInfoMap.put(imageView, bitmap);

		this.startDisplayTimer();
	}

	public synchronized void removeCachedDisplayInfo(ImageView imageView) {
		if (imageView == null) {
			return;
		}

		if (this.mCachedDisplayViewList.contains(imageView)) {
			this.mCachedDisplayViewList.remove(imageView);
		}

		if (this.mCachedInfoMap.containsKey(imageView)) {
			this.mCachedInfoMap.remove(imageView);
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.mCanRefresh = canRefresh;
	}

	public void displayImageView() {
		if (!this.mCachedDisplayViewList.isEmpty()) {
			// At most two views per tick: with five queued, draining takes three ticks, about 600
			// ms.
			int count = 2;
			while (count > 0 && !this.mCachedDisplayViewList.isEmpty() && this.mCanRefresh) {
				// removeLast takes the most recently queued view first.
				ImageView imageView = this.mCachedDisplayViewList.removeLast();
				Bitmap bitmap = this.mCachedInfoMap.get(imageView);
				this.mCachedInfoMap.remove(imageView);
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}

				--count;
			}

			this.startDisplayTimer();
		}
	}
	
	public void startDisplayTimer()
	{
		if (!this.mCachedDisplayViewList.isEmpty()) {
			// Only one pending message at a time, so repeated adds do not multiply the ticks.
			if (!this.mCacheHandler.hasMessages(CacheHandler.DISPLAY_IMAGE_VIEW)) {
				this.mCacheHandler.sendEmptyMessageDelayed(CacheHandler.DISPLAY_IMAGE_VIEW, 200);
			}
		}
	}
	
	public void addScaledBitmap(long resourceId, Bitmap bitmap) {
		this.mScaledBitmapCache.put(resourceId, new WeakReference<Bitmap>(bitmap));
	}
	
	public Bitmap getScaledBitmap(long resourceId) {
		WeakReference<Bitmap> weakRef = this.mScaledBitmapCache.get(resourceId);
		if (weakRef != null) {
			Bitmap bitmap = weakRef.get();
			// A recycled bitmap counts as absent, so callers get null instead.
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		return null;
	}
}
