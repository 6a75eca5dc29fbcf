/*
 * Builds one fixed-height list row showing an item's picture, title, description, a price with a
 * small image badge, and a click count with its label, all placed in code. setInfo fills the text
 * fields and clears the displaying flag. display then loads the pictures, and hide or destroy
 * release them, so an owner rebinding a row must call setInfo before display. onDraw paints a
 * separator line along the bottom unless it is turned off. A click opens a search page built from
 * the item's keywords and sends a MeizhuangAddFocusRequest carrying the item id.
 */
package com.fentavo.find.function.aiguang.meizhuang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.meizhuang.info.MeizhuangInfo;
import com.fentavo.find.function.aiguang.meizhuang.request.MeizhuangAddFocusRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.HashMap;

public class MeizhuangCellView extends RelativeLayout implements TTSCommonViewInterface,View.OnClickListener{
	private TTSImageView 		mImageView			= null;
	private TextView 			mTitleView			= null;
	private TextView 			mDescView			= null;
	private TextView 			mPriceView			= null;
	private TTSImageView 		mPriceImageView		= null;
	private TextView 			mFocusCountView		= null;
	private TextView 			mFocusNameView		= null;
	
	/**
	 * Item bound by the last non-null setInfo; display and onClick both read it, so neither may
	 * run before setInfo.
	 */
	private MeizhuangInfo 		mInfo				= null;
	
	private Paint				mLinePaint			= null;
	
	private boolean				mDisplaySeparator	= true;	
	/**
	 * True while the pictures are loaded; it makes repeated display or hide calls no-ops instead
	 * of reloading or releasing twice.
	 */
	private boolean 			mDisplaying 		= false;

	/*
	 * 美妆的cell显示
	 */
	public MeizhuangCellView(Context context) {
		super(context);
		
		// AbsListView params are used because the adapter hands this row to a ListView; the row
		// fills the list's width and is px(234) tall.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				PxTools.MATCH_PARENT, 
				PxTools.px(234));
		setLayoutParams(lp);
		setBackgroundColor(Color.WHITE);
		setOnClickListener(this);
		
		createImageView(context);
		createTitleView(context);
		createPriceView(context);
		createFocusView(context);
		createPaints();
	}
	
	/**
	 * Releases both images without changing mDisplaying, so while the flag is still true a later
	 * display() is skipped unless setInfo has reset it first.
	 */
	public void destroy(){
		if(mImageView != null){
			mImageView.destroy();
		}
		
		if(mPriceImageView != null){
			mPriceImageView.destroy();
		}
	}

	public void display(){
		if(!mDisplaying){
			mDisplaying = true;
			
			if(mImageView != null){
				// Releasing first drops any picture still held from a previous bind before the
				// picture for mInfo.picUrl is requested.
				mImageView.destroy();
				mImageView.displayImage(mInfo.picUrl, 270, 180);
			}
			
			if(mPriceImageView != null){
				// The badge is reloaded here because hide releases it along with the main picture.
				mPriceImageView.destroy();
				mPriceImageView.displayImage(R.drawable.cankaojia, false);
			}
		}		
	}
	
	public void hide(){
		// Only the images are released and the text stays, so display() can show the row again
		// without another setInfo.
		if(mDisplaying){
			mDisplaying = false;
			
			if(mImageView != null){
				mImageView.destroy();
			}
			
			if(mPriceImageView != null){
				mPriceImageView.destroy();
			}
		}
	}
	
	/**
	 * Expects a MeizhuangInfo, so any other non-null type throws ClassCastException; null leaves
	 * the row unchanged.
	 */
	public void setInfo(Object obj){
		if(obj != null){
			mInfo = (MeizhuangInfo)obj;
			// Resetting the flag makes the next display() reload pictures for this item, even when
			// a recycled row was still showing the previous one.
			mDisplaying = false;			
			
			if(mInfo.price != null){
				// A null price shows empty text rather than a lone currency sign.
				mPriceView.setText("￥" + mInfo.price);
			}else{
				mPriceView.setText("");
			}
			
			// A zero count hides both the number and its label, and any other value shows them;
			// for example, click 37 shows "37" beside the label.
			if(mInfo.click == 0){
				mFocusCountView.setVisibility(View.GONE);
				mFocusNameView.setVisibility(View.GONE);
			}else{
				mFocusCountView.setVisibility(View.VISIBLE);
				mFocusCountView.setText(mInfo.click + "");
				mFocusNameView.setVisibility(View.VISIBLE);
			}
			
			
			mTitleView.setText(mInfo.title);				
			mDescView.setText(mInfo.description);
		}
	}
	
	public void setDisplaySeparator(boolean displaySeparator) {
		mDisplaySeparator = displaySeparator;
	}
	
/*
 * ************************************初始化界面***********************************************	
 */
	private void createPaints() {
		mLinePaint = new Paint();
		mLinePaint.setColor(Color.parseColor("#cfcfcf"));
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	private void createFocusView(Context context) {
		mFocusNameView = new TextView(context);
		LayoutParams name_lp = new LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.WRAP_CONTENT);
		name_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		name_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		name_lp.bottomMargin = PxTools.px(30);
		name_lp.rightMargin = PxTools.px(60);
		mFocusNameView.setLayoutParams(name_lp);
		mFocusNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(16));
		mFocusNameView.setTextColor(Color.parseColor("#999999"));
		mFocusNameView.setIncludeFontPadding(false);
		mFocusNameView.setText("关注");
		// Id 10000 is the anchor for the count view's LEFT_OF rule below, so the two values must
		// stay equal.
		mFocusNameView.setId(10000);
		mFocusNameView.setGravity(Gravity.RIGHT);
		addView(mFocusNameView);
		
		mFocusCountView = new TextView(context);
		LayoutParams count_lp = new LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.WRAP_CONTENT);
		count_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The count's right edge is pinned to the label's left edge, so longer numbers grow
		// leftwards.
		count_lp.addRule(RelativeLayout.LEFT_OF,10000);
		count_lp.bottomMargin = PxTools.px(30);
		mFocusCountView.setLayoutParams(count_lp);
		mFocusCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(16));
		mFocusCountView.setTextColor(Color.parseColor("#ea5250"));
		mFocusCountView.setIncludeFontPadding(false);
		mFocusCountView.setGravity(Gravity.RIGHT);
		addView(mFocusCountView);
	}

	private void createPriceView(Context context) {
		mPriceImageView = new TTSImageView(context);
		LayoutParams image_lp = new LayoutParams(
				PxTools.px(65), 
				PxTools.px(33));
		image_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		image_lp.bottomMargin = PxTools.px(26);
		image_lp.leftMargin = PxTools.px(312);
		mPriceImageView.setLayoutParams(image_lp);
		// Loading the badge at creation lets it appear even before the first display() call.
		mPriceImageView.displayImage(R.drawable.cankaojia, false);
		addView(mPriceImageView);
		
		mPriceView = new TextView(context);
		LayoutParams text_lp = new LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.WRAP_CONTENT);
		text_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		text_lp.bottomMargin = PxTools.px(26);
		// The badge starts at px(312) and is px(65) wide, so it ends at px(377); the price text
		// starts at px(392), leaving a px(15) gap.
		text_lp.leftMargin = PxTools.px(392);
		mPriceView.setLayoutParams(text_lp);
		mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		mPriceView.setTextColor(Color.parseColor("#ea5250"));
		mPriceView.setIncludeFontPadding(false);
		mPriceView.setGravity(Gravity.LEFT);
		addView(mPriceView);
	}

	private void createImageView(Context context) {
		mImageView = new TTSImageView(context);
		// The picture spans px(20) to px(290) horizontally, and the text column starts at px(312),
		// to its right.
		LayoutParams lp = new LayoutParams(PxTools.px(270),PxTools.px(180));
		lp.topMargin = PxTools.px(27);
		lp.leftMargin = PxTools.px(20);
		mImageView.setLayoutParams(lp);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView);
	}

	private void createTitleView(Context context) {
		mTitleView = new TextView(context);
		LayoutParams title_lp = new LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.WRAP_CONTENT);
		title_lp.topMargin = PxTools.px(23);
		title_lp.leftMargin = PxTools.px(312);
		title_lp.rightMargin = PxTools.px(20);
		mTitleView.setLayoutParams(title_lp);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,PxTools.px(26));
		mTitleView.setTextColor(Color.parseColor("#333333"));
		mTitleView.setIncludeFontPadding(false);
		mTitleView.setMaxLines(2);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setLineSpacing(PxTools.px(4), 1.0f);
		// Id 1000 is the anchor for the description's BELOW rule, so both values must change
		// together.
		mTitleView.setId(1000);
		addView(mTitleView);
		
		mDescView = new TextView(context);
		LayoutParams desc_lp = new LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.WRAP_CONTENT);
		desc_lp.addRule(RelativeLayout.BELOW,1000);
		desc_lp.topMargin = PxTools.px(8);
		desc_lp.leftMargin = PxTools.px(312);
		desc_lp.rightMargin = PxTools.px(20);
		mDescView.setLayoutParams(desc_lp);
		mDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
		mDescView.setTextColor(Color.parseColor("#666666"));
		mDescView.setIncludeFontPadding(false);
		mDescView.setMaxLines(3);
		mDescView.setEllipsize(TextUtils.TruncateAt.END);
		mDescView.setLineSpacing(PxTools.px(4), 1.0f);		
		addView(mDescView);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mDisplaySeparator){
			int width  = this.getWidth();
			int height = this.getHeight();
			// Draws a 1-pixel strip on the bottom edge from px(20) to the full width; for a row
			// 500 px tall it covers y 499 to 500.
			canvas.drawRect(PxTools.px(20),height-1,width,height,mLinePaint);
		}
	}

	@Override
	public void onClick(View v) {
		// The keywords and the ids to pull to the top go to a page created by name; if no page
		// comes back nothing opens, but the request below is still sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", mInfo.words);
		params.put("pullToTopIds", mInfo.topIds);
		Page page = PageManager.getInstance().createPage("SearchProductListPage", params);
		
		if(page != null){
			PageManager.getInstance().displayPage(page);
		}
		
		sendRequest();
	}
	
	private void sendRequest() {
		// Nothing in this class reads the reply to this request.
		MeizhuangAddFocusRequest request = new MeizhuangAddFocusRequest(null);
		request.setMeizhuangId(mInfo.id);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

}
