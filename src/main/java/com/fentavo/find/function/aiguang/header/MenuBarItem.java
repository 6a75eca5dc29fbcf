/*
 * Lays out one menu entry: an 80-pixel icon centred near the top, a caption beneath it and a
 * one-pixel vertical divider on the right edge. display() loads the icon and divider images, and
 * hide() or destroy() releases them. mResourceId remembers which icon to reload.
 */
package com.fentavo.find.function.aiguang.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;

public class MenuBarItem extends RelativeLayout{

	private TTSImageView mImageView = null;//item里的图像
	private TextView mTextView = null;//显示的文字
	private TTSImageView mRightImageView = null;//显示的线
	private boolean mDisplaying = false;
	private int mResourceId = 0;
	public MenuBarItem(Context context,int index,int width) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(width,PxTools.MATCH_PARENT);
		// Items sit side by side in the parent by margin rather than by layout rules: index times
		// width gives each item's left edge.
		layoutParams.leftMargin = width*index;
		setLayoutParams(layoutParams);
		
		mImageView = new TTSImageView(context);
		
		LayoutParams imageViewlayoutParams = new LayoutParams(PxTools.px(80), PxTools.px(80));
		imageViewlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageViewlayoutParams.topMargin = PxTools.px(20);
		mImageView.setLayoutParams(imageViewlayoutParams);
		addView(mImageView);
		
		mTextView = new TextView(context);
		LayoutParams textViewLayoutParams = new LayoutParams(PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The icon spans 20 to 100, so a top margin of 108 leaves an 8-pixel gap above the
		// caption.
		textViewLayoutParams.topMargin = PxTools.px(108);
		mTextView.setLayoutParams(textViewLayoutParams);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setIncludeFontPadding(false);
		addView(mTextView);
		
		mRightImageView = new TTSImageView(context);
		LayoutParams rightImageLayoutParams = new LayoutParams(PxTools.px(1),PxTools.px(82));
		rightImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightImageView.setLayoutParams(rightImageLayoutParams);
		addView(mRightImageView);
		
	}
	
	public void destroy(){
		if (mImageView != null) {
			mImageView.destroy();
		}
		
		if (mRightImageView != null) {
			mRightImageView.destroy();
		}

	}
	
	public void display(){
		if (!mDisplaying) {
			mDisplaying = true;
			// Reloads from mResourceId because hide() destroyed the image. The divider is loaded
			// even after hideLine() made it GONE, but it stays invisible.
			mImageView.displayImage(mResourceId, false);
			mRightImageView.displayImage(R.drawable.menu_bar_item_line, false);
		}
	}
	
	public void hide(){
		if (mDisplaying) {
			mDisplaying = false;
			mImageView.destroy();
			mRightImageView.destroy();
		}
	}
	
	public void setResourceId(int resourceId){
		// The icon is shown right away, yet mDisplaying stays false, so the first display() loads
		// it again.
		mResourceId = resourceId;
		mImageView.displayImage(resourceId, false);
	}
	
	public void setText(String text){
		mTextView.setText(text);
	}
	
	public void hideLine(){
		if (mRightImageView != null) {
			mRightImageView.setVisibility(View.GONE);
		}
	}
}
