/*
 * Base for cells in a waterfall list. From an image URL and its source size it derives a URL sized
 * for a 290-pixel-wide image and the height the image view needs at the cell width. It can also
 * measure the whole cell at that width. Subclasses call countImageInfo and then read mScaledUrl
 * and mImageViewHeight. Two public fields, both -1 until set, record where the cell sits in the
 * list's data.
 */
package com.fentavo.find.widget.common;

import android.content.Context;
import android.os.Build;

import com.fentavo.find.support.common.PxTools;

public abstract class TTSWaterfallCellView extends TTSLinearLayout
{
	//view在 WaterfallListView里缓存像 数据数组的 index
	public int cachedViewIndex = -1;
	//view在 WaterfallListView里缓存像 数据数组的 postion
	public int cachedviewPosition = -1;
	
	protected int mImageHeight = 0;
	protected int mImageWidth= 0;
	
	protected String mImageUrl = null;
	protected String mScaledUrl = null;

	//imageview的高度
	protected int mImageViewHeight = 0;
	
	public TTSWaterfallCellView(Context context) 
	{
		super(context);
	}
	
	/**
	 * 宽或高为 0 时按 300 处理
	 */
	public void countImageInfo(String url, int width, int height)
	{
		// A null url leaves every field as it was.
		if(url != null) 
		{
			int r_width = 300;
			int r_height = 300;
			// Because zero falls back to 300, mImageHeight is never 0 here, so the height checks
			// in countTargetImageHeight always pass for calls made from this method.
			if(width != 0) {
				r_width = width;
			}
			if(height != 0) {
				r_height = height;
			}
			
			//原始数据
			mImageUrl = url;
			mImageWidth = r_width;
			mImageHeight = r_height;
			
			//生成的url
			mScaledUrl = mImageUrl;
			//初始化的ImageView高度
			mImageViewHeight = 0;
			
			//290 是围绕目标宽度
			int targetImageWidth =  290;
			
			countTargetImageHeight(targetImageWidth);
		}
	}
	
	/**
	 * Widths up to 290 keep the original URL; 200 by 400 gives a view height of twice the cell
	 * width. Wider images are rescaled: 600 by 900 gives mImageHeight 290/600*900 = 435, a
	 * "_290x435" suffix (.webp on API 14 or later, else .jpg), a width of 290, and a view height
	 * of cell width / 290 * 435.
	 */
	private void countTargetImageHeight(int targetImageWidth)
	{
		if(mImageWidth <= targetImageWidth) 
		{
			mScaledUrl = mImageUrl;
			if(mImageHeight != 0) {
				mImageViewHeight = (int)((float)PxTools.WATER_FALL_CELL_WIDTH / (float)mImageWidth * mImageHeight);
			}
		}
		else 
		{
			if(mImageHeight != 0) 
			{
				mImageHeight = (int)((float)targetImageWidth / (float)mImageWidth * mImageHeight);
				// Only the requested URL height is capped at 1000, while mImageHeight keeps the
				// uncapped value. So 600 by 3000 asks for 290x1000, but the view height is
				// computed from 1450.
				if(mImageHeight > 1000)
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mScaledUrl = mImageUrl + "_" + targetImageWidth + "x" + 1000 + ".webp";
					}
					else {
						mScaledUrl = mImageUrl + "_" + targetImageWidth + "x" + 1000 + ".jpg";
					}
				}
				else
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mScaledUrl = mImageUrl + "_" + targetImageWidth + "x" + mImageHeight + ".webp";
					}
					else {
						mScaledUrl = mImageUrl + "_" + targetImageWidth + "x" + mImageHeight + ".jpg";
					}
					
				}
				mImageWidth = targetImageWidth;
				mImageViewHeight = (int)((float)PxTools.WATER_FALL_CELL_WIDTH / (float)mImageWidth * mImageHeight);
			}
			else 
			{
				if(mImageWidth <= targetImageWidth)
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mScaledUrl = mImageUrl + ".webp";
					}
					else {
						mScaledUrl = mImageUrl;
					}
				}
				else
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mScaledUrl = mImageUrl + "_" + targetImageWidth + "x" + 1000 + ".webp";
					}
					else {
						mScaledUrl = mImageUrl + "_" + targetImageWidth + "x" + 1000 + ".jpg";
					}
				}
				mImageWidth = targetImageWidth;
			}
		}
	}
	
	/**
	 * 以瀑布流单元宽度测量view, 返回测得的高度
	 */
	public int measureView()
	{
		// An exact width with an unspecified height lets the children decide how tall the cell is
		// at the cell width.
		int widthPositionSpec 
		 = MeasureSpec.makeMeasureSpec(PxTools.WATER_FALL_CELL_WIDTH, MeasureSpec.EXACTLY);
		int heightPositionSpec 
			 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(widthPositionSpec, heightPositionSpec);
		int height = getMeasuredHeight();
		return height;
	}
}
