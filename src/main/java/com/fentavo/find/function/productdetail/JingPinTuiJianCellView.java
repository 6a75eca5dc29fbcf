/*
 * Shows a JingPinTuiJianInfo as a square, clickable cell: its image fills the cell, its price sits
 * in a label at the bottom, and a tap opens a browser page on the item's url. setInfo binds the
 * item, writes the price and forces display() to request the image. hide() releases the image
 * until the next display(), and mDisplaying lets each act once per change of state. destroy()
 * clears the flag and frees the image view.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.HashMap;

public class JingPinTuiJianCellView extends RelativeLayout implements TTSCommonViewInterface, View.OnClickListener{

	private TTSImageView				mImageView			= null;
	private TextView					mTextView			= null;
	
	private JingPinTuiJianInfo			mInfo				= null;
	
	/**
	 * True from display() until the next hide(), setInfo or destroy().
	 */
	private boolean						mDisplaying			= false;
	
	public JingPinTuiJianCellView(Context context) {
		super(context);
		
		// Square size matching the grid's columns: for example, (1080 - 68) / 3 = 337 when px(68)
		// is 68 on a 1080-wide screen.
		int size = (PxTools.SCREEN_WIDTH - PxTools.px(68)) / 3;
		
		AbsListView.LayoutParams lp	= new AbsListView.LayoutParams(size, size);
		setLayoutParams(lp);
		
		setOnClickListener(this);
		
		createImageView(context);
		createTextView(context);
	}

	@Override
	public void setInfo(Object obj) {

		if (null != obj) {

			mInfo				= (JingPinTuiJianInfo) obj;
			
			mTextView.setText("￥" + mInfo.price);
			
			// Cleared first so a recycled cell that was already displaying still loads the new
			// item's image.
			mDisplaying			= false;

			display();
		}
	}

	@Override
	public void destroy() {
		// Clearing the flag lets a later display() request the image again.
		mDisplaying	= false;
		mImageView.destroy();
	}

	@Override
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;

			if (null != mInfo) {
				// Nothing is requested until an item is bound, though the flag is still set.
				mImageView.displayImage(mInfo.imgUrl, 100, 100);
			}
		}
	}

	@Override
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;

			mImageView.hide();
		}
	}
	
	private void createImageView(Context context) {

		mImageView							= new TTSImageView(context);
		RelativeLayout.LayoutParams lp		= new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT,
				PxTools.MATCH_PARENT);

		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setLayoutParams(lp);

		addView(mImageView);
	}
	
	private void createTextView(Context context) {
		
		mTextView							= new TextView(context);
		RelativeLayout.LayoutParams lp		= new RelativeLayout.LayoutParams(//
																			PxTools.WRAP_CONTENT,//
																			PxTools.px(36));
		
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The label is anchored to the parent's bottom with a margin, so it overlays the image.
		lp.bottomMargin			= PxTools.px(15);
		
		mTextView.setLayoutParams(lp);
		
		mTextView.setTextColor(Color.parseColor("#ffffff"));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		mTextView.setIncludeFontPadding(false);
		mTextView.setSingleLine(true);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setPadding(PxTools.px(4),//
				PxTools.px(4),//
				PxTools.px(4),//
				PxTools.px(4));
		mTextView.setBackgroundColor(Color.parseColor("#70000000"));
		
		addView(mTextView);
	}

	@Override
	public void onClick(View v) {

		// An unbound cell ignores taps.
		if (null != mInfo) {
			
			HashMap<String, Object> params	= new HashMap<String, Object>();
			
			// The browser page receives only the item's url.
			params.put("httpUrl", mInfo.url);
			
			Page page		= PageManager.getInstance().createPage("BrowserPage", params);
			
			PageManager.getInstance().displayPage(page);
		}
	}
}
