/*
 * Draws a square grid cell for GuessYouLikeListAdapter. It shows a GuessYouLikeInfoNew image, with
 * the price laid over the bottom. A tap opens a browser page on the item's url, using its title as
 * the name. setInfo binds the item, writes the price and forces display() to load the image.
 * hide() releases the image and display() reloads it. The mDisplaying flag lets each of them act
 * only once per change of state, so repeated calls from the adapter cost nothing.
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

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfoNew;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.HashMap;

public class GuessYouLikeCellViewNew extends RelativeLayout implements TTSCommonViewInterface, View.OnClickListener{

	private TTSImageView				mImageView			= null;
	private TextView					mTextView			= null;
	
	private GuessYouLikeInfoNew			mInfo				= null;
	
	
	private String						mPageTag			= null;
	private int							mPageId				= 0;
	private String						mPageKey			= null;

	/**
	 * Tracks whether the image is currently requested; setInfo clears it so a rebind always
	 * reloads.
	 */
	private boolean						mDisplaying			= false;
	
	public GuessYouLikeCellViewNew(Context context, String pageTag, int pageId, String pageKey) {
		super(context);
		
		mPageTag								= pageTag;
		mPageId									= pageId;
		mPageKey								= pageKey;
		
		// Same square size as the grid's column width: for example, (1080 - 68) / 3 = 337 when
		// px(68) is 68 on a 1080-wide screen.
		int width								= (PxTools.SCREEN_WIDTH - PxTools.px(68)) / 3;
		
		AbsListView.LayoutParams lp					= new AbsListView.LayoutParams(//
																				width,//
																				width);
		setLayoutParams(lp);
		
		setOnClickListener(this);
		
		createImageView(context);
		createTextView(context);
	}

	@Override
	public void setInfo(Object obj) {
		if (null != obj) {
			
			mInfo				= (GuessYouLikeInfoNew) obj;
			
			mTextView.setText("￥" + mInfo.price);
			
			// Reset before display() so a recycled cell that was already displaying still loads
			// the newly bound image.
			mDisplaying			= false;
			
			display();
		}
	}

	@Override
	public void destroy() {
		mImageView.destroy();
	}

	@Override
	public void display() {
		
		if (!mDisplaying) {
			
			mDisplaying = true;
			
			if (null != mInfo) {
				// Skipped when no item is bound, but the flag is still set; the next setInfo
				// resets it and loads.
				mImageView.displayImage(mInfo.img, 180, 180);
			}
		}
	}

	@Override
	public void hide() {
		
		// Only a displaying cell hides its image, so scrap-heap and adapter hide calls can overlap
		// without harm.
		if (mDisplaying) {
			
			mDisplaying		= false;
			
			mImageView.hide();
		}
	}
	
	private void createImageView(Context context) {
		
		mImageView							= new TTSImageView(context);
		RelativeLayout.LayoutParams lp		= new RelativeLayout.LayoutParams(//
																			PxTools.MATCH_PARENT,//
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
		// The label is anchored to the bottom edge with a margin, so it overlays the image instead
		// of taking its own row.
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
		
		// A cell tapped before binding opens nothing.
		if (null != mInfo) {
			
			HashMap<String, Object> params	= new HashMap<String, Object>();
			
			params.put("httpUrl", mInfo.url);
			params.put("banner", false);
			params.put("name", mInfo.title);
			
			// The page is created by name from this map and then shown; "banner" is passed as
			// false.
			Page page	= PageManager.getInstance().createPage("BrowserPage", params);
			
			PageManager.getInstance().displayPage(page);
		}
	}
}
