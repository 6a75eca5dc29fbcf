/*
 * Builds one product card for a same-item price comparison list, sized so that three cards fit
 * across the screen. The card shows a square product picture with a translucent sales bar along
 * its bottom edge, the current and original prices below it, a seller logo in the top-left corner
 * and a status icon in the top-right corner. The caller must call setInfo before display, which
 * fills every child view from the stored info. hide and destroy release the images and
 * backgrounds. Tapping the picture opens the item's click URL in a browser page.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.info.BijiaSameInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;

import java.util.HashMap;

/**
 * 比价中心 同款
 *
 */
public class ProductViewItem extends RelativeLayout implements 
														TTSTouchImageView.Callback, 
														OnClickListener{
	/**
	 * Kept so that init can build child views and so that destroy can drop the reference.
	 */
	private Context 			mContext					= null;
	
	private TTSImageView		productTTSImageView		= null;
	private TTSImageView		sourceTTSImageView			= null;
	private TTSImageView		stautsTTSImageView			= null;
	private TextView				salesTextView				= null;
	private TextView				priceTextView				= null;
	private TextView				proPriceTextView			= null;
	private View				blackView					= null;
	private View	 			whiteView					= null;
	/**
	 * Logos matched to sellerName by index, so both arrays must keep the same length and order.
	 */
	private int[] 				sellerImage					= new int[]{R.drawable.bijia_jingdong,  R.drawable.yamaxun,  R.drawable.dangdang, 		// jd  amazon dangdang
																	R.drawable.hangoushe,  	R.drawable.handuyishe,  R.drawable.zhengshang, 	// hg-daigou h&style j&style
																	R.drawable.liebo, R.drawable.qutianmai,    R.drawable.mbaobao, 			// liebo m18  mbaobao(麦包包)
																	R.drawable.mengbasha, R.drawable.oushili,    R.drawable.suning,		// mengbasha  ochirly suning
																	R.drawable.fanke, R.drawable.vjia, R.drawable.qqwanggou,						// vancl  vjia wanggou
																	R.drawable.zouxiuwang, R.drawable.yihaodian, R.drawable.bijia_mogujie, 		// zouxiuwang yihaodian mogujie
																	R.drawable.bijia_meilishuo, R.drawable.bijia_weipinhui, 
																	R.drawable.guomei, R.drawable.bijia_taobao, R.drawable.bijia_tianmao};			
	/**
	 * Site keys compared by exact match against the info's webSite; the matching index picks the
	 * logo in sellerImage.
	 */
	private String[] 			sellerName  				= new String[]{"jd.com", "amazon",  "dangdang", 								// jd  amazon dangdang
																	"hg-daigou", "hstyle", "justyle",													// hg-daigou h&style j&style
																	"liebo", "m18", "mbaobao", 														// liebo m18  mbaobao(麦包包)
																	"moonbasa", "ochirly", "suning",												// mengbasha  ochirly suning
																	"vancl", "vjia", "wanggou", 	
																	"xiu", "yihaodian", "mogujie",													// zouxiuwang yihaodian mogujie
																	"meilishuo", "vip",
																	"gome", "taobao", "tmall"};		
	
	/**
	 * Copied from the info in setInfo; onClick opens it only when it is non-empty.
	 */
	private String 			jumpUrl 					= null;

	/**
	 * Data that display reads; it stays null until setInfo is called.
	 */
	private BijiaSameInfo		mBijiaSameInfo				= null;
	
	public ProductViewItem(Context context){
		super(context);
		
		mContext = context;
		
		init();
	}
	
	/**
	 * Builds every child view once, with fixed offsets in a single inner RelativeLayout; display
	 * only fills in content later.
	 */
	private void init(){
		// Screen width less the row's gaps, split three ways: if px(210) gives 210 on a 1080-wide
		// screen, each card is 290 wide.
		int viewWidth	= (PxTools.SCREEN_WIDTH - PxTools.px(210)) / 3;                //整个图片宽
		LayoutParams this_lp = new LayoutParams(viewWidth, PxTools.px(250));
		setLayoutParams(this_lp);
		
		RelativeLayout productRelativeLayout = new RelativeLayout(mContext);
		LayoutParams lp = new LayoutParams(viewWidth, PxTools.px(250));
		productRelativeLayout.setLayoutParams(lp);
		this.addView(productRelativeLayout);
		
		productTTSImageView 		= new TTSImageView(mContext);
		LayoutParams lp1 = new LayoutParams(viewWidth, viewWidth);
		productTTSImageView.setLayoutParams(lp1);
		productTTSImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		productRelativeLayout.addView(productTTSImageView);
		productTTSImageView.setOnClickListener(this);
		
		int blackHeight = PxTools.px(30);

		// Top edge of the 30-high sales bar, which overlays the last 30 pixels of the square
		// picture.
		int topHeight = viewWidth - blackHeight;
		
		blackView = new View(mContext);
		LayoutParams lp2 = new LayoutParams(viewWidth, blackHeight);
		lp2.topMargin = viewWidth - blackHeight;
		blackView.setLayoutParams(lp2);
		productRelativeLayout.addView(blackView);
		blackView.setBackgroundColor(Color.argb(153, 0, 0, 0));

		// Fixed label shown to the left of the sales count in the bar.
		TextView mTextView = new TextView(mContext);
		LayoutParams lp3 = new LayoutParams(PxTools.px(50), blackHeight);
		lp3.topMargin = topHeight;
		lp3.leftMargin = PxTools.px(10);
		mTextView.setLayoutParams(lp3);
		mTextView.setIncludeFontPadding(false);
		mTextView.setSingleLine(true);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText("销量");
		mTextView.setLayoutParams(lp3);
		mTextView.setTextColor(Color.WHITE);
		productRelativeLayout.addView(mTextView);
		
		salesTextView = new TextView(mContext);
		LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, blackHeight);
		lp4.topMargin = topHeight;
		lp4.rightMargin = PxTools.px(10);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		salesTextView.setLayoutParams(lp4);
		salesTextView.setIncludeFontPadding(false);
		salesTextView.setSingleLine(true);
		salesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		salesTextView.setGravity(Gravity.CENTER);
		salesTextView.setLayoutParams(lp4);
		salesTextView.setTextColor(Color.WHITE);
		productRelativeLayout.addView(salesTextView);
		
		// Strip below the picture, drawn with the card background, that holds the two prices.
		whiteView = new View(mContext);
		LayoutParams lp5 = new LayoutParams(viewWidth, PxTools.px(60));
		lp5.topMargin = viewWidth;
		whiteView.setLayoutParams(lp5);
		productRelativeLayout.addView(whiteView);
		whiteView.setBackgroundResource(R.drawable.bijia_product_bg);
		
		proPriceTextView = new TextView(mContext);
		LayoutParams lp6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.topMargin = viewWidth + PxTools.px(20);
		lp6.leftMargin = PxTools.px(8);
		proPriceTextView.setLayoutParams(lp6);
		proPriceTextView.setIncludeFontPadding(false);
		proPriceTextView.setSingleLine(true);
		proPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
		proPriceTextView.setGravity(Gravity.CENTER);
		proPriceTextView.getPaint().setFakeBoldText(true);
		proPriceTextView.setLayoutParams(lp6);
		proPriceTextView.setTextColor(Color.parseColor("#ea5250"));
		productRelativeLayout.addView(proPriceTextView);
		// The id is the anchor for priceTextView's RIGHT_OF rule, so both must keep the same
		// value.
		proPriceTextView.setId(10);
		
		priceTextView = new TextView(mContext);
		LayoutParams lp7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp7.topMargin = viewWidth + PxTools.px(22);
		lp7.leftMargin = PxTools.px(5);
		lp7.rightMargin = PxTools.px(5);
		lp7.addRule(RelativeLayout.RIGHT_OF, 10);
		priceTextView.setLayoutParams(lp7);
		priceTextView.setIncludeFontPadding(false);
		priceTextView.setSingleLine(true);
		priceTextView.setEllipsize(TextUtils.TruncateAt.END);
		priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		priceTextView.setGravity(Gravity.CENTER);
		// Strikes through the original price so that it reads as the pre-discount amount.
		priceTextView.getPaint().setFlags(priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		priceTextView.setLayoutParams(lp7);
		priceTextView.setTextColor(Color.parseColor("#999999"));
		productRelativeLayout.addView(priceTextView);
		
		// Seller logo with no rules, so it sits in the card's top-left corner.
		sourceTTSImageView 		= new TTSImageView(mContext);
		LayoutParams lp8 = new LayoutParams(PxTools.px(30), PxTools.px(30));
		sourceTTSImageView.setLayoutParams(lp8);
		sourceTTSImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		productRelativeLayout.addView(sourceTTSImageView);
		
		stautsTTSImageView 		= new TTSImageView(mContext);
		LayoutParams lp9 = new LayoutParams(PxTools.px(30), PxTools.px(30));
		lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		stautsTTSImageView.setLayoutParams(lp9);
		stautsTTSImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		stautsTTSImageView.displayImage(R.drawable.bijia_save,  false);
		productRelativeLayout.addView(stautsTTSImageView);
	}

	/**
	 * Shows or removes the top-right status icon; GONE frees its layout space.
	 */
	public void setStautsTTSImageView(boolean isDisplay) {
		if(isDisplay){
			stautsTTSImageView.setVisibility(View.VISIBLE);
		}else{
			stautsTTSImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fails on a null argument; the info is only stored here and shown later by display.
	 */
	public void setInfo(BijiaSameInfo mBijiaSameInfo) {
		this.mBijiaSameInfo = mBijiaSameInfo;
		jumpUrl = mBijiaSameInfo.clickUrl;
	}

	/**
	 * Sets the status icon and strip background again because hide and destroy clear them, which
	 * lets a hidden card be reused.
	 */
	public void display(){
		this.setVisibility(View.VISIBLE);
		stautsTTSImageView.displayImage(R.drawable.bijia_save,  false);
		whiteView.setBackgroundResource(R.drawable.bijia_product_bg);
		if(mBijiaSameInfo.picUrl != null && !"".equals(mBijiaSameInfo.picUrl)){
			productTTSImageView.displayImage(mBijiaSameInfo.picUrl, PxTools.px(150), PxTools.px(150));
		}
		// When no key matches, the logo view is left unchanged; because the loop does not stop at
		// a match, the last match wins. Calling this after destroy fails because sellerName is
		// then null.
		if(mBijiaSameInfo.webSite != null && !"".equals(mBijiaSameInfo.webSite)){
			for(int i = 0; i < sellerName.length; i ++){
				if(sellerName[i].equals(mBijiaSameInfo.webSite)){
					sourceTTSImageView.displayImage(sellerImage[i], false);
				}
			}
		}
		// Negative sales counts are shown as "0".
		if(mBijiaSameInfo.sales < 0){
			salesTextView.setText("0");
		}else{
			salesTextView.setText(String.valueOf(mBijiaSameInfo.sales));
		}
		// A price that will not parse as a float throws NumberFormatException, which is handled by
		// the catch below.
		try{
			float price = 0;
			if(mBijiaSameInfo.price != null && !"".equals(mBijiaSameInfo.price)){
				price = Float.parseFloat(mBijiaSameInfo.price);
			}
			float proPrice;
			if(mBijiaSameInfo.promoPrice != null && !"".equals(mBijiaSameInfo.promoPrice)){
				proPrice = Float.parseFloat(mBijiaSameInfo.promoPrice);
			}else{
				proPrice =  price;
			}
			// A missing, zero or negative promo price falls back to the list price.
			if(proPrice <= 0){
				proPrice = price;
			}
			// Prices are truncated to whole units: with price "199.9" and promo "149.5" this shows
			// "￥149" and a struck "199". With promo "0" both values are 199 and the original price
			// is hidden.
			proPriceTextView.setText("￥" + String.valueOf((int)proPrice));
			priceTextView.setText(String.valueOf((int)price));
			if(proPrice >= price){
				priceTextView.setVisibility(View.GONE);
			}
		}catch(Exception e){
			// With unparsable values, the raw strings are shown unchanged.
			proPriceTextView.setText("￥" + mBijiaSameInfo.promoPrice);
			priceTextView.setText(mBijiaSameInfo.price);
		}
	}

	/**
	 * Hides the card and releases its three images and its strip background; display restores
	 * them.
	 */
	public void hide() {
		this.setVisibility(View.GONE);
		if(productTTSImageView != null){
			productTTSImageView.destroy();
		}

		if(sourceTTSImageView != null){
			sourceTTSImageView.destroy();
		}

		if(stautsTTSImageView != null){
			stautsTTSImageView.destroy();
		}
		if(whiteView != null){
			whiteView.setBackgroundResource(0);
		}
	}
	
	/**
	 * Only the product picture registers this listener, so only taps on it open the browser page.
	 */
	@Override
	public void onClick(View v) {
		if(v == productTTSImageView){
			if(jumpUrl != null && !"".equals(jumpUrl)){
				 HashMap<String, Object> params = new HashMap<String, Object>();
				 // The browser page reads the URL from the "httpUrl" key.
				 params.put("httpUrl", jumpUrl);
				 Page page = PageManager.getInstance().createPage("BrowserPage", params);
				 PageManager.getInstance().displayPage(page);
			}
		}
	}

	/**
	 * Final teardown: it removes the children and nulls the context and seller arrays, so the card
	 * cannot be displayed again afterwards.
	 */
	public void destroy() {
		mContext = null;

		this.removeAllViews();
		if(productTTSImageView != null){
			productTTSImageView.destroy();
		}

		if(sourceTTSImageView != null){
			sourceTTSImageView.destroy();
		}

		if(stautsTTSImageView != null){
			stautsTTSImageView.destroy();
		}
		
		if(sellerImage != null){
			sellerImage				= null;
		}
		if(sellerName != null){
			sellerName  				= null;
		}
		if(whiteView != null){
			whiteView.setBackgroundResource(0);
		}
		
	}

}
