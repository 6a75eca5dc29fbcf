/*
 * Shows one product as a square, clickable cell: an image filling the cell, a price label over its
 * lower edge, and a tap that opens the product detail page. setInfo stores a GuessYouLikeInfo,
 * writes the price and forces display() to load that item's image. hide() releases the image until
 * display() runs again. The mDisplaying flag limits display() and hide() to one effect per change
 * of state. The page tag, id and key given at construction are read only when a tap builds the
 * parameters for the detail page.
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

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.HashMap;

public class GuessYouLikeCellView extends RelativeLayout implements TTSCommonViewInterface, View.OnClickListener{

	private TTSImageView				mImageView			= null;
	private TextView					mTextView			= null;
	
	private GuessYouLikeInfo			mInfo				= null;
	
	
	private String						mPageTag			= null;
	private int							mPageId				= 0;
	private String						mPageKey			= null;

	/**
	 * True once display() has run and hide() has not run since; display() and hide() each act only
	 * when this flag changes.
	 */
	private boolean						mDisplaying			= false;
	
	public GuessYouLikeCellView(Context context, String pageTag, int pageId, String pageKey) {
		super(context);
		
		mPageTag								= pageTag;
		mPageId									= pageId;
		mPageKey								= pageKey;
		
		// Cell side in pixels is the screen width less px(68), split into three with integer
		// division. For example, if px(68) is 68 on a 1080-wide screen, the side is (1080 - 68) /
		// 3 = 337. The grid views in this package use the same formula for their column width.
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
			
			// A null argument is ignored and the previous item stays bound; an object of any other
			// type throws ClassCastException.
			mInfo				= (GuessYouLikeInfo) obj;
			
			mTextView.setText("￥" + mInfo.price);
			
			// Clearing the flag first makes the next display() load the new item's image even if
			// the cell was already showing an earlier item, as happens when a recycled cell is
			// bound again.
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
				// With no item bound, the flag is still set and nothing loads; a later setInfo
				// clears it and triggers the load.
				mImageView.displayImage(mInfo.ttsPicUrl, 180, 180);
			}
		}
	}

	@Override
	public void hide() {
		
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
		
		// Anchored to the parent's bottom with a margin, so the price sits over the image's lower
		// part.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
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
		
		// Taps before any item is bound do nothing.
		if (null != mInfo) {
			
			HashMap<String, Object> params	= new HashMap<String, Object>();
			
			params.put("create", true);
			params.put("ttsId", mInfo.ttsid);
			params.put("scrollPage", false);
			params.put("refPage", "7");
			params.put("pageTag", mPageTag);
			params.put("pageId", mPageId);
			params.put("pageKey", mPageKey);
			params.put("sourceid", mInfo.sourceId);
			params.put("categoryid", mInfo.productCategoryCode);
			params.put("website", mInfo.webSite);
			
			// PageManager builds the page by name from this parameter map, then shows it.
			Page page	= PageManager.getInstance().createPage("ProductDetailPage", params);
			
			PageManager.getInstance().displayPage(page);
		}
	}
}
