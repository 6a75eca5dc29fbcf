/*
 * Builds a scrolling product detail page in which a large product view, a "guess you like" header
 * and list, and a recommendation header and list are stacked by view id inside a RelativeLayout
 * held in a ScrollView. setId picks the product and marks the data stale, and the next display
 * either fills the views from ConfigManager's cache or sends a detail request. The network
 * callback stores each reply in that cache and re-runs the matching update step. The guess request
 * can only be sent once detail info is cached, because it uses the product title as its search
 * word. mDetailRequest and mGuessRequest remember the latest requests, so replies to requests sent
 * for an earlier product are dropped.
 */
package com.fentavo.find.function.productdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.function.productdetail.info.ProudctDetailInfo;
import com.fentavo.find.function.productdetail.request.GuessYouLikeRequestNew;
import com.fentavo.find.function.productdetail.request.JingPinTuiJianRequest;
import com.fentavo.find.function.productdetail.request.ProductDetailRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class ProductDetailPageView extends RelativeLayout implements NetworkListener,TTSCommonViewInterface{
	
	/**
	 * These ids feed the BELOW rules that stack the product view, guess header, guess list and
	 * recommendation header in that order; the recommendation list gets no id because nothing is
	 * placed under it.
	 */
	private static final int PRODUCT_VIEW_ID = 1000;
	private static final int GUESS_TEXT_ID = 1001;
	private static final int GUESS_VIEW_ID = 1002;
	private static final int RECOMMEND_TEXT_ID = 1003;
	
	private ScrollView mScrollView = null;
	private RelativeLayout mScrollLayout = null;
	
	private BigProductImageView mProductView = null;
	private TextView mGuessYouLikeText = null;
	private GuessYouLikeListView mGuessYouLikeView = null;
	private TextView mRecommendText = null;
	private JingPinTuiJianListView mRecommendationView = null;
	
	private WaitingBarView mWaitingView = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	private String mFromPageKey = null;
	private long mTtsId = 0;
	
	/**
	 * Set by setId, and by a detail reply that arrives while the page is hidden; display clears it
	 * after reloading instead of just re-showing the child views.
	 */
	private boolean mNeedToRefreshData = false;
	/**
	 * Guards display and hide so repeated calls do nothing; setId resets it so the next display
	 * runs in full.
	 */
	private boolean mDisplaying = false;
	
	/**
	 * The latest requests sent; the callback compares replies to these by identity.
	 */
	private NetworkRequest mDetailRequest = null;
	private NetworkRequest mGuessRequest = null;
	
	public ProductDetailPageView(Context context,String pageTag,int pageId,String fromPageKey){
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;
		mFromPageKey = fromPageKey;

		createView(context);
		createScrollView(context);
		createBaseLayout(context);
		createProductView(context);
		createGuessYouLikeView(context);
		createJingPinTuiJianView(context);
		
		createWaitingBar(context);
	}
	
	/**
	 * No request is sent here; loading waits for the next display, which sees mNeedToRefreshData
	 * and calls updateProductInfo.
	 */
	public void setId(long useId){
		mTtsId = useId;
		mNeedToRefreshData = true;
		mDisplaying = false;
		// Replies to requests made for the previous id are ignored from here on.
		mDetailRequest = null;
		mGuessRequest = null;
	}
	@Override
	public void setInfo(Object info) {
	}
	@Override
	public void display() {
		if(!mDisplaying){
			mDisplaying = true;
			if(mNeedToRefreshData){
				updateProductInfo();
				mNeedToRefreshData = false;
			}else{
				// With data already loaded, the child views are only shown again, and nothing is
				// fetched.
				mProductView.display();
				mGuessYouLikeView.display();
				mRecommendationView.display();
			}
		}
	}
	@Override
	public void hide(){
		if(mDisplaying){
			mDisplaying = false;
			mProductView.hide();
			mGuessYouLikeView.hide();
			mRecommendationView.hide();
		}
	}
	
	/**
	 * The cache is keyed by the from-page key and the product id. On a miss the callback stores
	 * the result and calls this again, so the second pass takes the cache branch. mDisplaying is
	 * forced true; the callback only takes that pass while the page is showing.
	 */
	private void updateProductInfo(){
		ProudctDetailInfo info = ConfigManager.getInstance().getProductDetailInfo(mFromPageKey, mTtsId);
		if (info == null) {
			sendProductDetailRequest();
		}else{
			mProductView.setInfo(info);
			
			updateGuessYouLikeInfo();
			updateJingPinTuiJianInfo();
			mDisplaying = true;
		}
	}
	
	/**
	 * Runs only once detail info is cached. A null guessLikeNew means it has not been fetched yet,
	 * while an empty list means it was fetched with no results, so the header stays invisible.
	 */
	private void updateGuessYouLikeInfo(){
		ProudctDetailInfo info = ConfigManager.getInstance().getProductDetailInfo(mFromPageKey, mTtsId);
		if (info != null) {
			if (info.guessLikeNew == null) {
				sendGuessYouLikeRequest();
			}else{
				if (!info.guessLikeNew.isEmpty()) {
					mGuessYouLikeText.setVisibility(VISIBLE);
					mGuessYouLikeView.setInfo(info.guessLikeNew);
					mGuessYouLikeView.display();
				}
				// The scroll resets to the top only once the guess list is known, including when
				// it is empty.
				mScrollView.scrollTo(0, 0);
			}
		}
	}
	
	private void updateJingPinTuiJianInfo(){
		// This list is not keyed by page or product, so one fetch serves every product page.
		LinkedList<JingPinTuiJianInfo> info = ConfigManager.getInstance().getProductDetailInfoAdList();
		// A null list triggers a request and an empty list keeps the header hidden; this request
		// is not stored in a field, so its reply gets no staleness check.
		if (info == null) {
			sendJingPinTuiJianRequest();
		}else{
			if (!info.isEmpty()) {
				mRecommendText.setVisibility(VISIBLE);
				mRecommendationView.setInfo(info);
				mRecommendationView.display();
			}
		}
	}

	@Override
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		
		mProductView.destroy();
		mGuessYouLikeView.destroy();
		mRecommendationView.destroy();
		
		mWaitingView.destroy();
	}
	
	
	/**
	 * Only the detail request shows the waiting bar; the user id comes from ConfigManager.
	 */
	private void sendProductDetailRequest(){
		ProductDetailRequest request = new ProductDetailRequest(this);
		request.setProductId(mTtsId);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		mDetailRequest = request;

		NetworkManager.getInstance().sendNetworkRequest(request);
		displayWaitingBar(true);
	}
	
	private void sendGuessYouLikeRequest(){
		// The cache is read again here; if no detail info is cached, no request is sent because
		// there is no title to search with.
		ProudctDetailInfo info = ConfigManager.getInstance().getProductDetailInfo(mFromPageKey, mTtsId);
		if (info != null) {
			GuessYouLikeRequestNew request = new GuessYouLikeRequestNew(this);
			request.setWord(info.title);
			mGuessRequest = request;
			
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}
	
	private void sendJingPinTuiJianRequest(){
		JingPinTuiJianRequest request = new JingPinTuiJianRequest(this);
		request.setType(7);
		
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Hidden for every reply, of any type and including failures.
		displayWaitingBar(false);
		// On failure only a toast is shown and nothing is cached. mNeedToRefreshData was already
		// cleared by display, so a failed detail load is not retried until a later setId.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}else{
			if (request instanceof ProductDetailRequest) {
				ProductDetailRequest response = (ProductDetailRequest)request;
				// Replies with no info, or from a request replaced by setId, are dropped.
				if (response.info != null && request == mDetailRequest) {
					ConfigManager.getInstance().addProductDetailInfo(mFromPageKey, response.info, mTtsId);
					// If the page is showing, the update runs now and takes the cache branch;
					// otherwise it waits for the next display.
					if (mDisplaying) {
						updateProductInfo();
					} else {
						mNeedToRefreshData = true;
					}
				}
			}else if (request instanceof GuessYouLikeRequestNew) {
				GuessYouLikeRequestNew response = (GuessYouLikeRequestNew) request;
				if (response.guessLike!= null && request == mGuessRequest) {
					ConfigManager.getInstance().setProductDetailInfoGuessListNew(mFromPageKey, mTtsId, response.guessLike);
					updateGuessYouLikeInfo();
				}
			}else if (request instanceof JingPinTuiJianRequest) {
				JingPinTuiJianRequest response = (JingPinTuiJianRequest) request;
				// Any non-null list overwrites the shared cache, whichever request it came from.
				if (response.adList != null) {
					ConfigManager.getInstance().setProductDetailInfoAdList(response.adList);
					updateJingPinTuiJianInfo();
				}
				
			}
		}
	}
	
	
	/**
	 * The header sits below the guess list and stays invisible until a non-empty recommendation
	 * list arrives; the list is placed below the header.
	 */
	private void createJingPinTuiJianView(Context context){
		mRecommendText = new TextView(context);
		LayoutParams text_lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.px(76));
		text_lp.addRule(BELOW,GUESS_VIEW_ID);
		text_lp.leftMargin = PxTools.px(24);
		mRecommendText.setLayoutParams(text_lp);
		mRecommendText.setIncludeFontPadding(false);
		mRecommendText.setTextColor(Color.BLACK);
		mRecommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mRecommendText.setGravity(Gravity.LEFT|Gravity.CENTER);
		mRecommendText.setText("精品推荐");
		mRecommendText.setId(RECOMMEND_TEXT_ID);
		mRecommendText.setVisibility(INVISIBLE);
		
		mScrollLayout.addView(mRecommendText);
		
		
		mRecommendationView = new JingPinTuiJianListView(context);
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.WRAP_CONTENT);
		lp.addRule(BELOW,RECOMMEND_TEXT_ID);
		lp.leftMargin = PxTools.px(20);
		lp.rightMargin = PxTools.px(20);
		mRecommendationView.setLayoutParams(lp);
		
		
		mScrollLayout.addView(mRecommendationView);
	}
	
	/**
	 * The header sits below the product view and the list below the header; the list view gets the
	 * page tag, page id and from-page key.
	 */
	private void createGuessYouLikeView(Context context){
		mGuessYouLikeText = new TextView(context);
		LayoutParams text_lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.px(76));
		text_lp.addRule(BELOW,PRODUCT_VIEW_ID);
		text_lp.leftMargin = PxTools.px(24);
		mGuessYouLikeText.setLayoutParams(text_lp);
		mGuessYouLikeText.setIncludeFontPadding(false);
		mGuessYouLikeText.setTextColor(Color.BLACK);
		mGuessYouLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mGuessYouLikeText.setGravity(Gravity.LEFT|Gravity.CENTER);
		mGuessYouLikeText.setText("猜你喜欢");
		mGuessYouLikeText.setId(GUESS_TEXT_ID);
		mGuessYouLikeText.setVisibility(INVISIBLE);
		
		mScrollLayout.addView(mGuessYouLikeText);
		
		
		mGuessYouLikeView = new GuessYouLikeListView(context,mPageTag,mPageId,mFromPageKey);
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.WRAP_CONTENT);
		lp.addRule(BELOW,GUESS_TEXT_ID);
		lp.leftMargin = PxTools.px(20);
		lp.rightMargin = PxTools.px(20);
		mGuessYouLikeView.setLayoutParams(lp);
		mGuessYouLikeView.setId(GUESS_VIEW_ID);
		
		mScrollLayout.addView(mGuessYouLikeView);
		
	}
	
	private void createProductView(Context context){
		mProductView = new BigProductImageView(context,mPageTag,mPageId,mFromPageKey);
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.WRAP_CONTENT);
		mProductView.setLayoutParams(lp);
		mProductView.setId(PRODUCT_VIEW_ID);
		
		mScrollLayout.addView(mProductView);
	}
	
	private void createView(Context context){
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		setLayoutParams(lp);
		setBackgroundColor(Color.WHITE);
	}
	
	private void createScrollView(Context context){
		mScrollView = new ScrollView(context);
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		mScrollView.setLayoutParams(lp);
		mScrollView.setBackgroundColor(Color.WHITE);
		mScrollView.setVerticalScrollBarEnabled(false);
		
		addView(mScrollView);
	}
	
	private void createBaseLayout(Context context){
		mScrollLayout = new RelativeLayout(context);
		// Wrap-content height lets the content grow taller than the ScrollView, so it can scroll.
		LayoutParams lp = new LayoutParams(PxTools.MATCH_PARENT, PxTools.WRAP_CONTENT);
		mScrollLayout.setLayoutParams(lp);
		
		mScrollView.addView(mScrollLayout);
	}
	
	/**
	 * The bar is not added to the layout here; displayWaitingBar passes this page to displayNow
	 * each time it is shown.
	 */
	private void createWaitingBar(Context context){
		mWaitingView = new WaitingBarView(context);
	}
	
	private void displayWaitingBar(boolean display){
		if(mWaitingView != null){
			if(display){
				mWaitingView.displayNow(this);
			}else{
				mWaitingView.hideNow();
			}
		}
	}
}
