/*
 * A full-screen dimmed overlay centred on a square card with two tabs (price trend on the left,
 * same-product or recommendation list on the right) and one bottom button. The host fills the two
 * panels through setPriceHistoryInfo and setBijiaSameInfo, sets site, URL and collect state, then
 * picks a tab with setLeftOrRight and calls display. A tab switch hides the current panel at once
 * and shows the other 100 ms later through mHandler. Tapping the dark backdrop hides everything,
 * tab taps log a statistics event, and the bottom button calls back to Listener as either collect
 * or look-more, chosen by isCollectOrMore.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.info.BijiaSameInfo;
import com.fentavo.find.function.homepage.bijia.info.PriceHistoryInfo;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * The root view is itself the backdrop, and its own click listener is what closes the overlay.
 */
public class BijiaResultView extends RelativeLayout implements View.OnClickListener{
    
    private Context                     mContext                            = null;
    
    private RelativeLayout              mRelativeLayout                     = null;
    
    private PriceTrendView              mPriceTrendView                     = null;
    //走势
    private TextView                    leftView                            = null;
    private View                        leftCoverView                       = null;
    //同款
    private TextView                    rightView                           = null;
    private View                        rightCoverView                      = null;
    
    private View                        addView                             = null;
    /**
     * Right-tab panel, shown when the right tab is selected; mPriceTrendView is its left-tab
     * counterpart.
     */
    private ProductResultView           mProductResultView                  = null;
    
    private TextView                    bottomTextView                      = null;
    
    private String						webSite								= null;
    
    /**
     * True while the left tab is active, so the bottom button means collect; false on the right
     * tab, where it means look more.
     */
    private boolean 					isCollectOrMore						= true;
    
    /**
     * Last collect state passed to setCollectText: 1 means already collected, 0 or 2 mean not
     * collected.
     */
    private int							collectType							= 0;
    
    public BijiaResultView(Context context){
        super(context);
        mContext = context;
        
        init();
    }
    
    private void init(){
        LayoutParams  lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        // Alpha 153 of 255 gives a 60% black backdrop behind the card.
        this.setBackgroundColor(Color.argb(153, 0, 0, 0));
        this.setLayoutParams(lp);
        this.setOnClickListener(this);
        
        // The card is square, the screen width less a 44-unit margin on each side; on a 720-wide
        // screen where px(44) is 44, that is 632 by 632.
        int width = PxTools.SCREEN_WIDTH - PxTools.px(44) * 2;
        
        mRelativeLayout = new RelativeLayout(mContext);
        lp = new LayoutParams(width, width);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRelativeLayout.setLayoutParams(lp);
        mRelativeLayout.setBackgroundResource(R.drawable.bijia_result_bg);
        addView(mRelativeLayout);
        // Giving the card a listener stops its taps from reaching the backdrop, which would close
        // the overlay.
        mRelativeLayout.setOnClickListener(this);
        
        // The tab bar is narrower, with a 116-unit margin per side, and each tab takes half; in
        // the 720-wide example that is 488 split into two tabs of 244.
        width = PxTools.SCREEN_WIDTH - PxTools.px(116) * 2;
        
        //顶部切换栏
        RelativeLayout topRelativeLayout = new RelativeLayout(mContext);
        lp = new LayoutParams(width, PxTools.px(56));
        lp.topMargin = PxTools.px(36);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topRelativeLayout.setLayoutParams(lp);
        mRelativeLayout.addView(topRelativeLayout);
        //走势view
        leftView = new TextView(mContext);
        lp = new LayoutParams(width / 2, PxTools.px(56));
        leftView.setLayoutParams(lp);
        leftView.setBackgroundResource(R.drawable.bijia_top_select_left_all);
        leftView.setIncludeFontPadding(false);
        leftView.setSingleLine(true);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
        leftView.setGravity(Gravity.CENTER);
        lp = new LayoutParams(width / 2, PxTools.px(56));
        leftView.setLayoutParams(lp);
        topRelativeLayout.addView(leftView);
        leftView.setText("价格走势");
        leftView.setSelected(true);
        leftView.setOnClickListener(this);
        leftView.setTextColor(Color.WHITE);
        //走势禁用view
        leftCoverView = new View(mContext);
        lp = new LayoutParams(width / 2, PxTools.px(56));
        leftCoverView.setLayoutParams(lp);
        leftCoverView.setBackgroundColor(Color.argb(128, 255, 255, 255));
        topRelativeLayout.addView(leftCoverView);
        leftCoverView.setVisibility(GONE);
        
        //同款
        rightView = new TextView(mContext);
        lp = new LayoutParams(width / 2, PxTools.px(56));
        // The right tab and its cover start at half the bar width, so the two tabs sit side by
        // side inside the plain RelativeLayout.
        lp.leftMargin = width / 2;
        rightView.setLayoutParams(lp);
        rightView.setBackgroundResource(R.drawable.bijia_top_select_right_all);
        rightView.setIncludeFontPadding(false);
        rightView.setSingleLine(true);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
        rightView.setGravity(Gravity.CENTER);
        rightView.setLayoutParams(lp);
        topRelativeLayout.addView(rightView);
        rightView.setSelected(false);
        rightView.setOnClickListener(this);
        rightView.setTextColor(Color.parseColor("#ea5250"));
        //同款禁用view
        rightCoverView = new View(mContext);
        lp = new LayoutParams(width / 2, PxTools.px(56));
        lp.leftMargin = width / 2;
        rightCoverView.setLayoutParams(lp);
        rightCoverView.setBackgroundColor(Color.argb(128, 255, 255, 255));
        topRelativeLayout.addView(rightCoverView);
        rightCoverView.setVisibility(GONE);
        
        //同款
        mProductResultView = new ProductResultView(mContext);
        // Children are added in this order, so the trend panel is drawn above the product panel.
        mRelativeLayout.addView(mProductResultView);
        //走势
        mPriceTrendView = new PriceTrendView(mContext);
        mRelativeLayout.addView(mPriceTrendView);
        
        //底部
        //收藏
        bottomTextView = new TextView(mContext);
        bottomTextView.setBackgroundResource(R.drawable.lookmore_all);
        bottomTextView.setIncludeFontPadding(false);
        bottomTextView.setSingleLine(true);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
        bottomTextView.setGravity(Gravity.CENTER);
        // These params come from rightCoverView; setBottomView replaces them with a full-width,
        // bottom-aligned layout once a tab is chosen.
        bottomTextView.setLayoutParams(lp);
        bottomTextView.setOnClickListener(this);
        bottomTextView.setTextColor(Color.WHITE);
        mRelativeLayout.addView(bottomTextView);

        // The overlay starts hidden; display must be called to show it.
        this.setVisibility(GONE);
    }
    
    public boolean isDisplaying(){
        return (getVisibility()==VISIBLE);
    }
    
    public void display(){
        if(getVisibility() == GONE){
            setVisibility(VISIBLE);
        }
    }
    
    /**
     * Hiding also hides both panels, so a later display shows an empty card until setLeftOrRight
     * selects a tab again.
     */
    public void hide(){
        if(getVisibility() == VISIBLE){
            setVisibility(GONE);
            mProductResultView.hide();
            mPriceTrendView.hide();
        }
    }
    
    /**
     * Hides the overlay and resets both panels' contents, without the visibility check that hide
     * makes.
     */
    public void refreshView(){
    	setVisibility(GONE);
    	mProductResultView.refresh();
    	mPriceTrendView.refresh();
    }
    
    public void setPriceHistoryInfo(List<PriceHistoryInfo> mPriceHistoryList, String nowTime, float taobaoPrice, int priceStatus) {
    	mPriceTrendView.setPriceHistoryInfo(mPriceHistoryList, nowTime, taobaoPrice, priceStatus);
    }
    
    public void setBijiaSameInfo(List<BijiaSameInfo> mBijiaSameInfoList, float price, boolean isSame) {
    	mProductResultView.setBijiaSameInfo(mBijiaSameInfoList, price, isSame);
    }
    
    public void setWebSite(String webSite) {
    	this.webSite = webSite;
    }
    
    /**
     * Sets the right tab's label: 1 means same-product comparison and 2 means "guess you like";
     * any other value leaves the label unchanged.
     */
    public void setRightViewText(int sameOrSimilar) {
		if (sameOrSimilar == 1) {
			rightView.setText("同款比价");
		} else if (sameOrSimilar == 2) {
			rightView.setText("猜你喜欢");
		}
    }
    
    /**
     * 0 re-enables both tabs, 1 disables only the trend tab and 2 only the right tab; cases 1 and
     * 2 leave the other tab as it was, so only 0 undoes an earlier disable.
     */
    public void setIsDisable(int bijiaIsDisable) {
    	switch (bijiaIsDisable) {
		case 0:
			leftView.setBackgroundResource(R.drawable.bijia_top_select_left_all);
			leftView.setOnClickListener(this);
			leftCoverView.setVisibility(View.GONE);
			
			rightView.setBackgroundResource(R.drawable.bijia_top_select_right_all);
			rightView.setOnClickListener(this);
			rightCoverView.setVisibility(View.GONE);
			break;
		case 1:
			leftView.setBackgroundResource(R.drawable.bijia_top_disable_left_focus);
			leftView.setOnClickListener(null);
			leftCoverView.setVisibility(View.VISIBLE);
			break;
		case 2:
			rightView.setBackgroundResource(R.drawable.bijia_top_disable_right_focus);
			rightView.setOnClickListener(null);
			rightCoverView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
    }
    
    public void setLeftOrRight(boolean isLeftOrRight) {
    	if (isLeftOrRight) {
    		setLeftView();
		} else {
			setRightView();
		}
    }
    
    /**
     * Rebuilds the bottom button's layout each time so its bottom margin can differ per tab (25 on
     * the left tab, 55 on the right).
     */
    private void setBottomView(int bottomMargin) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(86));
		lp.leftMargin = PxTools.px(36);
		lp.rightMargin = PxTools.px(36);
		lp.bottomMargin = bottomMargin;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomTextView.setLayoutParams(lp);
    }
    
    public void setCollectText(int collectType) {
    	this.collectType = collectType;
    	if (collectType == 1) {
    		bottomTextView.setText("取消收藏");
		} else if (collectType == 0 || collectType == 2) {
			bottomTextView.setText("收藏");
		}
    }
    
    /**
     * Shows the trend panel after 100 ms, after the product panel has been hidden.
     */
    private void setLeftView() {
        mProductResultView.hide();
        mHandler.sendEmptyMessageDelayed(0, 100);
        leftView.setSelected(true);
        rightView.setSelected(false);
        leftView.setTextColor(Color.WHITE);
        rightView.setTextColor(Color.parseColor("#ea5250"));
        
        isCollectOrMore = true;
        setBottomView(PxTools.px(25));
        // The collect button is offered only when the site is "taobao" or "tmall"; on other sites
        // the left tab has no bottom button.
        if ("taobao".equals(webSite) 
				|| "tmall".equals(webSite)) {
        	bottomTextView.setVisibility(VISIBLE);
			// Reapplies the stored collect text because setRightView overwrites the button text
			// with "查看更多".
			setCollectText(collectType);
		} else {
			bottomTextView.setVisibility(GONE);
		}
    }
    
    /**
     * Mirror of setLeftView: hides the trend panel, shows the product panel after 100 ms, and
     * turns the bottom button into look-more on every site.
     */
    private void setRightView() {
    	mPriceTrendView.hide();
        mHandler.sendEmptyMessageDelayed(1, 100);
        
        leftView.setSelected(false);
        rightView.setSelected(true);
        leftView.setTextColor(Color.parseColor("#ea5250"));
        rightView.setTextColor(Color.WHITE);
        bottomTextView.setText("查看更多");
        bottomTextView.setVisibility(VISIBLE);
        isCollectOrMore = false;
        setBottomView(PxTools.px(55));
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                mPriceTrendView.display();
                break;
            case 1:
                mProductResultView.display();
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Callbacks for the bottom button; which one fires depends on the tab selected when the button
     * is tapped.
     */
    public interface Listener{
        public void onBijiaResultViewCollect();
        public void onBijiaResultViewLookMore();
    }
    
    private Listener mListener = null;
    
    public void setListener(Listener listener){
        mListener = listener;
    }
    
    @Override
    public void onClick(View v) {
        if(v == this){
            hide();
        }else if(v == mRelativeLayout){
            // clicks on the card itself must not close the overlay
        }else if(v == leftView){
        	// A tab tap only switches and logs when its panel is fully gone, so tapping the tab
        	// that is already active does nothing.
        	if (mPriceTrendView.getVisibility() == GONE) {
				// ctype "6" records a tap on the trend tab and "4" a tap on the right tab.
				dclog("6");
        		setLeftView();
			}
        }else if(v == rightView){
        	if (mProductResultView.getVisibility() == GONE) {
				dclog("4");
        		setRightView();
			}
        }else if(v == bottomTextView){
        	// With no listener set, taps on the bottom button are dropped.
        	if (isCollectOrMore) {
        		if(mListener != null){
        			mListener.onBijiaResultViewCollect();
        		}
			} else {
				if(mListener != null){
            			mListener.onBijiaResultViewLookMore();
            	}
			}
        }
    }
    
    /**
     * Builds a statistics record for a tab tap from the current time, user id, site, URLs and
     * sourceId, and hands it to StatisticsManager under one fixed event name.
     */
    private void dclog (String ctype) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", CommonTools.stringDate());
		map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
		map.put("site", webSite);
		try {
			// Only non-empty URLs are percent-encoded as UTF-8; null or empty values go into the
			// map unchanged.
			if (currentUrl != null && !"".equals(currentUrl)) {
				map.put("url", URLEncoder.encode(currentUrl, "utf-8"));
			} else {
				map.put("url", currentUrl);
			}
			if (appref != null && !"".equals(appref)) {
				map.put("appref", URLEncoder.encode(appref, "utf-8"));
			} else {
				map.put("appref", appref);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("ctype", ctype);
		map.put("targetid", sourceId);
		
		StatisticsManager.getInstance().addStatistics("yd_bijiachajian_click_log", map, true);
	}
    
    private String currentUrl = null;
    private String appref = null;
    private String sourceId = null;
    
    /**
     * Shifts the previous current URL into appref before storing the new one; calling with A and
     * then B leaves currentUrl as B and appref as A.
     */
    public void setCurrentUrl (String _currentUrl, String sourceId) {
    	this.sourceId = sourceId;
    	appref = currentUrl;
    	currentUrl = _currentUrl;
    }
    
    //以下是销毁
    public void destroy(){
        // Releases the context, detaches all children, drops their background drawables by setting
        // resource 0, and lets both panels run their own teardown; the view is not meant to be
        // reused afterwards.
        mContext = null;
        
        removeAllViews();
        
        if(mRelativeLayout != null){
            mRelativeLayout.setBackgroundResource(0);
        }
        if(rightView != null){
            rightView.setBackgroundResource(0);
        }
        if(leftView != null){
            leftView.setBackgroundResource(0);
        }
        if(addView != null){
            addView.setBackgroundResource(0);
        }
        if(bottomTextView != null){
        	bottomTextView.setBackgroundResource(0);
        }
        
        if(mPriceTrendView != null){
            mPriceTrendView.destroy();
        }
        if(mProductResultView != null){
            mProductResultView.destroy();
        }
    }
}
