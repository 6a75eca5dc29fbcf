/*
 * Shows one image, either a drawable resource or a URL loaded through Universal Image Loader, as
 * described by a TTSImageViewInfoNew. Callers pass the description to setInfo, which only stores
 * it, and then call display to start loading. hide and destroy drop the shown image and cancel
 * pending URL loads. The view registers itself as the loader's listener: completions go to an
 * optional LoadImageListener, and a failed scaled URL is retried once with the original URL.
 */
package com.fentavo.find.widget.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.fentavo.find.support.image.ImageManager;
import com.fentavo.find.support.image.ImageTools;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;

public class TTSImageViewNew extends ImageView
				implements ImageLoadingListener , TTSCommonViewInterface
{
	private TTSImageViewInfoNew mInfo = null;
	/**
	 * Guards display and hide, so repeated calls do nothing until the state flips.
	 */
	private boolean mDisplaying = false;
	/**
	 * Set by destroy so teardown runs once; setInfo clears it so the view can be used again.
	 */
	private boolean mDestroyed = false;
	private LoadImageListener mloadImageListener= null;
	
	public TTSImageViewNew(Context context) {
		super(context);
	}

	public TTSImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TTSImageViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void display()
	{
		// A resource ID of 0 means no resource, so the URL path is taken. A null mInfo still marks
		// the view as displaying without loading anything.
		if(!mDisplaying) 
		{
			mDisplaying = true;
			if(mInfo != null)
			{
				if(mInfo.mResourceId != 0) {
					displayResource(mInfo.mResourceId, mInfo.mScaleResource);
				}
				else {
					ImageLoader.getInstance().displayImage(mInfo.mScaledUrl, this, this);
				}
			}
		}
	}
	
	public void hide()
	{
		if(mDisplaying)
		{
			mDisplaying = false;
			cleanImageRef();
		}
	}
	
	public void setInfo(Object obj)
	{
		// obj must be a TTSImageViewInfoNew or the cast throws, and null is ignored so the current
		// info stays. The old image is cleared first and both flags are reset, so the next display
		// call loads the new info.
		if(obj != null)
		{
			cleanImageRef();
			mInfo = (TTSImageViewInfoNew)obj;
			mDisplaying = false;
			mDestroyed = false;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		// The view is torn down before the superclass detach runs, which cancels any pending load
		// aimed at it.
		destroy();
		super.onDetachedFromWindow();
	}
	
	public void destroy()
	{
		if(!mDestroyed)
		{
			mDestroyed = true;
			mDisplaying = false;
			mloadImageListener = null;
			cleanImageRef();
			// This class does not implement NetworkListener itself, so only subclasses that do are
			// unregistered here.
			if(this instanceof NetworkListener) {
				NetworkManager.getInstance().removeNetworkListener((NetworkListener)this);
			}
		}
	}
	
	private void cleanImageRef()
	{
		// The branch follows the current mInfo. setInfo calls this before it assigns the new info,
		// so the old info decides which branch runs.
		if(mInfo != null && mInfo.mResourceId != 0) {
			setImageResource(0);
		}
		else
		{
			setImageBitmap(null);
			ImageLoader.getInstance().cancelDisplayTask(this);
			ImageManager.getInstance().removeCachedDisplayInfo(this);
		}
	}
	
	private void displayResource(int resoureId, boolean scaled)
	{
		// A scaled resource is decoded through ImageTools; if that returns null, the previous
		// image stays.
		if(scaled) 
		{
			Bitmap bitmap = ImageTools.getResourceBitmap(resoureId, scaled);
			if(bitmap != null) {
				setImageBitmap(bitmap);
			}
		}
		else {
			setImageResource(resoureId);
		}
	}
	
	public void setInfo(int resourceId, boolean scaled)
	{
		TTSImageViewInfoNew info = new TTSImageViewInfoNew(resourceId, scaled);
		setInfo(info);
	}
	
	public void setInfo(String url, int width, int height, int quality, boolean circle)
	{
		// Passes -1 for the margin and border colors and 0 for the border width.
		TTSImageViewInfoNew info = new TTSImageViewInfoNew(url, width, height, quality, circle, -1, 0, -1);
		setInfo(info);
	}
	public void setInfo(String url, int width, 
			int height, int quality, boolean circle,
			int circleMarginColor, int circleBorderWidth, int circleBorderColor)
	{
		TTSImageViewInfoNew info = new TTSImageViewInfoNew(url, width, height, quality, circle,
					circleMarginColor, circleBorderWidth, circleBorderColor);
		setInfo(info);
	}

	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Forwards only results for the current info's original or scaled URL, so a late callback
		// for an earlier info is ignored.
		if(imageUri != null
				&& mInfo != null 
				&& mInfo.mScaledUrl != null 
				&& mInfo.mUrl != null 
				&& (imageUri == null 
						|| imageUri.equals(mInfo.mUrl)
						|| imageUri.equals(mInfo.mScaledUrl))) 
		{
		
			if(mloadImageListener != null)
			{
				mloadImageListener.onLoadCompleted(loadedImage);
			}
		}
	}


	@Override
	public void onLoadingFailed(String imageUri, View view,  FailReason failReason) 
	{
		// Retries only when the failed URI is the scaled URL and differs from the original. A
		// failed retry of the original then fails this check, so it cannot loop.
		if(imageUri != null
				&& mInfo != null 
				&& mInfo.mScaledUrl != null
				&& mInfo.mUrl != null 
				&& !mInfo.mScaledUrl.equals(mInfo.mUrl) 
				&& !mInfo.mUrl.equals(imageUri)
				&& mInfo.mScaledUrl.equals(imageUri))
		{
			// 缩放图加载失败时改用原图
			if(mInfo.mCircle) {
				// For circle images, the entry ImageManager keeps for the scaled URL is removed
				// before the retry.
				ImageManager.getInstance().removeSpecialImage(mInfo.mScaledUrl);
			}
			ImageLoader.getInstance().displayImage(mInfo.mUrl, this, this);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	public void setLoadImageListener(LoadImageListener lL)
	{
		mloadImageListener = lL;
	}
	
	public interface LoadImageListener
	{
		public void onLoadCompleted(Bitmap loadedImage);
	}

}
