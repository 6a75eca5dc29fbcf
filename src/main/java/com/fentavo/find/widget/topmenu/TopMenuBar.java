/*
 * Stacks a horizontal tab bar, an extended menu bar that starts hidden, and a "more" button that
 * is attached only for lists of four or more values. setValue must run first. It feeds the same
 * list to both bars and selects index 0. Selections from either bar pass through setCurrentItem,
 * which keeps both bars on the same index, and are then forwarded to the single Listener. The more
 * button toggles mExpended, and changeToExpendedBar reads that flag to show or hide the extended
 * bar.
 */
package com.fentavo.find.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSSelectedImageView;

import java.util.LinkedList;

public class TopMenuBar extends RelativeLayout implements View.OnClickListener, HorizontalMenuBar.Listener, ExtendedMenuBar.Listener {
	
	private LinkedList<String> mValueList = null;
	private LinkedList<Integer> mColorList = null;
	private HorizontalMenuBar mHorizontalBar = null;
	private ExtendedMenuBar mExtendedBar = null;
	private TTSSelectedImageView mMoreButton = null;
	private boolean mExpended = false;
	private Paint mBgPaint = null;
	
	/**
	 * -1 means no tab is selected, and getTabValue returns null while it holds.
	 */
	private int mCurrentIndex = -1; 
	
	private Listener mListener = null;
	
	public TopMenuBar(Context context) 
	{
		super(context);
		
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		setLayoutParams(lp);
		
		setBackgroundColor(Color.TRANSPARENT);
		setHorizontalScrollBarEnabled(false);
		
		mHorizontalBar = new HorizontalMenuBar(context);
		mHorizontalBar.setListener(this);
		// Child order is fixed: the horizontal bar at 0, the extended bar at 1 and the more button
		// at 2. Later children draw above earlier ones.
		addView(mHorizontalBar, 0);
		
		mExtendedBar = new ExtendedMenuBar(context);
		mExtendedBar.setVisibility(GONE);
		mExtendedBar.setListener(this);
		addView(mExtendedBar, 1);
		
		mMoreButton = new TTSSelectedImageView(context);
		// The width is one sixth of the screen, for example 180 px on a 1080 px screen. The height
		// matches the px(66) used for each menu item.
		LayoutParams more_lp = new LayoutParams(PxTools.SCREEN_WIDTH / 6, PxTools.px(66));
		more_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		more_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mMoreButton.setLayoutParams(more_lp);
		mMoreButton.setScaleType(ImageView.ScaleType.CENTER);
		mMoreButton.setUnselectedResourceId(R.drawable.sort_image_unselected);
		mMoreButton.setSelectedResourceId(R.drawable.sort_image_selected);
		mMoreButton.setSelected(false);
		mMoreButton.setOnClickListener(this);
		
		mBgPaint = new Paint();
		mBgPaint.setAntiAlias(true);
		mBgPaint.setColor(Color.parseColor("#f5f5f5"));
		mBgPaint.setStyle(Paint.Style.FILL);
		
		mExpended = false;
	}
	
	public void destroy()
	{
		if(mHorizontalBar != null)
		{
			mHorizontalBar.destroy();
		}
		
		if(mExtendedBar != null)
		{
			mExtendedBar.destroy();
		}
		
		if(mMoreButton != null)
		{
			mMoreButton.destroy();
		}
		
		// After this, selections no longer reach any listener.
		mListener = null;
	}
	
	/**
	 * must be call first
	 */
	public void setValue(LinkedList<String> valueList)
	{
		if(valueList != null)
		{
			mValueList = valueList;
		
			{
				// menu expended button only show when menu list size >= 4
				if(mValueList.size() >= 4)
				{
					// add extended button
					if(mMoreButton.getParent() == null)
					{
						// The getParent checks keep the button from being added twice, which
						// Android rejects with an exception. A list of 4 attaches it and a list of
						// 3 detaches it.
						addView(mMoreButton, 2);
					}
				}
				else
				{
					if(mMoreButton.getParent() != null)
					{
						removeView(mMoreButton);
					}
				}
				
				mHorizontalBar.setValue(mValueList);
				// An empty list hides the bar. setCurrentItem(0) then does nothing because 0 is
				// not below size 0, so mCurrentIndex stays -1.
				mHorizontalBar.setVisibility(mValueList.isEmpty() ? GONE : VISIBLE);
			}
			
			mExtendedBar.setValue(mValueList);
			
			// The reset stops the equality guard in setCurrentItem from skipping index 0 when a
			// new list arrives while 0 is already current.
			mCurrentIndex = -1;
			setCurrentItem(0);
		}
	}
	
	public String getTabValue()
	{
		if(mCurrentIndex >= 0 && mValueList != null && mCurrentIndex < mValueList.size())
		{
			return mValueList.get(mCurrentIndex);
		}
		
		return null;
	}

	/**
	 * 激活颜色
	 */
	public void setColor(LinkedList<Integer> colorList) {
		if (colorList != null) {
			mColorList = colorList;
			// Only the horizontal bar receives the colours, and a null list is ignored.
			mHorizontalBar.setColor(mColorList);
		}
	}
	
	
	/**
	 * 设置总页面title
	 */
	public void setTitle(String title){
		if(mExtendedBar!=null){
			mExtendedBar.setTitle(title);
		}
	}
	
	public void setCurrentItem(int index)
	{
		if(mValueList != null && index < mValueList.size())
		{
			// Reselecting the current index changes nothing, so both bars are updated only on a
			// real change.
			if(mCurrentIndex != index)
			{
				mCurrentIndex = index;
				if(mHorizontalBar != null)
				{
					mHorizontalBar.setCurrentItem(index, true);
				}
				if(mExtendedBar != null)
				{
					mExtendedBar.setCurrentItem(index);
				}
			}
		}
	}
	
	public int getCurrentItem()
	{
		return mCurrentIndex;
	}
	
	public void changeToExpendedBar()
	{
		if(mExpended)
		{
			mExtendedBar.display();
		}
		else
		{
			mExtendedBar.hide();					
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored while the extended bar animates, which keeps mExpended and the button
		// image in step with the bar.
		if(v == mMoreButton && mExtendedBar.mAnimationIsRunning == false)
		{
			if(mExpended == false)
			{
				mMoreButton.setSelected(true);
				mExpended = true;
				changeToExpendedBar();
			}
			else
			{
				mMoreButton.setSelected(false);
				mExpended = false;
				changeToExpendedBar();
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Fills only the top px(66) band behind the bars. Below it, the transparent background set
		// in the constructor shows through.
		canvas.drawRect(0, 0, getWidth(), PxTools.px(66), mBgPaint);
	}

	@Override
	public void onExtendedMenuBarItemSelected(int index) {
		
		// Collapses the extended bar before syncing both bars. The listener is told even when the
		// index equals the current one, since only setCurrentItem checks for that.
		mMoreButton.setSelected(false);
		mExpended = false;
		changeToExpendedBar();
		
		setCurrentItem(index);

		if(mListener != null)
		{
			mListener.onTopMenuBarItemSelected(index);
		}
	}

	@Override
	public void onHorizontalMenuBarItemSelected(int index) {
		
		setCurrentItem(index);
		
		if(mListener != null)
		{
			mListener.onTopMenuBarItemSelected(index);
		}
	}

	public interface Listener
	{
		public void onTopMenuBarItemSelected(int index);
	}
	
	public void setListener(Listener listener)
	{
		mListener = listener;
	}

	@Override
	public void onExtendedMenuBarVisible() {
		
		if(mExtendedBar != null)
		{
			// Reattaches the extended bar at its original child index if it was removed.
			if(mExtendedBar.getParent() == null)
			{
				addView(mExtendedBar, 1);
			}
		}
	}

	@Override
	public void onExtendedMenuBarHidden() {

		if(mExtendedBar != null)
		{
			if(mExtendedBar.getParent() != null)
			{
			}
		}
	}
}
