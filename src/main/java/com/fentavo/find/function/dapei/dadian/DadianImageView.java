/*
 * Shows one image across the screen width, with tappable marker dots and caption labels laid over
 * it from a list of points. setInfo drives the flow: it clears the old children, then sizes this
 * view from the ImageInfo and writes the derived sizes back into that object. Next it adds a dot
 * plus one caption for each in-bounds point, and finally calls display. display and hide toggle
 * image loading and the children through the mDisplaying flag, so a repeated call does nothing.
 * Tapping the image opens a larger image page, and tapping a dot or label reports the point's
 * index to the Listener.
 */
package com.fentavo.find.function.dapei.dadian;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.dapei.info.ImageInfo;
import com.fentavo.find.function.dapei.info.PointInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class DadianImageView extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Receives the position of the tapped point within ImageInfo.pointList.
	 */
	public interface Listener
	{
		public void onDianClicked(int position);
	}
	
	
	private TTSImageView imageView = null;
	
	private LinkedList<PointView> pointViewList = null;
	private LinkedList<PointLeftView> pointLeftViewList = null;
	private LinkedList<PointRightView> pointRightViewList = null;
	
	private Context mContext = null; 
	private ImageInfo mInfo = null;
	private Listener mListener = null;
	
	/**
	 * Lets display and hide act only when the state actually changes.
	 */
	private boolean mDisplaying = false;

	
	
	public DadianImageView(Context context)
	{
		super(context);
		
		mContext = context;
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		setId(10000);
		
		pointViewList = new LinkedList<PointView>();
		pointLeftViewList = new LinkedList<PointLeftView>();
		pointRightViewList = new LinkedList<PointRightView>();
	}
	
	/**
	 * Call this last. A later setInfo would reuse imageView, but its click handler removed here is
	 * not set again.
	 */
	public void destroy()
	{
		mListener = null;
		
		removeAllViews();
		
		if (imageView != null)
		{
			imageView.destroy();
			imageView.setOnClickListener(null);
			
		}
		
		for (PointView view : pointViewList)
		{
			view.destroy();
			view.setOnClickListener(null);
		}
		pointViewList.clear();
		
		for (PointLeftView view : pointLeftViewList)
		{
			view.destroy();
			view.setOnClickListener(null);
		}
		pointLeftViewList.clear();
		
		for (PointRightView view : pointRightViewList)
		{
			view.destroy();
			view.setOnClickListener(null);
		}
		pointRightViewList.clear();
	}
	
	/**
	 * Resets between infos. It destroys the image content and every point child and empties the
	 * three lists, but keeps the imageView object so createImageView can add it back.
	 */
	private void clearViews()
	{
		removeAllViews();
		setOnClickListener(null);
		if (imageView != null)
		{
			imageView.destroy();
		}
		 
		for (PointView view : pointViewList)
		{
			view.destroy();
		}
		pointViewList.clear();
		
		for (PointLeftView view : pointLeftViewList)
		{
			view.destroy();
			view.setOnClickListener(null);
		}
		pointLeftViewList.clear();
		
		for (PointRightView view : pointRightViewList)
		{
			view.destroy();
			view.setOnClickListener(null);
		}
		pointRightViewList.clear();
	}
	
	public void setListener(Listener listener)
	{
		mListener = listener;
	}
	
	public void display()
	{
		if (!mDisplaying)
		{
			mDisplaying = true;
			
			if (imageView != null)
			{
				imageView.displayImage(mInfo.imgUrl, mInfo.scaledWidth, mInfo.scaledHeight, 90);
			}
			
			for (PointView view : pointViewList)
			{
				view.display();
			}
			
			for (PointLeftView view : pointLeftViewList)
			{
				view.display();
			}
			
			for (PointRightView view : pointRightViewList)
			{
				view.display();
			}
		}
	}
	
	public void hide()
	{
		if (mDisplaying)
		{
			mDisplaying = false;
			
			if (imageView != null)
			{
				// Hiding releases the loaded image, and the next display loads it again from
				// imgUrl.
				imageView.destroy();
			}
			
			for (PointView view : pointViewList)
			{
				view.hide();
			}
			
			for (PointLeftView view : pointLeftViewList)
			{
				view.hide();
			}
			
			for (PointRightView view : pointRightViewList)
			{
				view.hide();
			}
		}
	}
	
	public void setInfo(Object info)
	{
		if (info != null)
		{
			// Any object that is not an ImageInfo throws ClassCastException here. A null info is
			// ignored and the current content stays.
			mInfo = (ImageInfo)info;
			
			clearViews();
			
			createImageView();
			
			createPoints();
			
			// Forces display to run even when the previous info was already showing.
			mDisplaying = false;
			display();
		}
	}
	
	private void createImageView()
	{	
		// Width is capped at 720 and height is scaled to keep the aspect ratio. A 1080x1440 image
		// gives 720x960.
		mInfo.scaledHeight = mInfo.imgHeight;
		mInfo.scaledWidth = mInfo.imgWidth;
		if (mInfo.scaledWidth > 720)
		{
			mInfo.scaledHeight = (int) (720.0F * mInfo.scaledHeight / mInfo.scaledWidth);
			mInfo.scaledWidth = 720;
		}
		mInfo.scaledImgUrl = mInfo.imgUrl + "_" + mInfo.scaledWidth + "x" + mInfo.scaledHeight + "!90.jpg";
		
		mInfo.displayWidth = SystemTools.getInstance().getScreenWidth();
		// scaleRate divides by the original imgWidth, not the capped width, because createPoints
		// checks point coordinates against the original size. With a 1080 screen and the image
		// above, scaleRate is 1.0 and displayHeight is 1080*960/720 = 1440.
		mInfo.scaleRate = (float)mInfo.displayWidth / mInfo.imgWidth;
		mInfo.displayHeight = (int) ((float)mInfo.displayWidth * mInfo.scaledHeight / mInfo.scaledWidth);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mInfo.displayWidth, mInfo.displayHeight);
		setLayoutParams(lp);
				 
		if (imageView == null)
		{
			imageView = new TTSImageView(mContext);
			RelativeLayout.LayoutParams img_lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(img_lp);
			imageView.setOnClickListener(this);
		}
		
		// clearViews' removeAllViews detaches the reused imageView, so it is added again here. The
		// check avoids the exception addView throws for a child that already has a parent.
		if (imageView.getParent() == null)
		{
			addView(imageView);
		}
	}
	
	private void createPoints()
	{
		if (mInfo.pointList == null || mInfo.pointList.size() == 0)
		{
			return;
		}
		
		final int px19 = SystemTools.getInstance().changePixels(19);
		final int screenWidth = SystemTools.getInstance().getScreenWidth();
		final int minLength = SystemTools.getInstance().changePixels(180);
		for (PointInfo point : mInfo.pointList)
		{
			// This index becomes part of the dot and caption ids and is what the listener
			// receives.
			final int index = mInfo.pointList.indexOf(point);
			// Points beyond the original image bounds get no views, but later points keep their
			// own list positions.
			if (point.pointY <= mInfo.imgHeight && point.pointX <= mInfo.imgWidth)
			{
				final int x = (int) (point.pointX * mInfo.scaleRate);
				final int y = (int) (point.pointY * mInfo.scaleRate);
				PointView pointView = new PointView(mContext);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PointView.SIZE, PointView.SIZE);
				// px19 is half of the dot SIZE (38), so the dot is centred on the scaled point.
				lp.leftMargin = x - px19;
				lp.topMargin = y - px19;
				pointView.setLayoutParams(lp);
				// view ids carry the point index: 20000+ for dots, 10000+ for labels
				pointView.setId(index + 20000);
				pointView.setOnClickListener(this);
				addView(pointView);
				pointViewList.add(pointView);
				
				// If more than changePixels(180) remains to the right, the caption extends
				// rightwards (PointLeftView). Otherwise it sits to the left of the dot. With
				// identity conversion on a 1080 screen, x=950 leaves 130 and takes PointRightView.
				if (screenWidth - x > minLength)
				{
					PointLeftView leftView = new PointLeftView(mContext);
					leftView.setInfo(point, x, y);
					leftView.setId(index + 10000);
					leftView.setOnClickListener(this);
					addView(leftView);
					pointLeftViewList.add(leftView);
				}
				else
				{
					PointRightView rightView = new PointRightView(mContext);
					rightView.setInfo(point, x, y);
					rightView.setId(index + 10000);
					rightView.setOnClickListener(this);
					addView(rightView);
					pointRightViewList.add(rightView);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (imageView == v)
		{
			if (mInfo != null)
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("ImageInfo", mInfo);
				Page page = PageManager.getInstance().createPage("BitImagePage", params);
				PageManager.getInstance().displayPage(page);
			}
		}
		else
		{
			// Reverses the id offsets from createPoints: dots carry 20000 + index, and both
			// caption types carry 10000 + index.
			int index = 0;
			if (v instanceof PointView)
			{
				index = v.getId() - 20000;
			}
			else
			{
				index = v.getId() - 10000;
			}
			
			if (mListener != null)
			{
				// The analytics event is logged only when a listener is set.
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_mark_click");
				mListener.onDianClicked(index);
			}
		}
	}
	
	
}
