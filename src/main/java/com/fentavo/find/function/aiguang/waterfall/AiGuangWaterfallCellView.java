/*
 * Builds and fills one card of a waterfall list from an AiGuangInfo: an image, and for products
 * (type 0) a price row, a like button, a sales or review count, the source website, a tag badge
 * and a separator, all placed inside one RelativeLayout built in the constructor. setInfo binds
 * the data and picks which rows show. display and hide load and release the images, with
 * mDisplaying stopping repeat loads, and destroy tears down the image views and the network
 * listener. A click on the card opens a page chosen by the item type and records a statistics
 * event. A click on the like icon or count sends a LikeRequest and changes the count at once, and
 * onNetworkCallback rolls that change back if the request fails.
 */
package com.fentavo.find.function.aiguang.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.category.info.CategoryInfo;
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
import com.fentavo.find.widget.common.TTSCommonViewInterface;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class AiGuangWaterfallCellView extends NewWaterfallCellView implements View.OnClickListener, NetworkListener, TTSCommonViewInterface
{
	/**
	 * Holds every other child view of the cell; the RelativeLayout rules below all refer to
	 * siblings inside it.
	 */
	private RelativeLayout mBackground = null;
    
    private TTSImageView mImageView = null;
    
    private TextView mPriceView = null;
    private TextView mPromoPriceView = null;
    
    private TTSSelectedImageView mLikeImage = null;
    private TextView mLikeText = null;
    
    private TextView mSaleNameView = null;
    private TextView mSaleCountView = null;
    private TextView mWebSiteNameView = null;
    private TextView mWebSiteValueView = null;
    
    private TTSImageView mProductTagView = null;
    
    private View mSeparatorView = null;

    /**
     * The item bound by the last non-null setInfo; display, refresh and the click handlers all
     * read it, and the like flow writes likeType and likeCount back into it.
     */
    private AiGuangInfo mInfo = null;
    
    private String mPageTag = null;//第几个导航
    private int mPageId = 0;//几级联动页面
    private int mAiGuangId = 0;//哪个滚动条
    private String mAiGuangName = null;//哪个滚动条
    
    /**
     * Key looked up once from the page tag, page id and AiGuang id; it is passed to the product
     * detail page as "pageKey".
     */
    private String mProductKey = null;

    /**
     * Ids exist only so RelativeLayout rules such as BELOW and RIGHT_OF can point at these
     * siblings, so each must stay unique inside mBackground.
     */
    private static final int IMAGE_VIEW_ID = 1000;
    private static final int PROMO_PIRCE_VIEW_ID = 1001;
    private static final int LIKE_TEXT_VIEW_ID = 1002;
    private static final int SALE_NAME_VIEW_ID = 1003;
    private static final int WEB_SITE_VIEW_ID = 1004;
    
    /**
     * Replaced in setInfo for every product item, so this starting drawable only matters if
     * display runs before any product is bound.
     */
    private int mProductTagResourceId = R.drawable.baicaijia_tag;
    
    /**
     * True between a display that loaded images and the next hide or setInfo; it stops display
     * from loading the same images twice.
     */
    private boolean mDisplaying = false;
    
	public AiGuangWaterfallCellView(Context context, String pageTag, int pageId, int aiGuangId, String aiGuangName) {
		super(context);
		
		mPageTag = pageTag;
		mPageId = pageId;
		mAiGuangId = aiGuangId;
		mAiGuangName = aiGuangName;

		// Computed here because the key depends only on constructor arguments, not on the bound
		// item.
		mProductKey = ConfigManager.getInstance().getProductInfoKey(mPageTag, mPageId, mAiGuangId);

		setOnClickListener(this);
		
		// The background must be built first, because every later create method adds its view to
		// mBackground.
		createBackground(context);
		createImageView(context);
		
		createPriceView(context);
		createLikeView(context);
		
		createSaleView(context);
		createWebSiteView(context);
		
		createProductTagView(context);
		
		createSeparatorView(context);
	}

	/**
	 * Redraws only the like row from mInfo and does nothing before setInfo. A count of 0 shows the
	 * label 喜欢 instead of a number, and a likeType of 1 marks the icon as selected, any other
	 * value as unselected.
	 */
	public void refresh()
	{
		if (mInfo != null)
		{
			if (mInfo.likeCount == 0)
				mLikeText.setText("喜欢");
			else
				mLikeText.setText("" + mInfo.likeCount);
				
			if (mInfo.likeType == 1)
				mLikeImage.setSelected(true);
			else
				mLikeImage.setSelected(false);
		}
	}

	@Override
	public void setInfo(Object info)
	{
		// A null item is ignored and the cell keeps showing whatever it showed before. A non-null
		// object that is not an AiGuangInfo fails at the cast.
		if (info == null)
			return;

        mInfo = (AiGuangInfo)info;

        countImageInfo(mInfo.picUrl, mInfo.imgWidth, mInfo.imgHeight);
        
    	// A zero height leaves the image's layout height as it was, which is WRAP_CONTENT from
    	// createImageView unless an earlier setInfo changed it.
    	if (mImageViewHeight != 0)
    	{
	        RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
	        image_lp.height = mImageViewHeight;
	        mImageView.setLayoutParams(image_lp);
    	}
        
        //展示广告
        if (mInfo.type != 0)
        {
        	displayAdvertisement();
        	// Clearing the flag lets the next display call load the new item's image even if this
        	// cell was already showing an older one.
        	mDisplaying = false;
        }
        else
        {
        	// Visibility is reset to VISIBLE for every product, because a reused cell may last
        	// have shown an advertisement with these rows hidden.
        	notAdvertisement();
        	
        	// Both prices are cleared first, so an item with no price leaves the row empty instead
        	// of showing the previous item's values.
        	mPromoPriceView.setText("");
        	mPriceView.setText("");
            if (mInfo.price != null)
            {
                if (mInfo.promoPrice != null)
                {
                	float promoPrice = 0;
                	float price = 0;
                	
                	try
                	{
                		promoPrice = Float.parseFloat(mInfo.promoPrice);
                		price = Float.parseFloat(mInfo.price);
                	}
                	catch (Exception e)
                	{
                		e.printStackTrace();
					}
                	
                	boolean displayPrice = true;
                	
                	// Example: promoPrice "59" and price "99" parse, both are non-zero and 59 <
                	// 99, so both show, with ￥99 struck through. With "99" and "59" displayPrice
                	// becomes false.
                	if (promoPrice == 0 || price == 0)
                	{
                    	if (mInfo.promoPrice.equals(mInfo.price))
                    	{
                        	displayPrice = false;
                    	}
                	}
                	else
                	{
                		if (promoPrice >= price)
                			displayPrice = false;
                	}
                	
                	// A promo price of exactly "0" always hides the struck-through price, whatever
                	// the numeric check decided.
                	if (mInfo.promoPrice.equals("0"))
                		displayPrice = false;
                	
                	mPromoPriceView.setText("￥" + mInfo.promoPrice);
                	
                	// When the original price is not shown, the promo view is overwritten with ￥
                	// plus the original price, so a promo that is not lower is never shown. For
                	// "99" against "59" the cell shows ￥59 alone.
                	if (displayPrice)
                		mPriceView.setText("￥" + mInfo.price);
                	else
                		mPromoPriceView.setText("￥" + mInfo.price);
                }
                else
                {
                	mPromoPriceView.setText("￥" + mInfo.price);
                }
            }

            // A value of -1 means there is no count. Sales win over reviews (评价), and when both
            // are -1 the whole label pair is hidden until notAdvertisement shows it again for a
            // later item.
            if (-1 == mInfo.salesNum)
            {
            	if (-1 == mInfo.feedCount)
            	{
            		mSaleNameView.setVisibility(View.GONE);
            		mSaleCountView.setVisibility(View.GONE);
            	}
            	else
            	{
            		mSaleNameView.setText("评价");
            		mSaleCountView.setText("" + mInfo.feedCount);
            	}
            }
            else
            {
            	mSaleNameView.setText("销量");
            	mSaleCountView.setText("" + mInfo.salesNum);
            }

            mWebSiteValueView.setText(mInfo.websiteName);
            
			if (mInfo.likeCount == 0)
				mLikeText.setText("喜欢");
			else
				mLikeText.setText("" + mInfo.likeCount);
            
			if (mInfo.likeType == 1)
				mLikeImage.setSelected(true);
			else
				mLikeImage.setSelected(false);
			
			// The badge is reset for each product. A tagName that matches none of the four strings
			// leaves it at 0, and the strings are distinct, so at most one branch sets it.
			mProductTagResourceId = 0;
			
			if (mInfo.tagName != null)
			{
				if (mInfo.tagName.equals("新品"))
					mProductTagResourceId = R.drawable.xinpin_tag;
				
				if (mInfo.tagName.equals("白菜价"))
					mProductTagResourceId = R.drawable.baicaijia_tag;
				
				if (mInfo.tagName.equals("热卖"))
					mProductTagResourceId = R.drawable.remai_tag;
				
				if (mInfo.tagName.equals("值得买"))
					mProductTagResourceId = R.drawable.zhidemai_tag;
			}
			
			// Visibility follows tagId and not tagName, so a non-zero tagId with an unknown name
			// still shows the view, with resource 0 handed to display.
			if (mInfo.tagId == 0)
				mProductTagView.setVisibility(View.GONE);
			else
				mProductTagView.setVisibility(View.VISIBLE);
			
			mDisplaying = false;
        }
	}
	
	/**
	 * Used for any non-zero type: only the background and image remain, and every product row is
	 * hidden.
	 */
	private void displayAdvertisement()
	{
		mPriceView.setVisibility(View.GONE);
		mPromoPriceView.setVisibility(View.GONE);
		mLikeImage.setVisibility(View.GONE);
		mLikeText.setVisibility(View.GONE);
		mSaleNameView.setVisibility(View.GONE);
		mSaleCountView.setVisibility(View.GONE);
		mWebSiteNameView.setVisibility(View.GONE);
		mWebSiteValueView.setVisibility(View.GONE);
		mProductTagView.setVisibility(View.GONE);
		mSeparatorView.setVisibility(View.GONE);
	}
	
	private void notAdvertisement()
	{
		mPriceView.setVisibility(View.VISIBLE);
		mPromoPriceView.setVisibility(View.VISIBLE);
		mLikeImage.setVisibility(View.VISIBLE);
		mLikeText.setVisibility(View.VISIBLE);
		mSaleNameView.setVisibility(View.VISIBLE);
		mSaleCountView.setVisibility(View.VISIBLE);
		mWebSiteNameView.setVisibility(View.VISIBLE);
		mWebSiteValueView.setVisibility(View.VISIBLE);
		mProductTagView.setVisibility(View.VISIBLE);
		mSeparatorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads images only once per bind: a second call returns early until hide or setInfo clears
	 * mDisplaying.
	 */
	public void display()
	{
		if (!mDisplaying)
		{
			mDisplaying = true;
		}
	    else
	    	return ;
		
		if (mInfo != null)
		{
			// mScaledUrl is not set anywhere in this class; it is passed straight to the image
			// view.
			mImageView.displayImage(mScaledUrl);
			
	        // The like icon and tag badge are only drawn for products, since advertisements keep
	        // them hidden.
	        if (mInfo.type == 0)
	        {
				if (mInfo.likeType == 1)
					mLikeImage.setSelected(true);
				else
					mLikeImage.setSelected(false);
				
	        	mProductTagView.displayImage(mProductTagResourceId, false);
	        }
		}
	}

	/**
	 * Releases the images only when they were displayed, and clears the flag so the next display
	 * reloads them.
	 */
	public void hide()
	{
		if (mDisplaying)
		{
	        mDisplaying = false;
	        
	        mImageView.hide();
	        mLikeImage.hide();
	        mProductTagView.hide();
		}
	}

	/**
	 * Unregisters from NetworkManager first, so a like response that arrives afterwards is not
	 * delivered to this torn-down cell through that listener list.
	 */
	public void destroy()
	{
        NetworkManager.getInstance().removeNetworkListener(this);
        
        mImageView.destroy();
        mLikeImage.destroy();
        mProductTagView.destroy();
    }

	/**
	 * A user who is not logged in is sent to LoginPage and nothing else changes. Otherwise
	 * likeType 2 sends a like (collect type 1) and likeType 1 sends an unlike (collect type 2).
	 */
	private void clickLikeImage()
	{
		// 判断用户是否已经登陆
		if (!ConfigManager.getInstance().isUserLoginNow())
		{
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
		}
		else
		{
			// Any likeType other than 1 or 2 sends no request, but still falls through to the
			// count update, the ConfigManager sync, the page state change and the animation below.
			int likeStatus = mInfo.likeType;
			
			// 未收藏状态
			if (likeStatus == 2)
			{
				LikeRequest request = new LikeRequest(this);
				request.setProductId(mInfo.sourceId);
				request.setWebSite(mInfo.website);
				request.setTtsId(mInfo.ttsId);
				request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
				request.setCollectType(1);
				NetworkManager.getInstance().sendNetworkRequest(request);

				// Local state and the icon change right away, without waiting for the response.
				// onNetworkCallback puts them back on a network error or a status other than
				// "true".
				mInfo.likeType = 1;
				mInfo.likeCount++;
				
				mLikeImage.setSelected(true);
			}
			// 收藏状态
			else if (likeStatus == 1)
			{
				LikeRequest request = new LikeRequest(this);
				request.setProductId(mInfo.sourceId);
				request.setWebSite(mInfo.website);
				request.setTtsId(mInfo.ttsId);
				request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
				request.setCollectType(2);
				NetworkManager.getInstance().sendNetworkRequest(request);

				mInfo.likeType = 2;
				// Example: a liked item with count 5 drops to 4. If it reaches 0, the text below
				// shows 喜欢 instead of 0.
				mInfo.likeCount--;
				
				mLikeImage.setSelected(false);
			}
			
            if (mInfo.likeCount == 0)
                mLikeText.setText("喜欢");
            else
                mLikeText.setText("" + mInfo.likeCount);
            
            // Pushes the new state to ConfigManager by ttsId so other holders of the same product
            // can pick it up, then calls changeState(1) on the page manager.
            ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsId, mInfo.likeType, mInfo.likeCount);
            PageManager.getInstance().changeState(1);
            
            startLikeAnimation();
		}
	}
	
	/**
	 * Builds parameters for the page that matches mInfo.type, displays it, then logs one click
	 * event. For any type not handled here, page stays null when it is passed to displayPage.
	 */
	private void clickView()
	{
        HashMap<String, Object> params = new HashMap<String, Object>();
        Page page = null;
    	switch (mInfo.type)
    	{
    		// 商品
    		case 0:
    			// Products open ProductDetailPage with the bound ids, the cell's page tag, page id
    			// and product key, and refPage "1".
    			params.put("create", true);
    			params.put("ttsId", mInfo.ttsId);
        		params.put("pageTag", mPageTag);
        		params.put("pageId", mPageId);
        		params.put("pageKey", mProductKey);
        		params.put("sourceid", mInfo.sourceId);
        		params.put("categoryid", mInfo.cid);
        		params.put("website", mInfo.website);
        		params.put("scrollPage", true);
        		params.put("refPage", "1");	
    			page = PageManager.getInstance().createPage("ProductDetailPage", params);
    			break;
    		// 专题
    		case 2:
    			params.put("subjectTitle", mInfo.adTitle);
    			params.put("topicId", mInfo.ztId);
    			page = PageManager.getInstance().createPage("SubjectPage", params);
    			break;
            // 分类产品列表
    		case 3:
    			// Types 3 wrap the advertisement title, category id and category type in a new
    			// CategoryInfo for the product list page, with refchannel 3.
    			CategoryInfo categoryInfo = new CategoryInfo();
    			categoryInfo.cateName3 = mInfo.adTitle;
    			categoryInfo.id = mInfo.cId;
    			categoryInfo.type = mInfo.cType;
    			if (categoryInfo != null)
    			{
    				params.put("category", categoryInfo);
    				params.put("refchannel", 3);
    				page = PageManager.getInstance().createPage("NavigationProductListPage", params);
    			}
    			break;
    		// 内连
    		case 4:
    			params.put("httpUrl", mInfo.url);
    			params.put("name", mInfo.adTitle);
    			params.put("shareUrl", mInfo.shareUrl);
    			params.put("ref", 1);
    			page = PageManager.getInstance().createPage("BrowserPage", params);
    			break;

            // 淘团购
    		case 7:
                // The group-buy ids are turned into strings by concatenation with "", so a
                // tuanType of 12 is passed as "12".
                params.put("TuanGouId", "" + mInfo.tuanType);
                params.put("TuanGouSortType", "" + mInfo.sortType);
                params.put("TopId", mInfo.firstIds);
                page = PageManager.getInstance().createPage("TuanGouListPage", params);
                break;
    			
			default:
				break;
    	}

        PageManager.getInstance().displayPage(page);
        //统计埋点
        if (mInfo.type != 0) {
            if (ConfigManager.getInstance().getPredilectionSex().equals("0")) {
                HashMap<String, String> map = new HashMap<String, String>();
                StatisticsManager.getInstance().addStatistics("v2_8_0_single_ads_female_click", map, false);
            }else{
                HashMap<String, String> map = new HashMap<String, String>();
                StatisticsManager.getInstance().addStatistics("v2_8_0_single_ads_male_click", map, false);
            }
        }else{
            HashMap<String, String> map = new HashMap<String, String>();
            // int plus String concatenates, so id 5 and name "A" give the tab value "5A".
            map.put("tab", mAiGuangId + mAiGuangName);
            StatisticsManager.getInstance().addStatistics("v2_8_1_single_flow_click", map, false);
        }
	}

	@Override
	public void onClick(View v)
	{
		// The cell itself opens the item; the like icon and like count share one handler, so a tap
		// on either toggles the like.
		if (v == this)
		{
			clickView();
		}
		else if (v == mLikeImage || v == mLikeText)
		{
			clickLikeImage();
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request)
	{
		// Any failed request shows a generic toast. The like state changed in clickLikeImage is
		// put back on a network error or a status other than "true".
		if (request.isNetworkException())
		{
			// The toast uses the application context, so it does not depend on this view still
			// being attached.
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			if (request instanceof LikeRequest)
			{
				revertLike((LikeRequest) request);
			}
		}
		else if (request instanceof LikeRequest)
		{
			LikeRequest response = (LikeRequest) request;
			if (!"true".equals(response.status))
			{
				revertLike(response);
			}

			// The score message is shown for like requests (collect type 1) even when the status
			// was not "true" and the like was just rolled back.
			if (response.getCollectType() == 1 && response.scoreMsg != null && !response.scoreMsg.equals(""))
			{
				Toast.makeText(SystemTools.getInstance().getAppContext(), response.scoreMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Undoes what clickLikeImage did for this request's collect type. Example: count 4, a like
	 * moves it to 5, and a failed like sets likeType 2 and brings it back to 4. A failed unlike
	 * sets likeType 1 and adds one back.
	 */
	private void revertLike(LikeRequest request)
	{
		mInfo.likeType = request.getCollectType() == 1 ? 2 : 1;
		mInfo.likeCount += mInfo.likeType == 1 ? 1 : -1;
		mLikeImage.setSelected(mInfo.likeType == 1);
		mLikeText.setText(mInfo.likeCount == 0 ? "喜欢" : "" + mInfo.likeCount);
		// The rollback is synced to ConfigManager as well, so the stored state matches the cell
		// again.
		ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsId, mInfo.likeType, mInfo.likeCount);
	}
	
    private void createBackground(Context context)
    {
        mBackground = new RelativeLayout(context);
        
        // LinearLayout params imply the parent lays out children linearly. The 7-unit margins on
        // all sides leave a gap between neighbouring cards.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
        lp.leftMargin = PxTools.px(7);
        lp.topMargin = PxTools.px(7);
        lp.rightMargin = PxTools.px(7);
        lp.bottomMargin = PxTools.px(7);
        mBackground.setLayoutParams(lp);
        mBackground.setBackgroundResource(R.drawable.bg_shape);
        addView(mBackground);
    }

    private void createImageView(Context context)
    {
        mImageView = new TTSImageView(context);
        
        RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.WRAP_CONTENT);
        // One raw pixel on each side, not PxTools-scaled, leaves a thin rim of the bg_shape
        // background showing around the image.
        image_lp.leftMargin = 1;
        image_lp.rightMargin = 1;
        image_lp.topMargin = 1;
        image_lp.bottomMargin = 1;
        mImageView.setLayoutParams(image_lp);
        mImageView.setId(IMAGE_VIEW_ID);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBackground.addView(mImageView);
    }
    
    private void createPriceView(Context context)
    {
    	mPromoPriceView = new TextView(context);
        
        // The price row is 56 units tall directly under the image; the promo price sits at the
        // left and the original price sits to its right.
        RelativeLayout.LayoutParams promo_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(56));
        promo_lp.leftMargin = PxTools.px(16);
        promo_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        mPromoPriceView.setLayoutParams(promo_lp);
        mPromoPriceView.setTextColor(Color.parseColor("#ea5250"));
        mPromoPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
        mPromoPriceView.setSingleLine(true);
        mPromoPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mPromoPriceView.setId(PROMO_PIRCE_VIEW_ID);
        mBackground.addView(mPromoPriceView);
        
        mPriceView = new TextView(context);
        
        RelativeLayout.LayoutParams price_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(56));
        price_lp.leftMargin = PxTools.px(8);
        price_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        price_lp.addRule(RelativeLayout.RIGHT_OF, PROMO_PIRCE_VIEW_ID);
        mPriceView.setLayoutParams(price_lp);
        mPriceView.setTextColor(Color.parseColor("#9c9c9c"));
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
        mPriceView.setSingleLine(true);
        mPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Adds strike-through to the paint's existing flags instead of replacing them, so the
        // flags already set on the paint are kept.
        mPriceView.getPaint().setFlags(mPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mBackground.addView(mPriceView);
    }
    
    private void createLikeView(Context context)
    {
    	//喜欢
    	mLikeText = new TextView(context);
    	
        RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(56));
        // This margin is converted through SystemTools.changePixels, while the other sizes in this
        // class go through PxTools.px.
        like_lp.rightMargin = SystemTools.getInstance().changePixels(13);
        like_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        like_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLikeText.setLayoutParams(like_lp);
        mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
        mLikeText.setTextColor(Color.parseColor("#999999"));
        mLikeText.setIncludeFontPadding(false);
        mLikeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mLikeText.setId(LIKE_TEXT_VIEW_ID);
        mLikeText.setOnClickListener(this);
        mBackground.addView(mLikeText);
    	
        mLikeImage = new TTSSelectedImageView(context);
        
        // The like icon sits left of the count in the same 56-tall row. Padding of 10 and 19
        // inside the 41x56 box leaves 21x18 for the drawable.
        RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(PxTools.px(41), PxTools.px(56));
        image_lp.addRule(RelativeLayout.LEFT_OF, LIKE_TEXT_VIEW_ID);
        image_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        mLikeImage.setLayoutParams(image_lp);
        mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
        mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
        mLikeImage.setPadding(PxTools.px(10), PxTools.px(19), PxTools.px(10), PxTools.px(19));
        mLikeImage.setSelected(false);
        mLikeImage.setOnClickListener(this);
        mBackground.addView(mLikeImage);
    }
    
    private void createSaleView(Context context)
    {
        mSaleNameView = new TextView(context);
        
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(46));
        name_lp.leftMargin = PxTools.px(16);
        // The 56 top margin drops this row below the 56-tall price row, which is also anchored
        // under the image.
        name_lp.topMargin = PxTools.px(56);
        name_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        mSaleNameView.setLayoutParams(name_lp);
        mSaleNameView.setTextColor(Color.parseColor("#999999"));
        mSaleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
        mSaleNameView.setSingleLine(true);
        mSaleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mSaleNameView.setId(SALE_NAME_VIEW_ID);
        mSaleNameView.setText("销量");
        mBackground.addView(mSaleNameView);
        
        mSaleCountView = new TextView(context);
        
        RelativeLayout.LayoutParams count_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(46));
        count_lp.leftMargin = PxTools.px(8);
        count_lp.topMargin = PxTools.px(56);
        count_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        count_lp.addRule(RelativeLayout.RIGHT_OF, SALE_NAME_VIEW_ID);
        mSaleCountView.setLayoutParams(count_lp);
        mSaleCountView.setTextColor(Color.parseColor("#ea5250"));
        mSaleCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
        mSaleCountView.setSingleLine(true);
        mSaleCountView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mBackground.addView(mSaleCountView);
    }
    
    private void createWebSiteView(Context context)
    {
    	// The website value is pinned to the right edge, and the 来自 label is placed LEFT_OF it, so
    	// the label moves as the site name grows.
    	mWebSiteValueView = new TextView(context);
        
        RelativeLayout.LayoutParams value_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(46));
        value_lp.rightMargin = PxTools.px(16);
        value_lp.topMargin = PxTools.px(56);
        value_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        value_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mWebSiteValueView.setLayoutParams(value_lp);
        mWebSiteValueView.setTextColor(Color.parseColor("#ea5250"));
        mWebSiteValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
        mWebSiteValueView.setSingleLine(true);
        mWebSiteValueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mWebSiteValueView.setId(WEB_SITE_VIEW_ID);
        mBackground.addView(mWebSiteValueView);
        
        mWebSiteNameView = new TextView(context);
        
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(46));
        name_lp.rightMargin = PxTools.px(8);
        name_lp.topMargin = PxTools.px(56);
        name_lp.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        name_lp.addRule(RelativeLayout.LEFT_OF, WEB_SITE_VIEW_ID);
        mWebSiteNameView.setLayoutParams(name_lp);
        mWebSiteNameView.setTextColor(Color.parseColor("#999999"));
        mWebSiteNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
        mWebSiteNameView.setSingleLine(true);
        mWebSiteNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mWebSiteNameView.setText("来自");
        mBackground.addView(mWebSiteNameView);
    }
    
    private void createProductTagView(Context context)
    {
    	mProductTagView = new TTSImageView(context);
    	
    	// Without a BELOW rule the badge sits at the top of the background over the image. FIT_END
    	// keeps the drawable's aspect ratio and pushes it toward the end of the 34-tall strip.
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(34));
    	lp.leftMargin = PxTools.px(16);
    	mProductTagView.setLayoutParams(lp);
    	mProductTagView.setScaleType(ImageView.ScaleType.FIT_END);
    	// The badge starts hidden, and only setInfo shows it for a product with a non-zero tagId.
    	mProductTagView.setVisibility(View.GONE);
    	mBackground.addView(mProductTagView);
    }
    
    private void createSeparatorView(Context context)
    {
    	mSeparatorView = new View(context);
    	
    	// A 1-pixel line pinned to the bottom and lifted by 46, the same height as the sales and
    	// website row, so it sits above that row.
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, 1);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lp.leftMargin = PxTools.px(16);
        lp.rightMargin = PxTools.px(16);
        lp.bottomMargin = PxTools.px(46);
    	mSeparatorView.setLayoutParams(lp);
    	mSeparatorView.setBackgroundColor(Color.parseColor("#dadada"));
    	mBackground.addView(mSeparatorView);
    }
    
    private void startLikeAnimation()
    {
    	// Clearing the running animation first lets quick repeated taps restart the pulse from
    	// scale 1.
    	mLikeImage.clearAnimation();
    	// Scales 1 to 1.5 over 200 ms, then back over 100 ms in onAnimationEnd. The pivot (20, 28),
    	// about the centre of the 41x56 box, is scaled through PxTools like the box.
    	ScaleAnimation animationScale = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.ABSOLUTE, PxTools.px(20), Animation.ABSOLUTE, PxTools.px(28));
		animationScale.setDuration(200);
		animationScale.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Pivot values must match the first animation's, or the icon would jump between
                // the two stages.
                ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.ABSOLUTE, PxTools.px(20), Animation.ABSOLUTE, PxTools.px(28));
                animationScale.setDuration(100);
                mLikeImage.startAnimation(animationScale);
            }
            
        });
		mLikeImage.startAnimation(animationScale);
    }

    /**
     * Fades the image in with the test_fade_in resource. Alpha is set to 255, the full value on
     * the 0–255 ImageView scale, as the fade starts, so the image is fully opaque and the
     * animation alone controls the fade.
     */
    public void onImageDisplayed()
    {
		Animation ani = AnimationUtils.loadAnimation(SystemTools.getInstance().getAppContext(), R.anim.test_fade_in);
		ani.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation)
			{
				mImageView.setAlpha(255);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
		});
        mImageView.startAnimation(ani);
    }
}
