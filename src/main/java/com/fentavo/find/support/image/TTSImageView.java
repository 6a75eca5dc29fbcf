/*
 * Image view that loads remote images through the universal image loader and listens to its own
 * loads. Each display call first clears the previous image and any pending task. Its
 * TTSImageViewInfo then computes a sized URL from the original, and the view requests that URL as
 * both target and listener. Circle variants register the info with ImageManager, keyed by the
 * requested URL and carrying circle, border and alpha settings. If the sized URL fails, the
 * failure callback retries with the original URL.
 */
package com.fentavo.find.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class TTSImageView extends ImageView implements ImageLoadingListener {
	
	/**
	 * Holds the URL pair of the current request and is reused across calls. Every display method
	 * overwrites it, and the load callbacks compare against it.
	 */
	private TTSImageViewInfo mInfo = null;
	
	public TTSImageView(Context context) {
		super(context);
		mInfo = new TTSImageViewInfo();
	}
	
	public TTSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInfo = new TTSImageViewInfo();
	}
	
	public TTSImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mInfo = new TTSImageViewInfo();
	}

	public void destroy() {
		clearImageRef();
		setBackgroundResource(0);
		mloadImageListener = null;
	}
	
	public void hide() {
		setImageBitmap(null);
		setImageResource(0);
	}
	
	/**
	 * Cancelling the loader's task keeps a slower earlier request from landing in this view after
	 * a new one starts. Removing the cached display info and resetting the circle flag keeps a
	 * later plain load from carrying the round settings.
	 */
	public void clearImageRef() {
		setImageBitmap(null);
		setImageResource(0);
		ImageLoader.getInstance().cancelDisplayTask(this);
		ImageManager.getInstance().removeCachedDisplayInfo(this);
		mInfo.cirlce = false;
	}
	
	public void setImageBitmapIsNull() {
		setImageBitmap(null);
	}
	
	public interface LoadImageListener {
		public abstract void onLoadCompleted(Bitmap bitmap);
	}
	
	private LoadImageListener mloadImageListener = null;
	public void setLoadImageListener(LoadImageListener listener) {
		mloadImageListener = listener;
	}
	
	/**
	 * With compress set, the bitmap comes from ImageTools. If that returns null, the view stays
	 * empty, since clearImageRef already removed the old image.
	 */
	public void displayImage(int resId, boolean compress) {
		clearImageRef();
		if (compress) {
			Bitmap image = ImageTools.getResourceBitmap(resId, compress);
			if (image != null) {
				setImageBitmap(image);
			}
		}
		else {
			setImageResource(resId);
		}
	}
	
	/**
	 * Unlike the sized variants, this path does not strip a size suffix first, so the URL goes to
	 * dealUrl as given. A null URL is ignored and the current image is kept.
	 */
	public void displayImage(String url) {
		if (url != null) {
			clearImageRef();
			mInfo.dealUrl(url);
			ImageLoader.getInstance().displayImage(mInfo.scaledUrl, this, this);
		}
	}
	
	public void displayImage(String uri, int w, int h) {
		if(uri != null) {
			clearImageRef();
			
			// Stripping an existing _WxH.jpg suffix first stops sizes from piling up when dealUrl
			// appends one. For example, a_100x200.jpg requested at 50x50 becomes a_50x50.jpg
			// rather than a_100x200.jpg_50x50.jpg.
			uri = mInfo.parseOriginalUrl(uri);
			mInfo.dealUrl(uri, w, h);
			ImageLoader.getInstance().displayImage(mInfo.scaledUrl, this, this);
		}
	}

	public void displayImage(String uri, int w, int h, int alpha) {
		if(uri != null) {
			clearImageRef();
			uri = mInfo.parseOriginalUrl(uri);
			mInfo.dealUrl(uri, w, h, alpha);
			ImageLoader.getInstance().displayImage(mInfo.scaledUrl, this, this);
		}
	}
	
	public void displayCircleImageAlphaWithBorder(String uri, int w, int h, int borderWidth, int borderColor) {
		if(uri != null && !uri.equals("")) {
			clearImageRef();
			
			uri = mInfo.parseOriginalUrl(uri);
			mInfo.dealUrl(uri, w, h);
			mInfo.cirlce = true;
			//if the image is round, add the information to ImageManager
			mInfo.borderWidth = borderWidth;
			mInfo.borderColor = borderColor;
			mInfo.alpha = true;
			// Registration has to follow dealUrl, because the key is the computed scaledUrl, and
			// it is done before the load is requested.
			ImageManager.getInstance().addSpecialImage(mInfo.scaledUrl, mInfo);
			
			ImageLoader.getInstance().displayImage(mInfo.scaledUrl, this, this);
		}
	}
	
	public void displayCircleImageAlphaWithBorder(String uri, int borderWidth, int borderColor) {
		if(uri != null && !uri.equals("")) {
			clearImageRef();
			
			uri = mInfo.parseOriginalUrl(uri);
			mInfo.dealUrl(uri);
			mInfo.cirlce = true;
			mInfo.borderWidth = borderWidth;
			mInfo.borderColor = borderColor;
			mInfo.alpha = true;
			ImageManager.getInstance().addSpecialImage(mInfo.scaledUrl, mInfo);
			ImageLoader.getInstance().displayImage(mInfo.scaledUrl, this, this);
		}
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		// The null check and the two comparisons let a completion for either the sized URL or the
		// fallback original reach the listener. A completion for any other URL is dropped.
		if (imageUri == null || imageUri.equals(mInfo.url) || imageUri.equals(mInfo.scaledUrl)) {
			if(mloadImageListener != null)
			{
				mloadImageListener.onLoadCompleted(bitmap);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		// the scaled image failed: fall back to the original url
		if (!mInfo.scaledUrl.equals(mInfo.url)) {
			if (!mInfo.url.equals(imageUri)) {
				if (mInfo.scaledUrl.equals(imageUri)) {
					if (mInfo.cirlce) {
						ImageManager.getInstance().removeSpecialImage(mInfo.scaledUrl);
						ImageManager.getInstance().addSpecialImage(mInfo.url, mInfo);
					}
					ImageLoader.getInstance().displayImage(mInfo.url, this, this);
				}
			}
		}
	}
}
