/*
 * Builds one fixed-height row of a group-buy list entirely in code. The row holds a thin divider,
 * a product image with an overlay for ended deals, a title, a promo price and a struck-through
 * original price, a discount badge, a time icon with text, and a participant count. The
 * constructor lays out all child views once. setInfo fills them from a TuanGouItemInfo and calls
 * display, which loads the two images only once until hide clears the isDisplaying flag. Clicking
 * a row that has not ended records two statistics events and opens the item's url in a
 * BrowserPage.
 */
package com.fentavo.find.function.tuangou.tuangoulist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.tuangou.info.TuanGouItemInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

//团购列表的item
public class TuanGouListItemView extends RelativeLayout 
	implements View.OnClickListener{
	
	
	/**
	 * The 1-pixel divider across the top of the row, inset by the left margin on both sides.
	 */
	private View view = null;
	
	private Context mContext = null;
	
	private TTSImageView productImageView = null;								//团购商品图片
	
	private TextView descTV = null;												//团购商品描述文字
	
	private TextView promotionPriceTV	= null;									//团购商品促销价
	private TextView origialPriceTV = null;										//团购商品原价
	
	private TextView discountTV = null;											//团购商品折扣
	
	private TTSImageView mTimeImageView = null;
	private TextView timeTV	= null;												//团购结束时间
	
	private TextView joinPersonsTV = null;										//多少人参加了团购活动
	
	//已结束文字视图
	private TextView overTextView = null;
	
	
	/**
	 * Set by setInfo; display and onClick read it, so setInfo must have received a non-null info
	 * before either runs.
	 */
	private TuanGouItemInfo tuangouItemInfo = null;
	
	
	/**
	 * Guards display so the images load once per setInfo; hide clears it so the next display
	 * reloads them.
	 */
	private boolean isDisplaying = false;
	
	
	
	public TuanGouListItemView(Context context) {
		super(context);
		this.mContext = context;
		
		// AbsListView params let the row be placed directly in a list; the height is fixed, so the
		// long title is capped at two lines below.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, PxTools.px(231));
		setLayoutParams(layoutParams);
		
		init();
	}
	
	
	/**
	 * 初始化
	 */
	private void init(){
		final int leftMargin = PxTools.px(20);
		
		view = new View(mContext);
		// Divider width is the screen width minus the left margin on both sides, e.g. a 720 screen
		// with a margin of 20 gives 680, and the height is 1.
		LayoutParams viewParams = new LayoutParams(
				SystemTools.getInstance().getScreenWidth() - leftMargin * 2, 1);
		viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		viewParams.leftMargin = leftMargin;
		viewParams.topMargin = 0;
		view.setLayoutParams(viewParams);
		view.setBackgroundColor(Color.parseColor("#cccccc"));
		addView(view);
		
		
		//图片
		productImageView = new TTSImageView(mContext);
		LayoutParams productImageViewParams = new LayoutParams(
				PxTools.px(270), PxTools.px(180));
		productImageViewParams.leftMargin = leftMargin;
		productImageViewParams.topMargin = PxTools.px(26);
		productImageView.setLayoutParams(productImageViewParams);
		productImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(productImageView);
		
		// The overlay uses the same size and margins as the product image, so it covers it
		// exactly; it stays hidden until setInfo gets an ended item.
		overTextView = new TextView(mContext);
		LayoutParams overTextViewParams = new LayoutParams(
				PxTools.px(270), PxTools.px(180));
		overTextViewParams.leftMargin = leftMargin;
		overTextViewParams.topMargin = PxTools.px(26);
		overTextView.setLayoutParams(overTextViewParams);
		overTextView.setText("—已结束—");
		overTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(36));
		overTextView.setTextColor(Color.parseColor("#ffffff"));
		overTextView.setBackgroundColor(Color.parseColor("#999999"));
		// Sets the alpha of the background created by setBackgroundColor to 150 of 255, so the
		// product image still shows through the gray.
		overTextView.getBackground().setAlpha(150);
		overTextView.setIncludeFontPadding(false);
		overTextView.setSingleLine(true);
		overTextView.setGravity(Gravity.CENTER);
		overTextView.setVisibility(View.GONE);
		addView(overTextView);
		
		
		//描述文字
		descTV = new TextView(mContext);
		LayoutParams descTVParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// A margin of 290 equals the image's 20 margin plus its 270 width, so the text column
		// starts just right of the image.
		descTVParams.leftMargin = PxTools.px(290);
		descTV.setLayoutParams(descTVParams);
		descTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		descTV.setIncludeFontPadding(false);
		descTV.setTextColor(Color.parseColor("#333333"));
		descTV.setSingleLine(false);
		descTV.setMaxLines(2);
		descTV.setEllipsize(TextUtils.TruncateAt.valueOf("END"));	
		descTV.setPadding(PxTools.px(22), PxTools.px(26), PxTools.px(20), 0);
		// Hand-picked ids let the RIGHT_OF rules below refer to sibling views; they must stay
		// unique among this row's children.
		descTV.setId(1000);
		addView(descTV);
		
		
		//团购商品促销价格
		promotionPriceTV = new TextView(mContext);
		LayoutParams promotionPriceTVParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		promotionPriceTVParams.leftMargin = PxTools.px(290);
		promotionPriceTVParams.topMargin = PxTools.px(136);
		promotionPriceTV.setLayoutParams(promotionPriceTVParams);
		promotionPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		promotionPriceTV.setIncludeFontPadding(false);
		promotionPriceTV.setTextColor(Color.parseColor("#ea5250"));
		promotionPriceTV.setSingleLine(true);
		promotionPriceTV.setSingleLine();
		promotionPriceTV.setPadding(PxTools.px(22), 0, 0, 0);
		promotionPriceTV.setId(1001);
		promotionPriceTV.setGravity(Gravity.CENTER);
		addView(promotionPriceTV);
		
		
		//团购商品原价
		origialPriceTV = new TextView(mContext);
		LayoutParams origialPriceTVParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		origialPriceTVParams.topMargin = PxTools.px(140);
		// RIGHT_OF 1001 places the original price directly after the promo price. The
		// strike-through flag is OR-ed in so the paint's other flags are kept.
		origialPriceTVParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		origialPriceTVParams.leftMargin = PxTools.px(10);
		origialPriceTV.setLayoutParams(origialPriceTVParams);
		origialPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		origialPriceTV.setIncludeFontPadding(false);
		origialPriceTV.setTextColor(Color.parseColor("#999999"));
		origialPriceTV.setSingleLine(true);
		origialPriceTV.setSingleLine();
		origialPriceTV.setGravity(Gravity.CENTER);
		origialPriceTV.getPaint().setFlags(
				origialPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		addView(origialPriceTV);
		
		
		//折扣
		discountTV = new TextView(mContext);
		LayoutParams disCountTVParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, PxTools.px(34));
		// The badge shares the promo price's top of 136 and is anchored to the right edge.
		disCountTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		disCountTVParams.rightMargin = PxTools.px(62);
		disCountTVParams.topMargin = PxTools.px(136);
		discountTV.setLayoutParams(disCountTVParams);
		discountTV.setIncludeFontPadding(false);
		discountTV.setSingleLine(true);
		discountTV.setTextColor(Color.parseColor("#ea5250"));
		discountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
		discountTV.setGravity(Gravity.CENTER);
		discountTV.setBackgroundResource(R.drawable.tuangou_discount_img);
		discountTV.setPadding(PxTools.px(12), 0, PxTools.px(12), 0);
		addView(discountTV);
		
		
		//时间图标
		mTimeImageView = new TTSImageView(mContext);
		LayoutParams timeImageViewParams = new LayoutParams(
				PxTools.px(15), PxTools.px(15));
		// A left margin of 312 is the text column's 290 plus its 22 left padding, so the icon
		// lines up under the title and prices.
		timeImageViewParams.leftMargin = PxTools.px(312);
		timeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		timeImageViewParams.bottomMargin = PxTools.px(29);
		mTimeImageView.setLayoutParams(timeImageViewParams);
		mTimeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mTimeImageView.setId(1010);
		addView(mTimeImageView);
		
		//团购倒计时文字
		timeTV = new TextView(mContext);
		LayoutParams timeTVParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeTVParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		timeTVParams.bottomMargin = PxTools.px(25);
		// Anchored to the time icon by id 1010, so the text moves with the icon.
		timeTVParams.addRule(RelativeLayout.RIGHT_OF, 1010);
		timeTVParams.leftMargin = PxTools.px(8);
		timeTV.setLayoutParams(timeTVParams);
		timeTV.setIncludeFontPadding(false);
		timeTV.setSingleLine(true);
		timeTV.setGravity(Gravity.CENTER);
		timeTV.setTextColor(Color.parseColor("#a1a1a1"));
		timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
		addView(timeTV);
		
		
		//参加人数文字
		joinPersonsTV = new TextView(mContext);
		LayoutParams joinPersonsTVParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		joinPersonsTVParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		joinPersonsTVParams.bottomMargin = PxTools.px(25);
		joinPersonsTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Same right margin as the discount badge, so the two right-aligned items form one column.
		joinPersonsTVParams.rightMargin = PxTools.px(62);
		joinPersonsTV.setLayoutParams(joinPersonsTVParams);
		joinPersonsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
		joinPersonsTV.setIncludeFontPadding(false);
		joinPersonsTV.setSingleLine(true);
		joinPersonsTV.setTextColor(Color.parseColor("#a7a7a7"));
		joinPersonsTV.setGravity(Gravity.CENTER);
		addView(joinPersonsTV);
		
		
		// Registered here for every row; setInfo later clears or restores it for each item.
		setOnClickListener(this);
	}
	
	
	
	
	
	
	
	/**
	 * 设置团购商品信息
	 * @param info
	 */
	public void setInfo(TuanGouItemInfo info){
		// A null info leaves whatever the row showed before.
		if(info == null){
			return;
		}
		
		this.tuangouItemInfo = info;
		// Undoes the ended-state changes and clears all texts, because a previous item may have
		// set them, and fields that are null below would otherwise keep the old values.
		overTextView.setVisibility(View.GONE);
		mTimeImageView.setVisibility(View.VISIBLE);
		
		isDisplaying = false;
		
		descTV.setText("");
		promotionPriceTV.setText("");
		origialPriceTV.setText("");
		discountTV.setText("");
		timeTV.setText("");
		if(info.title != null){
			descTV.setText(info.title);
		}
		
		if(info.promoPriceStr != null){
			promotionPriceTV.setText("￥" + info.promoPriceStr);
		}
		
		if(info.priceStr != null){
			origialPriceTV.setText("￥" + info.priceStr);
		}
		
		if(info.zhekou != null){
			discountTV.setText(info.zhekou + "折");
		}
		
		if(info.lastTime != null){
			timeTV.setText(info.lastTime);
		}
		
		
		// Only the digits are colored red. For example, a joinNum of 35 gives "35人参加"; strLength
		// is 2, so the span covers 0 to 2.
		SpannableString spanStr = new SpannableString(info.joinNum + "人参加");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ea5250"));
		int strLength = ("" + info.joinNum).toString().length();
		spanStr.setSpan(redSpan, 0, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		joinPersonsTV.setText(spanStr);
		
		//已经结束的团购
		if(info.auditStatus == 2){
			mTimeImageView.setVisibility(View.GONE);
			overTextView.setVisibility(View.VISIBLE);
			setOnClickListener(null);
		}else{
			setOnClickListener(this);
		}
		
		// Cleared again right before display so the images reload for the new item, even if this
		// row had already displayed another one.
		isDisplaying = false;
		display();
	}
	
	
	public void display(){
		if(isDisplaying == false){
			isDisplaying = true;
			
			// Runs only on the first call after the flag was cleared, so repeated display calls
			// don't reload the images.
			productImageView.displayImage(tuangouItemInfo.picUrl, 282, 188);
			mTimeImageView.displayImage(R.drawable.aiguang_time, false);
		}
	}
	
	
	
	/**
	 * Releases both images and clears the flag but keeps the texts, so a later display reloads
	 * only the images.
	 */
	public void hide(){
		isDisplaying = false;
		
		productImageView.destroy();
		mTimeImageView.destroy();
	}
	
	
	/**
	 * 删除视图
	 */
	public void destory(){
		// The view fields still point at the removed children after this.
		removeAllViews();
		
		productImageView.destroy();
		mTimeImageView.destroy();
	}
	
	
	@Override
	public void onClick(View v) {
		// Skips the whole handler when the click counts as a fast double click, so a double tap
		// does not log twice or open two pages.
		if(!CommonTools.isFastDoubleClick()){
			
			StatisticsManager.getInstance().addStatistics("v2_8_0_tuan_good_click", null, false);
			
			// 点击团购ID统计
			HashMap<String, String> params = new HashMap<String, String>();
			DateFormat df = new DateFormat();
			params.put("time", df.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());
			params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			// ptype and categoryid both carry categoryId, and ctype is always "1".
			params.put("ptype", "" + tuangouItemInfo.categoryId);
			params.put("ctype", "1");
			params.put("sourceid", tuangouItemInfo.sourceId);
			params.put("categoryid", "" + tuangouItemInfo.categoryId);
			StatisticsManager.getInstance().addStatistics("yd_tuan_click_log", params, true);
			
			HashMap<String, Object> pageParams = new HashMap<String, Object>();
			pageParams.put("httpUrl", tuangouItemInfo.url);
			pageParams.put("noAddJs", false);
			// Opens the item's url in a BrowserPage with noAddJs set to false.
			Page page = PageManager.getInstance().createPage("BrowserPage", pageParams);
			PageManager.getInstance().displayPage(page);
		}
	}
	
}
