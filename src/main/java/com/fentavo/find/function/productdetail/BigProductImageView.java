/*
 * Shows one product as a detail header: a large image with a price and sales overlay and a like
 * button, then the title, a same-style comparison count, a buy button, optional tags and a bottom
 * separator line. setInfo fills every child from a ProudctDetailInfo, sizes the image, and either
 * reuses a cached same-style list or asks for one over the network. onNetworkCallback receives
 * those answers and like answers. Like clicks change the shared info at once and are rolled back
 * if the server refuses them. display, hide and destroy pass the image lifecycle on to the image
 * children, and mDisplaying keeps repeated display or hide calls from doing the work twice.
 */
package com.fentavo.find.function.productdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.fentavo.find.R;
import com.fentavo.find.function.productdetail.info.ProudctDetailInfo;
import com.fentavo.find.function.productdetail.info.TongKuanProductInfo;
import com.fentavo.find.function.productdetail.request.TongKuanListRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Registers itself as the click listener for its children and as the listener for the network
 * requests it sends, so every answer comes back through onNetworkCallback.
 */
public class BigProductImageView extends RelativeLayout implements
        TTSCommonViewInterface, View.OnClickListener, TTSTouchImageView.Callback,
        NetworkListener {

    /**
     * These fixed ids are the anchors for RelativeLayout.BELOW rules: title below image,
     * same-style and buy views below title, tags below buy button, separator below tags.
     */
    private static final int IMAGE_VIEW_ID = 1000;
    private static final int TITLE_VIEW_ID = 1001;
    private static final int BUY_VIEW_ID = 1002;
    private static final int TAG_VIEW_ID = 1003;

    private TTSImageView mImageView = null;

    private TextView mPriceAndSalesView = null;
    private TTSSelectedImageView mLikeImage = null;

    private TextView mTitleView = null;
    private TextView mTongKuanNumView = null;
    private TTSImageView mTongKuanImageView = null;

    private TTSTouchImageView mBuyButton = null;

    private ProductTagView mProductTagView = null;
    private MySeperatorView mSeparatorView = null;

    /**
     * Shared with the rest of the app: like and same-style updates are written into this object as
     * well as into the views, and display reads them back from it.
     */
    private ProudctDetailInfo mInfo = null;

    /**
     * The page tag and id find the owning Page for click logs and for the Activity; mFromPageKey
     * is one of the two keys under which the same-style list is cached.
     */
    private String mPageTag = null;
    private int mPageId = 0;
    private String mFromPageKey = null;

    /**
     * True between display and hide; setInfo clears it so that display reloads the images for new
     * data.
     */
    private boolean mDisplaying = false;

    /**
     * Holds only the latest same-style request, so that an answer to an older request, sent for
     * earlier data, is ignored.
     */
    private TongKuanListRequest mTongKuanRequest = null;

    public BigProductImageView(Context context, String pageTag, int pageId,
            String fromPageKey) {
        super(context);

        mPageTag = pageTag;
        mPageId = pageId;
        mFromPageKey = fromPageKey;

        // Children are added in this order and RelativeLayout draws them in the same order, so the
        // price overlay and like button, added after the image, are drawn on top of it.
        createImageView(context);

        createPriceAndSalesView(context);
        createLikeView(context);

        createTitleView(context);

        createTongKuanView(context);
        createBuyButton(context);
        createProductTagView(context);

        createSeparatorView(context);
    }


    @Override
    public void setInfo(Object object) {
        if (object != null) {
            mInfo = (ProudctDetailInfo) object;
            // countImageInfo must run before resetLayout, which reads displayWidth and
            // displayHeight to size the image and place the overlays.
            mInfo.countImageInfo();
            resetLayout();
            
            // A value of -1 marks a missing figure. Sales win over feedback count, and if both are
            // -1 only the price is shown; for example sales -1 and feedbackCount 12 gives the
            // price followed by the review label and 12.
            if (mInfo.sales != -1) {
                mPriceAndSalesView.setText("￥ "+mInfo.price+"    |    销量   "+mInfo.sales);
            } else if (mInfo.feedbackCount != -1) {
                mPriceAndSalesView.setText("￥ "+mInfo.price+"    |    评价  "+mInfo.feedbackCount);
            } else {
                mPriceAndSalesView.setText("￥ "+ mInfo.price);
            }
            
            mTitleView.setText(mInfo.title);
            
            if (mInfo.likeType == 1) {
                mLikeImage.setSelected(true);
            } else {
                mLikeImage.setSelected(false);
            }
            
            // The same-style views stay hidden until a count is known, and clearing
            // mTongKuanRequest makes the callback ignore an answer still pending from earlier
            // data.
            mTongKuanNumView.setVisibility(View.INVISIBLE);
            mTongKuanImageView.setVisibility(View.INVISIBLE);
            mTongKuanRequest = null;
            // A list already on the info, such as one read from the cache, is shown at once; only
            // a null list sends a network request.
            if(mInfo.sameList != null){
            	setSameInfo(mInfo.sameCount ,mInfo.sameList);
            }else{
            	sendTongKuanListRequest();
            } 
            
            
            // Without tags the tag view is INVISIBLE, so it still holds its place as the
            // separator's anchor.
            if(mInfo.tags != null && !mInfo.tags.isEmpty()){
            	mProductTagView.setInfo(mInfo.tags);
            	mProductTagView.setVisibility(VISIBLE);
            } else {
            	mProductTagView.setVisibility(INVISIBLE);
            }
            mSeparatorView.setVisibility(VISIBLE);
            
            // Forces display to run its body even if this view was already showing earlier data.
            mDisplaying = false;
            display();
        }
    }

    /**
     * Writes the count and list back into mInfo, so that display and onClickTongKuanView see them,
     * and then shows the two same-style views.
     */
    private void setSameInfo(int count,LinkedList<TongKuanProductInfo> sameList){
    	
    	if(mInfo != null){
    		mInfo.sameCount = count;
    		mInfo.sameList = sameList;
    		
    		mTongKuanNumView.setVisibility(VISIBLE);
    		mTongKuanImageView.setVisibility(VISIBLE);
    		// A count of 0 greys the label and removes its click listener, so the comparison page
    		// cannot be opened for an empty list even if a list object exists.
    		if(mInfo.sameCount != 0){
    			mTongKuanNumView.setTextColor(Color.parseColor("#ea5862"));    			
    			mTongKuanNumView.setText("同款比价 "+ mInfo.sameCount + "件");    			
    			mTongKuanNumView.setOnClickListener(this);
    			mTongKuanImageView.displayImage(R.drawable.product_detail_tk_r ,false);
    		}else{
    			mTongKuanNumView.setTextColor(Color.parseColor("#d5d5d5"));    			
    			mTongKuanNumView.setText("同款比价 0件");
    			mTongKuanNumView.setOnClickListener(null);
				mTongKuanImageView.displayImage(R.drawable.product_detail_tk, false);
			}
    		
    		
    	}
    }
    
    @Override
    public void display() {
        // Repeated calls without hide in between do nothing, so images are not loaded again.
        if (!mDisplaying) {
            mDisplaying = true;
            if (mInfo != null) {
                mImageView.displayImage(mInfo.scaledImgUrl);

                if (mInfo.likeType == 1) {
                    mLikeImage.setSelected(true);
                } else {
                    mLikeImage.setSelected(false);
                }
                
                // The icon follows sameCount the same way setSameInfo chose it, so the colour is
                // right again after hide has released it.
                if (mInfo.sameCount != 0) {
                    mTongKuanImageView.displayImage(R.drawable.product_detail_tk_r ,false);
                }else{
                    mTongKuanImageView.displayImage(R.drawable.product_detail_tk, false);
                }
                mBuyButton.display();
            }
        }
    }

    @Override
    public void hide() {
        // Only releases the image children. Text views and mInfo stay as they are, so display can
        // restore everything later.
        if (mDisplaying) {
            mDisplaying = false;

            mImageView.hide();
            mLikeImage.hide();
            mTongKuanImageView.hide();
            mBuyButton.hide();
        }
    }

    @Override
    public void destroy() {
        // After this the view stops receiving network callbacks for requests it still has in
        // flight.
        NetworkManager.getInstance().removeNetworkListener(this);

        mImageView.destroy();
        mLikeImage.destroy();
        mTongKuanImageView.destroy();
        mBuyButton.destroy();
    }

    @Override
    public void onClick(View view) {
        // Image clicks for the two known website values open the item in the SDK item page and
        // skip the browser; any other or null website falls back to opening mInfo.url.
        if (mImageView == view) {
            if(mInfo.website != null){
            	if(mInfo.website.equals("tmall")) {
            		// "tmall" maps to item type 2 and "taobao" to type 1 in the SDK call.
            		showTaokeItemDetailByItemId(2, mInfo.sourceId);
            		return;
            	} else if(mInfo.website.equals("taobao")) { 
            		showTaokeItemDetailByItemId(1, mInfo.sourceId);
            		return;
            	} 
            }
            onClickImageView();
        } else if (mLikeImage == view) {
            // A click log goes to the owning page with cType "2" for like, "1" for buy and "3" for
            // same-style; image clicks and SDK-routed buy clicks send no log.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("createClickLog", true);
            params.put("cType", "2");
            Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
            if(page != null){
            	page.onReceivePageParams(params);
            }
            onClickLikeImageView();
        } else if (mBuyButton == view) {
        	if(mInfo.website != null){
            	if(mInfo.website.equals("tmall")) {
            		showTaokeItemDetailByItemId(2, mInfo.sourceId);
            		return;
            	} else if(mInfo.website.equals("taobao")) { 
            		showTaokeItemDetailByItemId(1, mInfo.sourceId);
            		return;
            	} 
            }
            
            // Reached only when the website is not one of the two SDK-routed values, so the log is
            // written just for clicks that open the browser.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("createClickLog", true);
            params.put("cType", "1");
            Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
            if(page != null){
            	page.onReceivePageParams(params);
            }
            onClickBuyButton();
        } else if(mTongKuanNumView == view){
        	HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("createClickLog", true);
            params.put("cType", "3");
            Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
            if(page != null){
            	page.onReceivePageParams(params);
            }
        	onClickTongKuanView();
        }

    }

    /**
     * Opens the item through the SDK's item service. A null urlId does nothing, and without a
     * resolvable owning Page there is no Activity, so the call is skipped.
     */
    private void showTaokeItemDetailByItemId(int type, String urlId) {
    	 if(urlId != null){

          	TaeWebViewUiSettings settings = new TaeWebViewUiSettings();
          	settings.title = "商品详情页";
          	 
       		TaokeParams taokeParams = new TaokeParams();
       		taokeParams.pid = "YOUR_TAOKE_PID";
       		taokeParams.unionId = "null";
       	

    		// A sourceId that is not a number leaves itemId at 0, and the SDK is still called with
    		// that value.
    		long itemId = 0;
			try {
				itemId = Long.parseLong(urlId);
			} catch (Exception exception){
			}
			
       		// The SDK call needs an Activity. It is taken from this view's own page, since the view's
       		// Context is the application's.
       		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
       		if (page == null) {
       			return;
       		}
       		Activity activity = page.getActivity();
       		
       		ItemService itemService = AlibabaSDK.getService(ItemService.class);       		
       		// The callback only shows toasts: one for a successful payment, and for failure one
       		// message for the query-order-exception code and another for every other code.
       		itemService.showTaokeItemDetailByItemId(activity,new TradeProcessCallback(){
				
				@Override
				public void onPaySuccess(TradeResult tradeResult) {
					Toast.makeText(SystemTools.getInstance().getAppContext(), "支付成功", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(int code, String msg) {
					 if ( code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code ) {
				            Toast.makeText(SystemTools.getInstance().getAppContext(), "确认交易订单失败", Toast.LENGTH_SHORT).show();
				        } else {
				            Toast.makeText(SystemTools.getInstance().getAppContext(), "交易取消", Toast.LENGTH_SHORT).show();
				        }                 
				}
				}, settings, itemId, type, null, taokeParams );
       		
        }
    }
   
    /*
     * request part
     */

    public void sendTongKuanListRequest() {
        // Without info there is no ttsid to ask about, so nothing is sent.
        if (mInfo != null) {
            TongKuanListRequest request = new TongKuanListRequest(this);
            request.setProductId(mInfo.ttsid);
            mTongKuanRequest = request;
            NetworkManager.getInstance().sendNetworkRequest(request);
        }
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // Network failures are dropped without a toast. An optimistic like change is put back on
        // a network error (which leaves status null) or a status other than "true".
        if (request instanceof LikeRequest && !"true".equals(((LikeRequest) request).status)) {
            revertLike((LikeRequest) request);
        }
        // The points message from a like answer is shown only when the request did not fail on the
        // network and the message is neither null nor empty.
        if (!request.isNetworkException()) {
            if (request instanceof LikeRequest) {
                LikeRequest response = (LikeRequest) request;
                if (response.scoreMsg!=null && !response.scoreMsg.equals("")) {
                    Toast.makeText(
                            SystemTools.getInstance().getAppContext(),
                            response.scoreMsg, Toast.LENGTH_SHORT).show();
                }
            }
            if (request instanceof TongKuanListRequest) {
                TongKuanListRequest response = (TongKuanListRequest)request;

            	// A null list, or a response to a request other than the latest one, leaves the
            	// TongKuan views as they are. Otherwise the list is cached under mFromPageKey and
            	// ttsid, then shown.
            	if(response == mTongKuanRequest && response.sameList != null){   
            		//cache value
            		ConfigManager.getInstance().setProductDetailInfoSameList(mFromPageKey, mInfo.ttsid, response.sameCount, response.sameList);
            		//change layout
            		setSameInfo(response.sameCount, response.sameList);
            	}
            }
        }
    }


    /**
     * Undoes the optimistic flip from the collectType that was sent. For collectType 1 (a like),
     * likeType goes back to 2 and the count drops by one, so 11 returns to 10; for collectType 2,
     * likeType goes back to 1 and the count rises by one. The restored state is then cached again
     * by ttsid.
     */
    private void revertLike(LikeRequest request) {
        mInfo.likeType = request.getCollectType() == 1 ? 2 : 1;
        mInfo.likeCount += mInfo.likeType == 1 ? 1 : -1;
        mLikeImage.setSelected(mInfo.likeType == 1);
        ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsid, mInfo.likeType, mInfo.likeCount);
    }

    private void onClickTongKuanView() {
        // Opens the comparison page only when there is something to show, matching the greyed,
        // unclickable label that setSameInfo sets for a zero count.
        if (mInfo != null && mInfo.sameCount != 0 && mInfo.sameList != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            
            params.put("list", mInfo.sameList);
            

            Page page = PageManager.getInstance().createPage("TongkuanListPage", params);
            PageManager.getInstance().displayPage(page);
            
        }
    }
    
    /**
     * Opens mInfo.url in the in-app browser page; a null url makes the click do nothing.
     */
    private void onClickImageView() {
        if (mInfo != null && mInfo.url != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("httpUrl", mInfo.url);
            params.put("name", "商品详情");
            Page page = PageManager.getInstance().createPage("BrowserPage", params);
            PageManager.getInstance().displayPage(page);
        }
    }

    /**
     * Same browser route as an image click, used when the website is not routed to the SDK.
     */
    private void onClickBuyButton() {
        if (mInfo != null && mInfo.url != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("httpUrl", mInfo.url);
            params.put("name", "商品详情");
            Page page = PageManager.getInstance().createPage("BrowserPage", params);
            PageManager.getInstance().displayPage(page);
        }
    }

    /**
     * Not logged in opens LoginPage and changes nothing. Otherwise the like is applied
     * optimistically: count, likeType and icon flip before the server answers, and
     * onNetworkCallback rolls them back if the request fails or is refused. likeType 2 sends
     * collectType 1, likeType 1 sends collectType 2. Any other likeType sends no request but still
     * republishes the unchanged state below.
     */
    private void onClickLikeImageView() {
        if (mInfo != null) {
            if (!ConfigManager.getInstance().isUserLoginNow()) {
                Page page = PageManager.getInstance().createPage("LoginPage", null);
                PageManager.getInstance().displayPage(page);
            } else {
                HashMap<String, String> postParams = new HashMap<String, String>();
                postParams.put("ttsId", String.valueOf(mInfo.ttsid));
                postParams.put("sourceId", mInfo.sourceId);
                
                int typeNow = mInfo.likeType;
                int countNow = mInfo.likeCount;
                // like type: 1 = liked, 2 = not liked
                if (typeNow == 2) {
                    LikeRequest request = new LikeRequest(this);
                    request.setType(7);
                    request.setProductId(mInfo.sourceId);
                    request.setWebSite(mInfo.website);
                    request.setTtsId(mInfo.ttsid);
                    request.setCollectType(1);
                    request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
                    NetworkManager.getInstance().sendNetworkRequest(request);

                    // The count and icon change right after the request is sent, before any
                    // answer; onNetworkCallback uses the request's collectType to undo this.
                    countNow++;
                    mInfo.likeCount = countNow;
                    mInfo.likeType = 1;
                    mLikeImage.setSelected(true);
                } else if (typeNow == 1) {
                    LikeRequest request = new LikeRequest(this);
                    request.setType(7);
                    request.setProductId(mInfo.sourceId);
                    request.setWebSite(mInfo.website);
                    request.setTtsId(mInfo.ttsid);
                    request.setCollectType(2);
                    request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
                    NetworkManager.getInstance().sendNetworkRequest(request);

                    countNow--;
                    mInfo.likeCount = countNow;
                    mInfo.likeType = 2;
                    mLikeImage.setSelected(false);
                }
                // Runs for every logged-in click, even when likeType is neither 1 nor 2. It stores
                // the state by ttsid, passes state 1 to the page manager and asks for fresh user
                // info.
                ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsid, mInfo.likeType, mInfo.likeCount);
                PageManager.getInstance().changeState(1);
                UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
            }
        }
    }

    /*
     * create ui part
     */

    private void resetLayout() {
        // Without both image dimensions the image keeps its default layout, and the overlays and
        // buy button stay hidden.
        if (mInfo.displayWidth != 0 && mInfo.displayHeight != 0) {
            RelativeLayout.LayoutParams params1 = new LayoutParams(
                    mInfo.displayWidth, mInfo.displayHeight);
            mImageView.setLayoutParams(params1);
            
            RelativeLayout.LayoutParams params2 = new LayoutParams(PxTools.px(320), PxTools.px(60));
            // The 60-high overlay ends 30 above the image's bottom edge. For example, with
            // displayHeight 600 and px(90) giving 90, it spans 510 to 570.
            params2.topMargin = mInfo.displayHeight - PxTools.px(90);
            mPriceAndSalesView.setLayoutParams(params2);
            mPriceAndSalesView.setVisibility(View.VISIBLE);
            
            // Placed in the same row as the price overlay but at the right edge, so the two sit
            // side by side over the image.
            RelativeLayout.LayoutParams params4 = new LayoutParams(PxTools.px(60),PxTools.px(60));
            params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params4.topMargin = mInfo.displayHeight - PxTools.px(90);
            params4.rightMargin = PxTools.px(20);
            mLikeImage.setLayoutParams(params4);
            mLikeImage.setVisibility(View.VISIBLE);
            
            // The buy button is revealed here, not in setInfo, so it only appears once the image
            // has a known size.
            mBuyButton.setVisibility(VISIBLE);
        }
    }

    private void createImageView(Context context) {
        mImageView = new TTSImageView(context);
        LayoutParams params = new LayoutParams(PxTools.MATCH_PARENT,
                PxTools.WRAP_CONTENT);
        mImageView.setLayoutParams(params);
        // Fills the width and crops rather than distorts until resetLayout sets the exact size
        // from the info.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setId(IMAGE_VIEW_ID);
        mImageView.setOnClickListener(this);
        addView(mImageView);
    }
    
    private void createPriceAndSalesView(Context c){
        mPriceAndSalesView = new TextView(c);
        // The text sits on a semi-transparent black band so it stays readable over the product
        // image.
        mPriceAndSalesView.setBackgroundColor(Color.parseColor("#70000000"));
        mPriceAndSalesView.setVisibility(View.GONE);
        mPriceAndSalesView.setTextColor(Color.parseColor("#ffffff"));
        mPriceAndSalesView.setSingleLine(true);
        mPriceAndSalesView.setGravity(Gravity.CENTER);
        mPriceAndSalesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
        mPriceAndSalesView.setIncludeFontPadding(false);
        addView(mPriceAndSalesView);
    }

    private void createLikeView(Context context) {
        mLikeImage = new TTSSelectedImageView(context);
        mLikeImage.setSelectedResourceId(R.drawable.shangpin_detail_like1);
        mLikeImage.setUnselectedResourceId(R.drawable.shangpin_detail_like2);
        mLikeImage.setPadding(PxTools.px(12), PxTools.px(15), PxTools.px(12), PxTools.px(15));
        mLikeImage.setOnClickListener(this);
        mLikeImage.setBackgroundResource(R.drawable.like_shape_all);
        // Starts as GONE and becomes visible only through resetLayout, after the image has a size.
        mLikeImage.setVisibility(View.GONE);
        addView(mLikeImage);
    }

    private void createTitleView(Context context) {
        mTitleView = new TextView(context);
        LayoutParams params = new LayoutParams(PxTools.MATCH_PARENT,
                PxTools.WRAP_CONTENT);
        // Anchored below the image by IMAGE_VIEW_ID, so the title moves down when resetLayout sets
        // the image height.
        params.addRule(RelativeLayout.BELOW, IMAGE_VIEW_ID);
        params.leftMargin = PxTools.px(24);
        params.rightMargin = PxTools.px(24);
        params.topMargin = PxTools.px(24);
        mTitleView.setLayoutParams(params);
        mTitleView.setId(TITLE_VIEW_ID);
        mTitleView.setTextColor(Color.parseColor("#000000"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
        mTitleView.setIncludeFontPadding(false);
        addView(mTitleView);
    }

    private void createTongKuanView(Context context) {
        mTongKuanImageView = new TTSImageView(context);
        // The same-style icon and count label share the same size and position below the title, so
        // the label's text is drawn over the icon.
        LayoutParams params = new LayoutParams(PxTools.px(270),PxTools.px(60));
        params.addRule(RelativeLayout.BELOW, TITLE_VIEW_ID);
        params.topMargin = PxTools.px(30);
        params.leftMargin = PxTools.px(30);
        mTongKuanImageView.setLayoutParams(params);
        mTongKuanImageView.setVisibility(INVISIBLE);
        addView(mTongKuanImageView);
        
        mTongKuanNumView = new TextView(context);
        LayoutParams params2 = new LayoutParams(PxTools.px(270),PxTools.px(60));
        params2.addRule(RelativeLayout.BELOW, TITLE_VIEW_ID);
        params2.topMargin = SystemTools.getInstance().changePixels(30.0F);
        params2.leftMargin = SystemTools.getInstance().changePixels(30.0F);
        mTongKuanNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
        mTongKuanNumView.setIncludeFontPadding(false);
        mTongKuanNumView.setGravity(Gravity.CENTER);
        mTongKuanNumView.setLayoutParams(params2);
        mTongKuanNumView.setOnClickListener(this);
        mTongKuanNumView.setVisibility(INVISIBLE);
        addView(mTongKuanNumView);
        
    }

    private void createBuyButton(Context context) {
        mBuyButton = new TTSTouchImageView(context);
        LayoutParams params = new LayoutParams(PxTools.px(270),PxTools.px(60));
        params.addRule(RelativeLayout.BELOW, TITLE_VIEW_ID);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = PxTools.px(30);
        params.rightMargin = PxTools.px(30);
        mBuyButton.setLayoutParams(params);
        // Its two images come from the selected and unselected resource ids; clicks arrive through
        // setListener, not setOnClickListener.
        mBuyButton.setSelectedResourceId(R.drawable.product_detail_buy);
        mBuyButton.setUnselectedResourceId(R.drawable.product_detail_buy_r);
        mBuyButton.setListener(this);
        mBuyButton.setVisibility(INVISIBLE);
        mBuyButton.setId(BUY_VIEW_ID);
        addView(mBuyButton);
    }

    private void createProductTagView(Context context) {

        mProductTagView = new ProductTagView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT,PxTools.WRAP_CONTENT);
        // Anchored to the buy button, so the tag row sits below the buy and same-style row.
        params.addRule(RelativeLayout.BELOW, BUY_VIEW_ID);

        mProductTagView.setLayoutParams(params);
        mProductTagView.setId(TAG_VIEW_ID);
        mProductTagView.setVisibility(View.INVISIBLE);
        addView(mProductTagView);
    }
    
    private void createSeparatorView(Context context) {
        mSeparatorView = new MySeperatorView(context);
        // The 31-high view leaves spacing under the tags, and its onDraw uses only the bottom
        // pixel row for the line.
        LayoutParams params = new LayoutParams(PxTools.MATCH_PARENT,PxTools.px(31));
        params.addRule(RelativeLayout.BELOW,TAG_VIEW_ID);
        mSeparatorView.setLayoutParams(params);
        mSeparatorView.setVisibility(View.GONE);
        addView(mSeparatorView);
    }
    
    /**
     * Draws a thin grey rule across the bottom of its bounds with a 30-unit inset on each side.
     */
    private class MySeperatorView extends View{
        
        private Paint mPaint = null;
        
        public MySeperatorView(Context context) {
            super(context);
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#cccccc"));
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        
        
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int controllWidth = getWidth();
            int controllHeight = getHeight();
            // The rectangle runs from height-1 to height, a line one pixel thick along the bottom
            // edge.
            canvas.drawRect(PxTools.px(30), controllHeight-1, controllWidth-PxTools.px(30),controllHeight , mPaint);
        }
    }
}
