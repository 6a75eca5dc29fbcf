/*
 * Shows product details as a full-screen page: a navigation bar, a horizontal pager of products
 * and a share panel. It is built from a parameter map through createPage and onReceivePageParams,
 * and onCreateView puts the bar, the pager and the share view into mBaseLayout. After the entry
 * animation the pager is displayed and, in list mode, moved to the product that was opened. Each
 * swipe resolves mTtsId through ConfigManager and sends a message to the source page, found
 * through PageManager by tag and id, to fetch more items or to scroll to the product. Show and
 * click events for the current product go to StatisticsManager.
 */
package com.fentavo.find.function.productdetail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.productdetail.info.ProudctDetailInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageManager;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class ProductDetailPage extends Page implements NavigationListener, ViewPager.OnPageChangeListener{
	private RelativeLayout mBaseLayout					= null;
	private NavigationBar mNavigationBar				= null;
	private ProductDetailViewPager mViewPager			= null;
	private ShareView mShareView						= null;

	private long mTtsId			= 0;
	private String mFromPageTag	= null;
	private int mFromPageId		= 0;
	private String mFromPageKey	= null;
	/**
	 * The appref value sent in logs; the create params replace it, and swipes in list mode set it
	 * to "8".
	 */
	private String mRefPage		= "1";
	private boolean mScrollPage	= false;
	/**
	 * Set on creation so that the selection fired by the first setCurrentItem is neither logged
	 * nor forwarded as a swipe.
	 */
	private boolean mFirstComeIn	= false;
	private String mCType    	= null;
	private String mSourceId 	= null;
	private String mCategoryId	= null;
	private String mWebSite		= null;

	private ProudctDetailInfo mShareInfo	= null;
	
	public static Page createPage(HashMap<String, Object> params){
		Page page	= new ProductDetailPage();
		page.onReceivePageParams(params);
		return page;
	}
	/**
	 * Handles two kinds of map. One holding "create" sets up the page and must carry ttsId, pageId
	 * and scrollPage, since unboxing a missing value throws. One holding "createClickLog" records
	 * a click with the given cType for the current mTtsId. A map with both is treated as "create".
	 */
	public void onReceivePageParams(HashMap<String, Object> params){
		if(params == null || params.isEmpty()){
			return;
		}

		if(params.containsKey("create")){
			mTtsId			= (Long)params.get("ttsId");
			mFromPageTag	= (String)params.get("pageTag");
			mFromPageId		= (Integer)params.get("pageId");
			mFromPageKey	= (String)params.get("pageKey");
			mScrollPage		= (Boolean)params.get("scrollPage");
			mRefPage        = (String)params.get("refPage");
			mFirstComeIn = true;
			if (params.containsKey("sourceid")) {
				mSourceId = (String)params.get("sourceid");
			}
			if (params.containsKey("categoryid")) {
				mCategoryId = (String)params.get("categoryid");
			}
			if (params.containsKey("website")) {
				mWebSite = (String)params.get("website");
			}
		}
		else if(params.containsKey("createClickLog")){
			mCType      = (String)params.get("cType");
			createClickLog();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Only the exit animation starts here; the views are destroyed in onAnimationOutFinished
		// once it ends.
		startAnimationOut();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The base layout must exist first, because the bar and the pager add themselves to it.
		createBaseLayout();
		createNavigationBar();
		createViewPager();
		createShareView();

		ImageManager.getInstance().setCanRefresh(true);
		
		startAnimationIn();
		return mBaseLayout;
	}
	
	private void createShareView(){
		mShareView	= new ShareView(getActivity());
	}
	
	private void createBaseLayout(){
		mBaseLayout	= new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams rllp =
				new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		mBaseLayout.setLayoutParams(rllp);
		mBaseLayout.setBackgroundColor(Color.WHITE);
	}
	
	private void createNavigationBar(){
		NavigationState navigationState	= new NavigationState();
		navigationState.setLeftButtonType(1);
		navigationState.setRightButton1Type(5);
		navigationState.setTitle("商品详情");

		if(isDisplayHomeButton()){
			navigationState.setDisplayHomeButton(true);
		}
		mNavigationBar	= new NavigationBar(getActivity(), navigationState);
		RelativeLayout.LayoutParams rllp =
				new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(rllp);
		mNavigationBar.setListener(this);
		mBaseLayout.addView(mNavigationBar);
	}
	
	private void createViewPager(){
		mViewPager	= new ProductDetailViewPager(getActivity(), getPageTag(), getPageId(), mFromPageKey,
																												mScrollPage, mTtsId);
		mViewPager.setOnPageChangeListener(this);
		mBaseLayout.addView(mViewPager);
	}
	
	/**
	 * Returns true only when an open share panel was hidden; otherwise false leaves the key to the
	 * caller.
	 */
	public boolean back(){
		boolean isProcessed	= false;
		if(mShareView != null && mShareView.isDisplaying()){
			mShareView.hideNow();
			isProcessed	= true;
		}
		
		return isProcessed;
	}
	
	@Override
	public void onAnimationInFinished() {
		mViewPager.display();
		if(mScrollPage){
			int position	= ConfigManager.getInstance().getProductInfoPosition(mFromPageKey, mTtsId);
			int adCount		= ConfigManager.getInstance().getProductInfoHasAdSize(mFromPageKey);
			position		-= adCount;
			// Display first so the adapter has loaded its counts before setCurrentItem. The stored
			// index includes ads, so it is shifted to a pager position: index 5 with 2 ads gives
			// page 3. A result of 0 or less leaves the first page, which sends no selection, so
			// the first swipe is not taken for the entry selection.
			if(position > 0){
				mViewPager.setCurrentItem(position);
			}else{
				mFirstComeIn = false;
			}
		}
		// The entry show is logged here once, because mFirstComeIn makes onPageSelected skip
		// logging for the selection made by setCurrentItem.
		createShowLog();
	}
	@Override
	public void onAnimationOutFinished() {
		// Views are torn down only after the exit animation, so they stay on screen while it runs.
		mNavigationBar.destroy();
		mViewPager.destroy();
		mShareView.destroy();
	}

	@Override
	public void onDisplay() {
		// The pager exists only after onCreateView, so calls made before then are ignored.
		if(mViewPager != null){
			mViewPager.display();
		}
	}
	@Override
	public void onHide() {
		if(mViewPager != null){
			mViewPager.hide();
		}
	}

	private void displaySharedView(){
		// The share button logs a click with cType "4" before the panel opens, and mCType keeps
		// that value.
		mCType      = "4";
		createClickLog();
		
		if(mShareView != null){
			// Uses the cached detail of the product on screen; without one, no panel is shown.
			mShareInfo = ConfigManager.getInstance().getProductDetailInfo(mFromPageKey, mTtsId);
			if(mShareInfo != null){
				FindLog.print(null, "shareUrl--" + mShareInfo.shareLink + "  shareMessage--" + mShareInfo.shareTitle + "  shareSmallMessage--");
				SimpleImageLoadingListener listener =  new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage != null){
							// Height over width: an image 400 wide and 800 high gives 2.0.
							float scale  = (float) loadedImage.getHeight() / loadedImage.getWidth();
							// The panel appears only after the image has loaded, since only the
							// completion callback is handled; a failed load shows nothing.
							mShareView.displayNow(
									mBaseLayout, mShareInfo.shareLink, mShareInfo.shareTitle, "", loadedImage, 5, scale);	
						}
					}
				};
				ImageLoader.getInstance().loadImage(mShareInfo.scaledImgUrl, listener);
			}
		}
	}
	@Override
	public void onPageSelected(int position) {
		String tag = mFromPageTag;
		// Without a source tag, selections are ignored and mTtsId keeps its value.
		if(tag == null){return;}
		int adSize = ConfigManager.getInstance().getProductInfoHasAdSize(mFromPageKey);
		// Pager position back to stored index: page 3 with 2 ads reads entry 5.
		mTtsId	= ConfigManager.getInstance().getProductId(mFromPageKey, position + adSize);
		
		// The first selection after entry is consumed here, without logging or notifying the
		// source page.
		if(mFirstComeIn){
			mFirstComeIn = false;
		}else{
			if (mScrollPage){
				mRefPage = "8";
			}
			
			createShowLog();
			int size = ConfigManager.getInstance().getProductInfoSize(mFromPageKey);
			// Near the end of the list the source page is asked for more items: with 30 stored
			// entries, landing on page 20 sends getNextPage. Any other page asks the source to
			// scroll to the product now shown.
			if (size > 10 && position == (size - 10)) {
				Page fromPage	= PageManager.getInstance().getPage(mFromPageTag, mFromPageId);
				if(fromPage != null){
					HashMap<String, Object> params	= new HashMap<String, Object>();
					params.put("getNextPage", true);
					fromPage.onReceivePageParams(params);	
				}	
			}else {
				Page fromPage	= PageManager.getInstance().getPage(mFromPageTag, mFromPageId);
				if(fromPage != null){
					HashMap<String, Object> params	= new HashMap<String, Object>();
					params.put("scrollToProduct", true);
					params.put("currentDisplayProductId", mTtsId);
					fromPage.onReceivePageParams(params);	
				}
			}
		}
	}
	
	public void onLeftButtonClicked() {
		
	}
	public void onRightButton1Clicked() {
		displaySharedView();
	}
	public void onRightButton2Clicked() {
		
	}
	public void onRightButton3Clicked() {
		
	}
	public void onTitleViewClicked() {
		
	}	
	public void onFenLeiViewClicked() {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	private void createShowLog(){
		// Takes product fields from the list entry first, then from the detail cache, and finally
		// from the values passed at creation.
		AiGuangInfo info	= ConfigManager.getInstance().getProductInfo(mFromPageKey, mTtsId);
		
		
		if(info == null){
			ProudctDetailInfo detailInfo	=
					ConfigManager.getInstance().getProductDetailInfo(mFromPageKey, mTtsId);
			if(detailInfo != null){
				info	= new AiGuangInfo();
				info.ttsId		= detailInfo.ttsid;
				info.sourceId	= detailInfo.sourceId;
				info.cid		= detailInfo.cid;
				info.website	= detailInfo.website;
			}
		}
		HashMap<String, String> data	= new HashMap<String, String>();
		// The timestamp, user id and appref are sent whichever source the product fields came
		// from.
		data.put("time", CommonTools.stringDate());
		data.put("userid", 		ConfigManager.getInstance().getCurrentUserIdString());
		data.put("appref", mRefPage);
		if(info != null){
			data.put("ttsid", "" + info.ttsId);
			data.put("sourceid", info.sourceId);
			data.put("categoryid", info.cid);
			data.put("website", info.website);
		}
		else{
			data.put("ttsid", "" + mTtsId);
			data.put("sourceid", 		mSourceId);
			data.put("categoryid", 	mCategoryId);
			data.put("website", 		mWebSite);
		}
		//统计被查看的商品的详情
		StatisticsManager.getInstance().addStatistics("yd_item_show_log", data, true);
		
		//统计被查看商品的来源页面
		data    = new HashMap<String, String>();
		data.put("ref", mRefPage);  //引用的哪个页面
		// The second record carries only the ref value and passes false where the first passes
		// true.
		StatisticsManager.getInstance().addStatistics("v2_8_0_item_show", data, false);
	} 
	
	private void createClickLog(){

		// A click is recorded only when a detail is cached for mTtsId; otherwise nothing is
		// logged.
		ProudctDetailInfo info	=
				ConfigManager.getInstance().getProductDetailInfo(mFromPageKey, mTtsId);
		
		if(info != null){
			HashMap<String, String> data	= new HashMap<String, String>();
			data.put("time", CommonTools.stringDate());
			data.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			data.put("ttsid", "" + info.ttsid);	
			data.put("sourceid", info.sourceId);
			data.put("categoryid", info.cid);
			data.put("appref", mRefPage);
			data.put("ctype", mCType);
			data.put("website", info.website);
		
			StatisticsManager.getInstance().addStatistics("yd_item_click_log", data, true);	
		}	
	}
}
