/*
 * Shows one product row: a square picture, a title of up to two lines, price, sales count, a buy
 * button, optional badge icons and a bottom divider line, all placed in code with margins scaled
 * by changePixels. The constructor builds the fixed children, and setInfo fills them from a
 * TongKuanProductInfo. setInfo also adds or removes the badge views, so one cell can be rebound to
 * other products. A tap on the row or on the button sends an analytics event, opens BrowserPage
 * with the product's clickUrl and, on one page type, passes click data back to the owning page
 * through sendMaidianInfo.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.productdetail.info.TongKuanProductInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Listens for its own clicks and for the buy button's clicks, and routes both through onClick.
 */
public class TongkuanProductionCellView extends RelativeLayout implements TTSTouchImageView.Callback, View.OnClickListener
{
	/**
	 * The adapter uses this as the row height. The picture starts at top margin 26 and is 200
	 * tall, so it ends at 226, inside the 250 row.
	 */
	public static final int HEIGHT = SystemTools.getInstance().changePixels(250.0f);

	private TTSImageView mProductionImageView 		= null;
	private TextView 	 mProductionIntroduceView 	= null;
	private TextView 	 mProductionPriceView 		= null;
	private TextView 	 mProductionSellCountView 	= null;
	private TTSTouchImageView mProductionGoShoppingButton = null;
	private View		 mSeparator					= null;
	
	/**
	 * Badge views are created only when setInfo needs them and are set back to null when it
	 * removes them, so destroy and setInfo must null-check them.
	 */
	private TTSImageView mHotImageView = null;
	private TTSImageView mTrustImageView = null;
	private TTSImageView mLowImageView = null;
	private TTSImageView mTaobaoImageView = null;
	
	/**
	 * Holds the last product given to setInfo. It stays null until then, which is why onClick
	 * checks it first.
	 */
	private TongKuanProductInfo mInfo	= null;
	private Context mContext = null;
	
	/**
	 * The tag and id name the page that owns this cell. sendMaidianInfo uses them to look up that
	 * page, and the analytics event reports the tag as refpage.
	 */
	private String mPageTag = null;
	private int mPageId = 0;
	
	/**
	 * Chooses buytype "1" or "2" in the analytics event, and the targettype and extra keys in
	 * sendMaidianInfo. The adapter below always passes false.
	 */
	private boolean mSource = false;
	
	public TongkuanProductionCellView(Context context, final String pageTag, final int pageId, final boolean source) 
	{
		super(context);
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mSource = source;
		
		// The whole row is clickable and uses the same handler as the buy button.
		this.setOnClickListener(this);
		
		mProductionImageView = new TTSImageView(context);
		// The picture is 200 square at left margin 20. It ends at 220, so the text columns at left
		// margin 240 sit 20 units to its right.
		RelativeLayout.LayoutParams p_image_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(200), SystemTools.getInstance().changePixels(200));
		p_image_lp.leftMargin = SystemTools.getInstance().changePixels(20);
		p_image_lp.topMargin = SystemTools.getInstance().changePixels(26);
		mProductionImageView.setLayoutParams(p_image_lp);
		mProductionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(mProductionImageView);
		
		
		mProductionIntroduceView = new TextView(context);
		// The width reserves 274 scaled units: the 240 left margin plus 34 on the right. This
		// keeps long titles off the row's right edge.
		RelativeLayout.LayoutParams p_introduce_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(274), LayoutParams.WRAP_CONTENT);
		p_introduce_lp.leftMargin = SystemTools.getInstance().changePixels(240);
		p_introduce_lp.topMargin = SystemTools.getInstance().changePixels(24);
		mProductionIntroduceView.setLayoutParams(p_introduce_lp);
		mProductionIntroduceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mProductionIntroduceView.setGravity(Gravity.CENTER_VERTICAL);
		mProductionIntroduceView.setTextColor(Color.BLACK);
		mProductionIntroduceView.setSingleLine(false);
		// Long titles wrap to a second line, and anything beyond two lines ends in an ellipsis.
		mProductionIntroduceView.setMaxLines(2);
		mProductionIntroduceView.setLineSpacing(SystemTools.getInstance().changePixels(14), 1.0f);
		mProductionIntroduceView.setEllipsize(TextUtils.TruncateAt.END);
		mProductionIntroduceView.setIncludeFontPadding(false);
		this.addView(mProductionIntroduceView);
		
		mProductionPriceView = new TextView(context);
		RelativeLayout.LayoutParams p_price_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_price_lp.leftMargin = SystemTools.getInstance().changePixels(240);
		// The price sits at top 167 and the sales count at 202, near the bottom of the picture,
		// which spans 26 to 226. The badge row at 112 sits between them and the title.
		p_price_lp.topMargin = SystemTools.getInstance().changePixels(167);
		mProductionPriceView.setLayoutParams(p_price_lp);
		mProductionPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mProductionPriceView.setTextColor(Color.parseColor("#ea5862"));
		mProductionPriceView.setIncludeFontPadding(false);
		this.addView(mProductionPriceView);
		
		mProductionSellCountView = new TextView(context);
		RelativeLayout.LayoutParams p_sell_count_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_sell_count_lp.leftMargin = SystemTools.getInstance().changePixels(240);
		p_sell_count_lp.topMargin = SystemTools.getInstance().changePixels(202);
		mProductionSellCountView.setLayoutParams(p_sell_count_lp);
		mProductionSellCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
		mProductionSellCountView.setTextColor(Color.parseColor("#999999"));
		mProductionSellCountView.setIncludeFontPadding(false);
		this.addView(mProductionSellCountView);
		
		mProductionGoShoppingButton = new TTSTouchImageView(context);
		RelativeLayout.LayoutParams p_go_shopping_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(180), SystemTools.getInstance().changePixels(60));
		// The button is pinned to the right edge. Its top of 166 lines it up with the price row on
		// the left.
		p_go_shopping_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p_go_shopping_lp.rightMargin = SystemTools.getInstance().changePixels(24);
		p_go_shopping_lp.topMargin = SystemTools.getInstance().changePixels(166);
		mProductionGoShoppingButton.setLayoutParams(p_go_shopping_lp);
		mProductionGoShoppingButton.setUnselectedResourceId(R.drawable.go_shopping_button);
		mProductionGoShoppingButton.setSelectedResourceId(R.drawable.go_shopping_button_s);
		mProductionGoShoppingButton.setListener(this);
		this.addView(mProductionGoShoppingButton);
		
		mSeparator = new View(context);
		RelativeLayout.LayoutParams separator_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		// A one-unit line pinned to the row bottom, indented 20 so it starts under the picture's
		// left edge.
		separator_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		separator_lp.leftMargin = SystemTools.getInstance().changePixels(20);
		mSeparator.setLayoutParams(separator_lp);
		mSeparator.setBackgroundColor(Color.parseColor("#cccccc"));
		this.addView(mSeparator);
	}

	/**
	 * Detaches all children, then lets each image view release its own resources. Badges that were
	 * never created are still null and are skipped.
	 */
	public void destroy()
	{
		this.removeAllViews();
		
		if( mProductionImageView != null )
		{
			mProductionImageView.destroy();
		}
		
		if( mProductionGoShoppingButton != null )
		{
			mProductionGoShoppingButton.destroy();
		}
		
		if( mHotImageView != null )
		{
			mHotImageView.destroy();
		}
		
		if( mTrustImageView != null )
		{
			mTrustImageView.destroy();
		}
		
		if( mLowImageView != null )
		{
			mLowImageView.destroy();
		}
		
		if( mTaobaoImageView != null )
		{
			mTaobaoImageView.destroy();
		}
	}
	
	/**
	 * Rebinds this cell to a product. A null info is ignored, so the cell keeps showing its
	 * previous product. The taobao flag controls the last icon separately from the info's flags.
	 */
	public void setInfo(TongKuanProductInfo info, boolean taobao)
	{
		if( info != null )
		{
			mInfo = info;
			
			// The product's picture is loaded from ttsPicUrl into the square image view.
			mProductionImageView.displayImage(mInfo.ttsPicUrl, 200, 200, 70);
			
			// Both fields are joined as they are after a fixed label, with no formatting.
			mProductionPriceView.setText("￥ " + mInfo.price);
			
			mProductionSellCountView.setText("销量 " + mInfo.sales);
			
			// A null title clears the text, so a reused cell shows no previous title.
			if( mInfo.title != null )
			{
				mProductionIntroduceView.setText(mInfo.title);
			}
			else
			{
				mProductionIntroduceView.setText("");
			}
			
			// badges are laid out left to right, each shifting the next one
			int left = SystemTools.getInstance().changePixels(240);
			// Hot is always the first badge, so when shown it sits at the starting margin 240.
			// That is why, unlike the later badges, its margin is never reset.
			if( mInfo.maxSale )
			{
				if( mHotImageView == null )
				{
					mHotImageView = new TTSImageView(mContext);
					RelativeLayout.LayoutParams lp = new 
							RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(36));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(112);
					mHotImageView.setLayoutParams(lp);
					mHotImageView.displayImage(R.drawable.bijia_page_hot_button, false);
					this.addView(mHotImageView);
				}
				// Each shown badge moves the next one right by 86: a 72-wide badge plus a 14 gap.
				// With hot and trust on and low off, hot is at 240, trust at 326, and a taobao
				// icon would be at 412.
				left += SystemTools.getInstance().changePixels(86);
			}
			else
			{
				// Turning a flag off removes and discards its badge, so a reused cell does not
				// keep a stale badge from its previous product.
				if( mHotImageView != null )
				{
					mHotImageView.destroy();
					this.removeView(mHotImageView);
					mHotImageView = null;
				}
			}
			if( mInfo.minPrice )
			{
				if( mLowImageView == null )
				{
					mLowImageView = new TTSImageView(mContext);
					RelativeLayout.LayoutParams lp = new 
							RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(36));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(112);
					mLowImageView.setLayoutParams(lp);
					mLowImageView.displayImage(R.drawable.bijia_page_low_button, false);
					this.addView(mLowImageView);
				}
				((RelativeLayout.LayoutParams) mLowImageView.getLayoutParams()).leftMargin = left;
				mLowImageView.requestLayout();
				left += SystemTools.getInstance().changePixels(86);
			}
			else
			{
				if( mLowImageView != null )
				{
					mLowImageView.destroy();
					this.removeView(mLowImageView);
					mLowImageView = null;
				}
			}
			if( mInfo.maxScore )
			{
				if( mTrustImageView == null )
				{
					mTrustImageView = new TTSImageView(mContext);
					RelativeLayout.LayoutParams lp = new 
							RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(36));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(112);
					mTrustImageView.setLayoutParams(lp);
					mTrustImageView.displayImage(R.drawable.bijia_page_trust_button, false);
					this.addView(mTrustImageView);
				}
				((RelativeLayout.LayoutParams) mTrustImageView.getLayoutParams()).leftMargin = left;
				mTrustImageView.requestLayout();
				left += SystemTools.getInstance().changePixels(86);
			}
			else
			{
				if( mTrustImageView != null )
				{
					mTrustImageView.destroy();
					this.removeView(mTrustImageView);
					mTrustImageView = null;
				}
			}
			// The taobao icon is 32 square, set slightly lower at top 116, and placed after any
			// badges. It is last, so it does not advance left.
			if( taobao )
			{
				if( mTaobaoImageView == null )
				{
					mTaobaoImageView = new TTSImageView(mContext);
					RelativeLayout.LayoutParams lp = new 
							RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(32), SystemTools.getInstance().changePixels(32));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(116);
					mTaobaoImageView.setLayoutParams(lp);
					mTaobaoImageView.displayImage(R.drawable.bijia_page_taobao_icon, false);
					this.addView(mTaobaoImageView);
				}
				((RelativeLayout.LayoutParams) mTaobaoImageView.getLayoutParams()).leftMargin = left;
				mTaobaoImageView.requestLayout();
			}
			else
			{
				if( mTaobaoImageView != null )
				{
					mTaobaoImageView.destroy();
					this.removeView(mTaobaoImageView);
					mTaobaoImageView = null;
				}
			}
		}
	}
	
	/**
	 * Hides the divider with GONE when value is false, and shows it otherwise. The adapter always
	 * shows it.
	 */
	public void displaySeparator(boolean value)
	{
		if( value == false )
		{
			mSeparator.setVisibility(GONE);
		}
		else
		{
			mSeparator.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) 
	{
		// The row and the buy button share this listener, so either one starts the same purchase
		// flow.
		if( v == mProductionGoShoppingButton || v == this)
		{
			// Without a bound product or a click URL, a tap neither records analytics nor
			// navigates.
			if( mInfo == null || mInfo.clickUrl == null )
			{
				return;
			}
			
			// V2_6_1_item_bijia_taobao
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("refpage", mPageTag);
			if( mSource )
			{
				map.put("buytype", "1");
			}
			else
			{
				map.put("buytype", "2");
			}
			// The event goes through MobclickAgent under the application context, with the page
			// tag and buy type as attributes.
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_item_bijia_taobao", map);
			
			// The product link is passed to a new BrowserPage under the key httpUrl, and that page
			// is then displayed.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("httpUrl", mInfo.clickUrl);
			Page page = PageManager.getInstance().createPage("BrowserPage", params);
			PageManager.getInstance().displayPage(page);
			
			// The owning page is notified only after navigation has been requested.
			sendMaidianInfo();
		}
	}
	
	/**
	 * Sends click data to the owning page, but only when this cell belongs to
	 * "BijiaAndRecommendPage". Any other tag, or a null one, returns at once.
	 */
	public void sendMaidianInfo()
	{
		if( mPageTag == null || !mPageTag.equals("BijiaAndRecommendPage") )
		{
			return;
		}
		
		// The page is found by tag and id. If PageManager no longer has it, nothing is sent.
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if( page != null )
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("clickMaidian", true);

			// A source click sends targettype "1" without an id. Otherwise the product's ttsid
			// goes with targettype "2".
			if( mSource )
			{
				params.put("source", true);
				params.put("targettype", "1");
			}
			else
			{
				params.put("source", false);
				params.put("targetid", mInfo.ttsid);
				params.put("targettype", "2");
			}
			
			page.onReceivePageParams(params);
		}
	}

}
