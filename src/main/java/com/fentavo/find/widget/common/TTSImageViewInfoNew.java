/*
 * Holds what one image view should show: either a drawable resource ID, or a URL with a target
 * size, quality and circle styling. The URL constructor first strips any trailing size suffix
 * through parseOriginalUrl. It then builds mScaledUrl by adding a size suffix back, so both the
 * original and the sized address are kept for loading and for fallback.
 */
package com.fentavo.find.widget.common;

import android.os.Build;

public class TTSImageViewInfoNew 
{
	public String mUrl = null;
	public int mWidth = 0;
	public int mHeight = 0;
	public int mQuality = 0;
	public String mScaledUrl = null;
	
	public boolean mCircle = false;
	public boolean mAlpha = false;
	public int mHashCode = 0;
	
	public int mResourceId = 0;
	public boolean mScaleResource = false;
	
	public int mMarginColor = 0;
	public int mBorderColor = 0;
	public int mBorderWidth = 0;
	
	/**
	 * With a null url every field keeps its default, so mUrl and mScaledUrl stay null and
	 * mResourceId stays 0.
	 */
	public TTSImageViewInfoNew(String url, int width, int height, int quality, boolean circle,
			int circleMarginColor, int circleBorderWidth, int circleBorderColor)
	{
		if(url == null) {
			return;
		}

		mUrl = parseOriginalUrl(url);
		mWidth = width;
		mHeight = height;
		mQuality = quality;
		mCircle = circle;
		mAlpha = true;
		
		mMarginColor = circleMarginColor;
		mBorderColor = circleBorderColor;
		mBorderWidth = circleBorderWidth;
		
		createScaledUrl();
	}
	
	public TTSImageViewInfoNew(int resourceId, boolean scale)
	{
		mResourceId = resourceId;
		mScaleResource = scale;
	}

	/**
	 * Unless a suffix is added, mScaledUrl equals mUrl. On the plain path, mUrl "p" at 200 by 300
	 * gives "p_200x300.jpg". On the marked-host path, a URL containing "size" with quality 80 gets
	 * "_200x300!80.webp" on API 14 or later.
	 */
	private void createScaledUrl()
	{
		mScaledUrl = mUrl;
		if(mUrl.contains("exampleshop") || mUrl.contains("203.0.113.199"))
		{
			if(mUrl.contains("size")
				&& !mUrl.endsWith(".webp")
				&& mWidth != 0
				&& mHeight != 0)
			{
				mScaledUrl += "_" + mWidth + "x" + mHeight;
				if(mQuality != 0) {
					mScaledUrl += "!" + mQuality;
				}
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mScaledUrl += ".webp";
				}
				else {
					mScaledUrl += ".jpg";
				}
			}
		}
		else if(mWidth != 0 && mHeight != 0) {
			mScaledUrl += "_" + mWidth + "x" + mHeight + ".jpg";
		}
	}
	
	/**
	 * True only when both URLs are non-null and differ; a null argument or a null mUrl counts as
	 * unchanged.
	 */
	public boolean changedUrl(String fromUrl) 
	{
		if(fromUrl != null && (mUrl != null && !mUrl.equals(fromUrl))) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removes a trailing "_WxH.jpg" when both W and H parse as integers, e.g. "a_200x300.jpg"
	 * becomes "a". In every other case, including a parse failure, the url is returned as given.
	 */
	public static String parseOriginalUrl(String url)
	{
		if(url != null && url.endsWith(".jpg")) 
		{
			String urlStr = url;

			int len = urlStr.length();
			int number_index = len - 4;
			int last_x_index = urlStr.lastIndexOf("x");
			int last___index = urlStr.lastIndexOf("_");
			if(last_x_index != -1 
				&& last___index != -1
				&& number_index > 0
				&& last_x_index > last___index 
				&& last_x_index < number_index) 
			{
				String width__str = urlStr.substring(last___index + 1, last_x_index);
				String height_str = urlStr.substring(last_x_index + 1, number_index);
				try 
				{
					//检查 x 前后是否是数字
					Integer.parseInt(width__str);
					Integer.parseInt(height_str);
					
					String targetUrl = urlStr.substring(0, last___index);
					url = targetUrl;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		return url;
	}
}
