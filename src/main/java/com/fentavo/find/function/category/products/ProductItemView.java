/*
 * Builds one product cell for a waterfall list: a framed image, promo price, struck-through
 * original price, a like icon with its count, and, when refchannel is 1 or -1, a sales or review
 * line, a source-site line and a separator. The adapter calls setInfo with an AiGuangInfo, then
 * display and hide to load or release the image as the cell scrolls, and destroy to unregister it
 * from NetworkManager. Tapping the cell logs statistics and opens ProductDetailPage with this
 * page's context. Tapping the icon or count flips the like state at once, sends a LikeRequest and
 * records the state in ConfigManager, and onNetworkCallback undoes the flip if the request fails.
 * Every path reads mInfo, so setInfo must run before display or any click.
 */
package com.fentavo.find.function.category.products;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The lint check for the standard view constructors is suppressed because this cell is only built
 * in code, with page context arguments.
 */
@SuppressLint("ViewConstructor")
public class ProductItemView extends NewWaterfallCellView 
		implements View.OnClickListener, NetworkListener{
	
	private Context mContext = null;
	//产品缩略图容器
	private RelativeLayout mBackground = null;
	
	/**
	 * Each child takes the next id in init, so they run 1501 to 1507. The counter is per instance,
	 * so every cell reuses the same ids; they only need to be unique inside one cell for the
	 * RelativeLayout rules.
	 */
	private int viewId = 1500;
	
	// 产品图片
	private TTSImageView mImageView = null;
	
	// 赞按钮
	private TTSSelectedImageView mLikeImage = null;
	private TextView mLikeText = null;
	
	private TextView mPromoPriceView = null;
	
	private TextView mPriceTV = null;
	
	private TextView mSaleNumView = null;
	private TextView mWebSiteNameView = null;
	private View mSeparatorView = null;
	
	//产品信息
	private AiGuangInfo mInfo = null;
	
	private String mPageTag = null;
	private int mPageId;
	private int mAiGuangId;
	private String mKey = null;
	//搜索关键字 
	private String keyWord = null;
	/**
	 * Keeps display and hide from repeating work; setInfo sets it back to false so the display
	 * call that follows new data reloads the image.
	 */
	private boolean mDisplaying = false;
	
	public ProductItemView(Context context, String pageTag, int pageId, int aiGuangId, int refchannel) {
		super(context);
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mAiGuangId = aiGuangId;
		// Key of this page's product list in ConfigManager; it is passed to the detail page as
		// pageKey.
		mKey = ConfigManager.getInstance().getProductInfoKey(mPageTag, mPageId,mAiGuangId);
		// Must come before init(), which reads refchannel to decide whether to build the sales and
		// site rows.
		this.refchannel = refchannel;
		init();
	}
	
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	private void init() {
		this.setOnClickListener(this);
		int px7 = SystemTools.getInstance().changePixels(7.0f);
		mBackground = new RelativeLayout(mContext);
		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The 7-unit margin on all sides leaves a gap between neighbouring cells, and the bg_shape
		// background is drawn inside it.
		paramsLinear.leftMargin = px7;
		paramsLinear.topMargin = px7;
		paramsLinear.rightMargin = px7;
		paramsLinear.bottomMargin = px7;
		mBackground.setLayoutParams(paramsLinear);
		mBackground.setBackgroundResource(R.drawable.bg_shape);
		addView(mBackground);
	
		// 产品图片
		mImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Raw 1-pixel insets, not scaled through PxTools, on the left, right and top only.
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.topMargin = 1;
		mImageView.setLayoutParams(params);
		// The id is set before the rows below are built, because their BELOW rules read
		// mImageView.getId().
		mImageView.setId(++viewId);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBackground.addView(mImageView);
		
		//价格底部标题=====================================================
		mPromoPriceView = new TextView(mContext);
		android.widget.RelativeLayout.LayoutParams promoPriceParams = new RelativeLayout.LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.px(56));
		promoPriceParams.leftMargin = PxTools.px(16);
		promoPriceParams.addRule(RelativeLayout.BELOW, mImageView.getId());
		mPromoPriceView.setLayoutParams(promoPriceParams);
		mPromoPriceView.setTextColor(0xffea5250);
		mPromoPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
		mPromoPriceView.setSingleLine(true);
		mPromoPriceView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mPromoPriceView.setId(++viewId);
		mBackground.addView(mPromoPriceView);
		
		mPriceTV = new TextView(mContext);
		android.widget.RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
				PxTools.WRAP_CONTENT, 
				PxTools.px(56));
		priceParams.leftMargin = PxTools.px(8);
		priceParams.addRule(RelativeLayout.BELOW, mImageView.getId());
		priceParams.addRule(RelativeLayout.RIGHT_OF, mPromoPriceView.getId());
		mPriceTV.setLayoutParams(priceParams);
		mPriceTV.setTextColor(0xff9c9c9c);
		mPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
		mPriceTV.setSingleLine(true);
		mPriceTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// The strike-through flag is OR-ed into the paint's existing flags so the others are kept.
		mPriceTV.getPaint().setFlags(mPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mPriceTV.setId(++viewId);
		mBackground.addView(mPriceTV);
		
		mLikeText = new TextView(mContext);
		android.widget.RelativeLayout.LayoutParams likeTextParams = new RelativeLayout.LayoutParams(
				PxTools.WRAP_CONTENT,
				PxTools.px(56));
		likeTextParams.rightMargin = SystemTools.getInstance().changePixels(13.0f);
		likeTextParams.addRule(RelativeLayout.BELOW, mImageView.getId());
		likeTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLikeText.setLayoutParams(likeTextParams);
		mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
		mLikeText.setTextColor(Color.parseColor("#999999"));
		mLikeText.setIncludeFontPadding(false);
		mLikeText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		mLikeText.setId(++viewId);
		// Both the count and the icon take clicks; onClick sends either one to clickLikeImage.
		mLikeText.setOnClickListener(this);
		mBackground.addView(mLikeText);
		
		// 赞图标
		mLikeImage = new TTSSelectedImageView(mContext);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(
				PxTools.px(41),
				PxTools.px(56));
		// The count is pinned to the right edge first, and the icon sits to its left, so a longer
		// count pushes the icon leftwards.
		image_lp.addRule(RelativeLayout.LEFT_OF, mLikeText.getId());
		image_lp.addRule(RelativeLayout.BELOW, mImageView.getId());
		mLikeImage.setLayoutParams(image_lp);
		mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
		mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
		// The padding leaves a 21 by 18 unit area for the drawable inside the 41 by 56 icon box.
		mLikeImage.setPadding(PxTools.px(10), PxTools.px(19), PxTools.px(10), PxTools.px(19));
		mLikeImage.setSelected(false);
		mLikeImage.setOnClickListener(this);
		mLikeImage.setId(++viewId);
		mBackground.addView(mLikeImage);
		
		
		// For any other refchannel these three views stay null, and setInfo checks the same
		// condition before using them.
		if (refchannel == 1 || refchannel == -1) {			
			mSaleNumView = new TextView(mContext);
			RelativeLayout.LayoutParams saleNumParams = new RelativeLayout.LayoutParams(
					PxTools.WRAP_CONTENT, 
					PxTools.px(46));
			saleNumParams.leftMargin = PxTools.px(16);
			// The 56-unit top margin places this row under the 56-high price row.
			saleNumParams.topMargin = PxTools.px(56);
			saleNumParams.addRule(RelativeLayout.BELOW, mImageView.getId());
			mSaleNumView.setLayoutParams(saleNumParams);
			mSaleNumView.setTextColor(0xff999999);
			mSaleNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
			mSaleNumView.setSingleLine(true);
			mSaleNumView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			mSaleNumView.setId(++viewId);
			mBackground.addView(mSaleNumView);
			
	        mWebSiteNameView = new TextView(mContext);
			RelativeLayout.LayoutParams webSiteParams = new RelativeLayout.LayoutParams(
					PxTools.WRAP_CONTENT,
					PxTools.px(46));
			webSiteParams.rightMargin = PxTools.px(16);
			webSiteParams.topMargin = PxTools.px(56);
			webSiteParams.addRule(RelativeLayout.BELOW, mImageView.getId());
			webSiteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mWebSiteNameView.setLayoutParams(webSiteParams);
			mWebSiteNameView.setTextColor(0xff999999);
			mWebSiteNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
			mWebSiteNameView.setSingleLine(true);
			mWebSiteNameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			mWebSiteNameView.setId(++viewId);
			mBackground.addView(mWebSiteNameView);
			
			mSeparatorView = new View(mContext);
			RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, 1);
			separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			separatorParams.leftMargin = PxTools.px(16);
			separatorParams.rightMargin = PxTools.px(16);
			// The 46-unit bottom margin equals the height of the sales row, so the 1-pixel line
			// sits just above it.
			separatorParams.bottomMargin = PxTools.px(46);
			mSeparatorView.setLayoutParams(separatorParams);
			mSeparatorView.setBackgroundColor(0xffdadada);
			mBackground.addView(mSeparatorView);
		}
	}
	
	// 展示View
	public void display() {
		// Only the first call after setInfo or hide does anything; later calls return without
		// reloading.
		if (false == mDisplaying) {
			mDisplaying = true;
			if (mInfo != null) {
				mImageView.displayImage(mScaledUrl);
				//布局刷新时修改赞状态，只针对type为0的数据
				if (mInfo.type == 0) {
					if (mInfo.likeType == 1) {
						mLikeImage.setSelected(true);
					} else {
						mLikeImage.setSelected(false);
					}
				}
			}
		}
	}
	
	// 隐藏图片,如果有正在进行的加载则取消
	public void hide()
	{
		// Releases the product image and the like icon, and only when the cell is marked as
		// displaying.
		if (true == mDisplaying) {
			mDisplaying = false;
			mImageView.hide();
			mLikeImage.hide();
		}
	}
	
	// 销毁View
	public void destroy() {
		// Unregisters first, so a late LikeRequest callback does not reach this cell after its
		// children are removed.
		NetworkManager.getInstance().removeNetworkListener(this);
		removeAllViews();
		mImageView.destroy();
		mLikeImage.destroy();
	}

	// 设置产品信息
	public void setInfo(Object object) {
		// The cast throws if the object is not an AiGuangInfo, and a null object fails on the next
		// line.
		mInfo = (AiGuangInfo)object;
		//判断具体的图片链接
		countImageInfo(mInfo.picUrl, mInfo.imgWidth, mInfo.imgHeight);
		// A height of 0 leaves the image at WRAP_CONTENT.
		if (mImageViewHeight != 0) {
			RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
			image_lp.height = mImageViewHeight;
			mImageView.setLayoutParams(image_lp);
		}
		
		// Both price views are cleared first because a recycled cell may still show the previous
		// product's prices.
		mPromoPriceView.setText("");
		mPriceTV.setText("");
		if(null != mInfo.price) {
			if (null != mInfo.promoPrice) {
				float fPromoPrice = 0;
				float fPrice = 0;
				boolean needDisplay = true;
				
				try {
					fPromoPrice = Float.parseFloat(mInfo.promoPrice);
					fPrice = Float.parseFloat(mInfo.price);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// If either price fails to parse or is 0, the strings are compared instead. For
				// price "99" and promo "59", both parse, 59 < 99, and the cell shows "￥59" with
				// "￥99" struck through. For promo "99" and price "59" only "￥59" is shown.
				if (fPromoPrice != 0 && fPrice != 0) {
					if (fPromoPrice >= fPrice) {
						needDisplay = false;
					} else {
						needDisplay = true;
					}
				} else {
					if (mInfo.promoPrice.equals(mInfo.price)) {
						needDisplay = false;
					}
				}
				
				// A promo price of exactly "0" always hides the original price, whatever the
				// comparison above decided.
				if (mInfo.promoPrice.equals("0")) {
					needDisplay = false;
				}
				
				// The promo text is written first and is replaced by the original price when only
				// one price should be shown.
				mPromoPriceView.setText("￥" + mInfo.promoPrice);
				if (needDisplay) {
					mPriceTV.setText("￥" + mInfo.price);
				} else {
					mPromoPriceView.setText("￥" + mInfo.price);
				}
				
			} else {
				mPromoPriceView.setText("￥" + mInfo.price);
			}
		}
		
		//销量赋值
		if (refchannel == -1 || refchannel == 1) {
			if (mInfo.salesNum != -1 || mInfo.feedCount != -1) {
				String numStr = null;
				// The sales count wins when both are present; -1 marks a missing value.
				if (mInfo.salesNum != -1) {
					numStr = "销 量  " + mInfo.salesNum;
				} else {
					if (mInfo.feedCount != -1) {
						numStr = "评 价  " + mInfo.feedCount;
					}
				}
				SpannableString spanStr = new SpannableString(numStr);
				// The colour starts at index 3: in "销 量  " that is the first of the two trailing
				// spaces, so the number and the gap before it are coloured.
				spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5250")), 3, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSaleNumView.setText(spanStr);
			}
			//网站名称赋值
			String webName = "来自 " + mInfo.websiteName;
			if (mInfo.websiteName == null) {
				mWebSiteNameView.setText("");
			} else {
				SpannableString spanStr = new SpannableString(webName);
				// Index 3 is just past "来自 ", so only the website name is coloured.
				spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5250")), 3, webName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mWebSiteNameView.setText(spanStr);
			}
		}
		
		// 赞 数量
		if(mInfo.likeCount == 0)
			mLikeText.setText("喜欢");
		else
			mLikeText.setText(mInfo.likeCount + "");
		
		// 赞 状态
		if (mInfo.likeType == 1) {
			mLikeImage.setSelected(true);
		} else {
			mLikeImage.setSelected(false);
		}
		
		// Resetting the flag makes the adapter's following display() call load the image for this
		// new product.
		mDisplaying = false;
	}
	
	// 点赞
	private void clickLikeImage() {
		// 如果未登陆，跳转到登陆页面
		if (false == ConfigManager.getInstance().isUserLoginNow()) {
			// The login page opens with no change to the like state, though onClick still logs the
			// like click afterwards.
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
			return;
		}
		
		// 2 means not liked and 1 means liked; any other value sends nothing but still refreshes
		// the count, plays the animation and records the state below.
		int likeStatus = mInfo.likeType;
		
		// 赞
		if (likeStatus == 2) {
			LikeRequest request = new LikeRequest(this);
			request.setProductId(mInfo.sourceId);
			request.setWebSite(mInfo.website);
			request.setTtsId(mInfo.ttsId);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			request.setCollectType(1);
			
			NetworkManager.getInstance().sendNetworkRequest(request);

			// The count and icon change right away without waiting for the server. A network error
			// or a status other than "true" puts them back in onNetworkCallback.
			mInfo.likeType = 1;
			mInfo.likeCount++;
			mLikeImage.setSelected(true);
		}
		// 取消赞
		else if (likeStatus == 1) {
			LikeRequest request = new LikeRequest(this);
			request.setProductId(mInfo.sourceId);
			request.setWebSite(mInfo.website);
			request.setTtsId(mInfo.ttsId);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			request.setCollectType(2);
			
			NetworkManager.getInstance().sendNetworkRequest(request);
			
			// Mirrors the like branch: the count and icon are lowered at once and put back in
			// onNetworkCallback if the request fails.
			mInfo.likeType = 2;
			mInfo.likeCount--;
			mLikeImage.setSelected(false);
		}
		
		if(mInfo.likeCount == 0)
			mLikeText.setText("喜欢");
		else
			mLikeText.setText(mInfo.likeCount + "");
		
		startLikeAnimation();
		
		// The new state is stored under the product's ttsId so the shared product data matches
		// what this cell shows.
		ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsId, mInfo.likeType, mInfo.likeCount);
		PageManager.getInstance().changeState(1);
	}

	@Override
	public void onClick(View v) {
		// A tap on the cell opens the detail page; a tap on the icon or the count goes to the like
		// branch below.
		if (v == this) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ttsid", String.valueOf(mInfo.ttsId));

			// 100000：分类商品，100001：搜索商品
			if (mAiGuangId == 100000) {
				HashMap<String, String> statisticsMap = new HashMap<String, String>();
				statisticsMap.put("categoryid", String.valueOf(mInfo.cid));
				StatisticsManager.getInstance().addStatistics("v2_8_1_categorylist_click", statisticsMap, false);				
			} else if (mAiGuangId == 100001) {
				StatisticsManager.getInstance().addStatistics("v2_6_tsearchlist_goods_click", map, false);
			}
			
			// The page tag, id and key let the detail page find the same ConfigManager list this
			// cell came from.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("create", true);
			params.put("ttsId", mInfo.ttsId);
			params.put("sourceid", mInfo.sourceId);
			params.put("categoryid", mInfo.cid);
			
			params.put("pageTag", mPageTag);
			params.put("pageId", mPageId);
			params.put("pageKey", mKey);
			params.put("mAiGuangId", mAiGuangId);
			params.put("scrollPage", true);
			
			if (mAiGuangId == 100000) {
				params.put("refPage", "2"); 
			} else if (mAiGuangId == 100001) {
				params.put("refPage", "3");//2是分类，3是搜索
			}
			// The click is logged before the detail page is created and shown.
			sendDclog(1);
			Page page = PageManager.getInstance().createPage("ProductDetailPage", params);			
			PageManager.getInstance().displayPage(page);
		}
		else if (v == mLikeImage || v == mLikeText) {
			clickLikeImage();
			sendDclog(2);
		}
	}
	
	private void sendDclog(int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The two checks are independent; any mAiGuangId other than 100000 or 100001 logs nothing.
		if (mAiGuangId == 100000) {
			map.put("time", DateFormat.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());
			map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			map.put("categoryid", mInfo.cid);
			map.put("ctype", ""+type);//type =1 表示宝贝点击；type =2表示喜欢点击；
			map.put("targetid", ""+mInfo.ttsId);		
			StatisticsManager.getInstance().addStatistics("yd_category_click_log", map, true);

		}
		if (mAiGuangId == 100001) {
			//搜索页用点击日志
			HashMap<String, String> statisticsMap = new HashMap<String, String>();		
			statisticsMap.put("time", DateFormat.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());
			statisticsMap.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			String key = null;
			try {
				// URLEncoder.encode throws NullPointerException on a null keyWord, so search cells
				// need setKeyWord first. UTF-8 is always supported, so the catch never leaves key
				// null in practice.
				key = URLEncoder.encode(keyWord, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			statisticsMap.put("keyword", key);
			statisticsMap.put("stype", ""+textSearchResType);
			statisticsMap.put("ctype", ""+type);//type =1 是宝贝点击；type =2是喜欢点击
			statisticsMap.put("targetid", ""+mInfo.ttsId);
			statisticsMap.put("categoryid", mInfo.cid);
			StatisticsManager.getInstance().addStatistics("yd_search_click_log", statisticsMap, true);
		}
	}

	/**
	 * Sent as "stype" in the search click log; it stays 0 until setTextSearchResType is called.
	 */
	private int textSearchResType;
	public void setTextSearchResType(int textSearchResType) {
		this.textSearchResType = textSearchResType;
	}
	
	private void startLikeAnimation() {
		// Clearing first lets a fast second tap restart the pulse instead of stacking on the
		// running one.
		mLikeImage.clearAnimation();
		// Grows to 1.5x over 200 ms, then the end listener shrinks it back over 100 ms. The pivot
		// (20, 28), the icon's centre, is scaled through PxTools like the 41x56 icon size.
		ScaleAnimation animationScale = new ScaleAnimation(
				1.0f,1.5f,1.0f,1.5f,
				Animation.ABSOLUTE, PxTools.px(20),
				Animation.ABSOLUTE, PxTools.px(28));
		animationScale.setDuration(200);
		animationScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The shrink starts at 1.5 so it continues from where the grow step ended.
				ScaleAnimation animationScale = new ScaleAnimation(
						1.5f,1.0f,1.5f,1.0f,
						Animation.ABSOLUTE, PxTools.px(20),
						Animation.ABSOLUTE, PxTools.px(28));
				animationScale.setDuration(100);
				mLikeImage.startAnimation(animationScale);
			}
		});
		
		mLikeImage.startAnimation(animationScale);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// On a network error the like flip is undone and the method returns, so the status check
		// below is skipped.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			if (request instanceof LikeRequest) {
				revertLike((LikeRequest) request);
			}
			return;
		}
		
		if (request instanceof LikeRequest) {		
			LikeRequest response = (LikeRequest) request;	
			// Any status other than "true" undoes the flip; a like request's score message is
			// still shown afterwards if it is not empty.
			if (!"true".equals(response.status)) {
				revertLike(response);
			}
			if (response.getCollectType() == 1) {
				if (response.scoreMsg != null && !response.scoreMsg.equals("")) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),response.scoreMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void revertLike(LikeRequest request) {
		// The request's collect type tells which way to undo. A like (type 1) sets likeType back
		// to 2 and lowers the count, so 5 raised to 6 returns to 5; an unlike does the reverse.
		mInfo.likeType = request.getCollectType() == 1 ? 2 : 1;
		mInfo.likeCount += mInfo.likeType == 1 ? 1 : -1;
		mLikeImage.setSelected(mInfo.likeType == 1);
		mLikeText.setText(mInfo.likeCount == 0 ? "喜欢" : mInfo.likeCount + "");
		ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsId, mInfo.likeType, mInfo.likeCount);
	}
	/**
	 * Has no initializer, so the value stored by the constructor before init() runs is kept.
	 */
	private int refchannel;
}
