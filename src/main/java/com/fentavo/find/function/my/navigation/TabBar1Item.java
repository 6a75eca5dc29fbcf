/*
 * Shows one profile count item: a title line, a value line beneath it and a small reminder icon,
 * all positioned by setWidth. The icon's image is loaded in display and released in hide or
 * destroy, and setNotifyState shows the icon and forces the image to reload.
 */
package com.fentavo.find.function.my.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

/**
 * 个人页的关注项：关注，粉丝，积分，金币。
 */
public class TabBar1Item extends RelativeLayout{
	
	/**
	 * 标题view。
	 */
	private TextView mTitleView = null;
	
	/**
	 * 数值view。
	 */
	private TextView mValueView = null;
	
	/**
	 * 更新标识view。
	 */
	private TTSImageView mNotifyIcon = null;
	
	/**
	 * 是否在呈现中。
	 */
	private boolean mDisplaying = false;
	
	/**
	 * Positions come from setWidth; until it runs, the three children use default placement.
	 */
	public TabBar1Item(Context context) {
		super(context);
		
		int text_size = SystemTools.getInstance().changePixels(22);
		
		//标题view。
		mTitleView = new TextView(context);
		mTitleView.setIncludeFontPadding(false);
		mTitleView.setTextColor(Color.parseColor("#ffffff"));
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mTitleView);
		
		//数值view。
		mValueView = new TextView(context);
		mValueView.setIncludeFontPadding(false);
		mValueView.setTextColor(Color.parseColor("#ffffff"));
		mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		mValueView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mValueView);
		
		//提醒点。
		mNotifyIcon = new TTSImageView(context);
		mNotifyIcon.setVisibility(View.GONE);
		addView(mNotifyIcon);
	}
	
	
	/**
	 * 设置宽度。
	 * @param width
	 */
	public void setWidth(int width) {
		
		//间隙。
		final int top_space = SystemTools.getInstance().changePixels(25);
		// The value line sits changePixels(56) from the top, below the title at changePixels(25).
		final int top_next_space = SystemTools.getInstance().changePixels(56);
		final int leftDistance = SystemTools.getInstance().changePixels(12);
		final int rightDistance = SystemTools.getInstance().changePixels(30);
		final int topDistance = SystemTools.getInstance().changePixels(14);
		
		//标题view。
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		lp.topMargin = top_space;
		mTitleView.setLayoutParams(lp);
		
		//数值view。
		RelativeLayout.LayoutParams value_lp = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		value_lp.topMargin = top_next_space;
		mValueView.setLayoutParams(value_lp);
		
		//提醒点。
		RelativeLayout.LayoutParams notify_lp = new RelativeLayout.LayoutParams(
				leftDistance, leftDistance);
		notify_lp.topMargin = topDistance;
		// The icon is a square changePixels(12) on a side, placed changePixels(14) from the top
		// and changePixels(30) to the right of the item's centre; for example, a width of 270 puts
		// its left edge at 135 plus that offset.
		notify_lp.leftMargin = width / 2 + rightDistance;
		mNotifyIcon.setLayoutParams(notify_lp);
	}
	
	/**
	 * 销毁。
	 */
	public void destroy() {
		removeAllViews();
		// Releases the icon's image after detaching the children.
		mNotifyIcon.destroy();
	}
	
	/**
	 * 进入界面。 
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			// Loads the reminder image whenever the item enters the displaying state, even while
			// the icon is GONE.
			mNotifyIcon.displayImage(R.drawable.my_top_navigation_notify, false);
		}
	}
	
	/**
	 * 离开界面。
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			// Frees the icon image when the item leaves the screen; display loads it again.
			mNotifyIcon.destroy();
		}
	}
	
	/**
	 * 设置标题。 
	 */
	public void setTitle(String title) {
		mTitleView.setText(title);
	}
	
	/**
	 * 设置数字。
	 * @param value
	 */
	public void setValue(String value) {
		mValueView.setText(value);
	}
	
	/**
	 * 设置提醒。
	 * @param notify
	 */
	public void setNotifyState(boolean notify) {
		if (notify) {
			mNotifyIcon.setVisibility(View.VISIBLE);
			// Clearing the flag forces display to reload the image even if the item was already
			// displaying.
			mDisplaying = false;
			display();
		} else {
			// Hiding only changes visibility; the loaded image is kept until hide or destroy.
			mNotifyIcon.setVisibility(View.GONE);
		}
	}
}
