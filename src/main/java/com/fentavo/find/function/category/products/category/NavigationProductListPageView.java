/*
 * A RelativeLayout screen for one category's products. It has a navigation bar, a sort bar, a
 * ProductWaterfallView, a no-result view in the list area, and a floating scroll-to-top button.
 * Each NavigationProductRequest goes through NetworkManager carrying the category id, order type
 * and page counter. Only the reply to the most recent request is handled: it replaces the list
 * (page 0) or adds to it, and then advances the page. The list reports when it leaves the top or
 * nears the end, which drives the button's visibility and automatic next-page requests. Sort
 * choices set orderType and then restart from page 0.
 */
package com.fentavo.find.function.category.products.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.category.products.ProductWaterfallView;
import com.fentavo.find.function.category.request.NavigationProductRequest;
import com.fentavo.find.function.category.views.CategorySearchNoResultView;
import com.fentavo.find.function.category.views.NewestSalesPriceBar;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;

import java.util.LinkedList;

/**
 * 分类商品列表页面，按最新、销量、售价排序
 *
 */

@SuppressLint("ViewConstructor")
public class NavigationProductListPageView extends RelativeLayout implements NavigationListener,
		View.OnClickListener, NetworkListener, PullToRefreshContentView.OnFooterRefreshListener,
		PullToRefreshContentView.OnHeaderRefreshListener,
		TTSTouchImageView.Callback, ProductWaterfallView.Callback, NewestSalesPriceBar.Listener{
	
	
	

	private Context mContext;
	
	/**
	 * Counter for child ids so RelativeLayout BELOW rules can point at them. It is
	 * pre-incremented, so the nav bar gets 1001 and the sort bar 1002.
	 */
	private int viewId = 1000;

	private ProductWaterfallView mProductWaterfallView;	
		
	private TTSImageView mScrollToTop;
	
	private WaitingBarView mWaitingBarView;
	
	// controller 提供用户输入的信息------分类ID、排序方式、page
	private CategoryInfo mInfo;
	private int mPageId;
	private String mPageTag;
	private int mAiGuangId;	

	private NewestSalesPriceBar mNewestSalesPriceBar = null;
	
	/**
	 * Sort key sent with every request: "new", "sales", "priceUp" or "priceDown", set by the sort
	 * handlers.
	 */
	private String orderType = "new";
	
	/**
	 * Index of the next page to request. It is reset to 0 for a fresh list and goes up only when a
	 * reply brings products.
	 */
	private int page = 0;
	
	private int refchannel = 0;
	
	private String firstPid = null;
	
	/**
	 * Only the reply to this request is processed; replies to older requests are dropped when they
	 * arrive.
	 */
	private NetworkRequest mLatestRequest = null;
	
	private ShareView shareView = null;
	
	private CategorySearchNoResultView noResultView;
	
	public NavigationProductListPageView(Activity context, CategoryInfo info, String pageTag,
			int pageId, int aiGuangId, int refchannel) {
		super(context);
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mInfo = info;
		mAiGuangId = aiGuangId;
		this.refchannel = refchannel;
		init();
	}

	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		this.setLayoutParams(lp);	
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setRightButton1Type(5);
		if(mInfo != null&&mInfo.cateName3 != null){
			state.setTitle(mInfo.cateName3);
		}
		NavigationBar mNavigationBar = new NavigationBar(mContext, state);
		LayoutParams nav_lp = new LayoutParams(LayoutParams.MATCH_PARENT, 
				NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		mNavigationBar.setId(++viewId);
		mNavigationBar.setListener(this);
		this.addView(mNavigationBar);	
		// The no-result view fills the area under the nav bar and stays hidden until a first page
		// comes back empty.
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.BELOW, mNavigationBar.getId());
		noResultView = new CategorySearchNoResultView(mContext);
		noResultView.setLayoutParams(lp1);
		noResultView.setVisibility(View.GONE);
		this.addView(noResultView);

		
		/**	
		 * 最新售价销量排序Bar
		 */		
		mNewestSalesPriceBar = new NewestSalesPriceBar(mContext);
		LayoutParams mNewestSalesPriceBarparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				PxTools.px(64));
		mNewestSalesPriceBar.setLayoutParams(mNewestSalesPriceBarparams);
		// Changing the margin after setLayoutParams still applies, because it is the same params
		// object. The sort bar is placed by this fixed margin, not by a BELOW rule.
		mNewestSalesPriceBarparams.topMargin = PxTools.px(88);
		mNewestSalesPriceBar.setId(++viewId);
		mNewestSalesPriceBar.setVisibility(View.VISIBLE);
		mNewestSalesPriceBar.setListener(this);
		this.addView(mNewestSalesPriceBar);
		
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.BELOW, mNewestSalesPriceBar.getId());
		mProductWaterfallView = new ProductWaterfallView(mContext, mPageTag,
				mPageId, mAiGuangId, refchannel);
		mProductWaterfallView.setLayoutParams(lp2);
		mProductWaterfallView.setOnHeaderRefreshListener(this);
		mProductWaterfallView.setOnFooterRefreshListener(this);
		mProductWaterfallView.setCallback(this);
		this.addView(mProductWaterfallView);

		// scroll to top button
		mScrollToTop = new TTSImageView(mContext);
		LayoutParams scroll_to_top_lp = new LayoutParams(PxTools.px(62), PxTools.px(62));
		scroll_to_top_lp.addRule(ALIGN_PARENT_BOTTOM);
		scroll_to_top_lp.addRule(ALIGN_PARENT_RIGHT);
		scroll_to_top_lp.bottomMargin = PxTools.px(40);
		scroll_to_top_lp.rightMargin = PxTools.px(35);
		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
		mScrollToTop.setLayoutParams(scroll_to_top_lp);
		mScrollToTop.setOnClickListener(this);
		// Hidden until the list reports it has scrolled off the top.
		mScrollToTop.setVisibility(View.GONE);
		this.addView(mScrollToTop);
		
		shareView = new ShareView((Activity)mContext);

		mWaitingBarView = new WaitingBarView(mContext);
	}

	public void setFirstPid(String firstPid) {
		this.firstPid = firstPid;
	}

	/**
	 * Removes this view as a network listener and releases every child it created.
	 */
	public void destroy() {
		this.removeAllViews();
		NetworkManager.getInstance().removeNetworkListener(this);
		mWaitingBarView.destroy();	
		mNewestSalesPriceBar.destroy();
		mScrollToTop.destroy();
		noResultView.destroy();
		mProductWaterfallView.destroy();
		if(shareView != null){
			shareView.destroy();
		}
		
	}

	public void display() {
		// Resets ordering to "new", then takes the same path as a sort click: show the waiting bar
		// and request page 0.
		NewTextViewOnClick();
		AfterClickTextView();
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshContentView view) {
		
		firstPageRequest();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshContentView view) {
		StatisticsManager.getInstance().addStatistics("v2_6_categorylist_loading", null, false);
		nextPageRequest(false);
	}

	/**
	 * 处理商品列表请求结果
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (request != mLatestRequest) {
			return;
		}
		// Records whether the request was automatic before clearing the flag, so the end-of-list
		// toast appears only for loads the user started.
		boolean wasAutoNext = autoGetNextPage;
		autoGetNextPage = false;
		mWaitingBarView.hideNow();
		// Both refresh indicators are ended, whichever one started the request.
		mProductWaterfallView.onHeaderRefreshComplete();
		mProductWaterfallView.onFooterRefreshComplete();
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), 
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof NavigationProductRequest) {
				NavigationProductRequest response = (NavigationProductRequest) request;
				// The list is cleared again right before page-0 data arrives, so that reply
				// replaces the list instead of adding to it.
				if (page == 0) {
					mProductWaterfallView.clearDataList();
				}
				LinkedList<AiGuangInfo> productList = response.getProductList();
				if (productList != null && !productList.isEmpty()) {
					noResultView.setVisibility(View.GONE);
					mNewestSalesPriceBar.setVisibility(View.VISIBLE);
					mProductWaterfallView.setVisibility(View.VISIBLE);
					mProductWaterfallView.addDataList(response.getProductList());
					if (page == 0) {
						mProductWaterfallView.scrollToPosition(0);
					}

					// Example: after non-empty replies for pages 0 and 1, the next request asks
					// for page 2. An empty reply leaves the counter alone, so the same page is
					// asked for again.
					page++;
				} else {
					// An empty first page shows the no-result view; an empty later page shows a
					// toast unless the request was automatic.
					if (page == 0) {
						mProductWaterfallView.setVisibility(View.GONE);
						noResultView.setVisibility(View.VISIBLE);
					} else {
						if (!wasAutoNext) {
							Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
		
		
	}

	@Override
	public void onClick(View v) {

		if (v == mScrollToTop ) {
			// Goes through ProductWaterfallView's position-0 path, which invalidates the adapter
			// instead of smooth-scrolling.
			mProductWaterfallView.scrollToPosition(0);
		} 
	}
	
	/**
	 * 请求第一页
	 */
	public void firstPageRequest(){
		// Channel 0 never sends a request; it hides the list and shows the no-result view instead.
		if (this.refchannel == 0) {
			mWaitingBarView.hideNow();
			mProductWaterfallView.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
			return;
		}
		page = 0 ;
		mProductWaterfallView.clearDataList();
		NavigationProductRequest request = new NavigationProductRequest(this , refchannel);
		// mInfo must be non-null here; a missing category throws NullPointerException.
		request.setCateId(String.valueOf(mInfo.id));
		request.setOrderType(orderType);
		request.setPage(page);
		// The first product id goes only with first-page requests; next-page requests leave it
		// out.
		if (firstPid != null) {
			request.setFirstPid(firstPid);
		}
		// Set before sending, so any reply to an earlier request still in flight is ignored.
		mLatestRequest = request;
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	/**
	 * 
	 * @param autoNext 是否自动翻页
	 * 
	 */
	private boolean autoGetNextPage = false;
	/**
	 * autoNext is true for scroll-driven requests and for the getNextPage page parameter, and
	 * false for pull-up loading.
	 */
	public void nextPageRequest(boolean autoNext){
				
		// The flag is set below and cleared when a response arrives or a manual request gets past
		// this point. Until then, further automatic requests return here.
		if (autoNext && autoGetNextPage) { 
			return;
		}
		
		if (this.refchannel == 0) {
			mWaitingBarView.hideNow();
			mProductWaterfallView.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
			return;
		} else if (refchannel==5) {
	    	if(page>99){
	    		Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
	    		mProductWaterfallView.onFooterRefreshComplete();
	    		return;
	    	}
	    }
		// The flag is set only after the checks pass, so a call stopped by channel 0 or the page
		// limit leaves it as it was.
		autoGetNextPage = autoNext;
		
		// Unlike the first-page path, this neither clears the list nor sends firstPid, so the
		// reply is added to the current items.
		NavigationProductRequest request = new NavigationProductRequest(this, refchannel);
		request.setCateId(String.valueOf(mInfo.id));
		request.setOrderType(orderType);
		request.setPage(page);
		mLatestRequest = request;
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		NetworkManager.getInstance().sendNetworkRequest(request);	
		
	}
	
	/**
	 * 
	 * @param ttsId 
	 * 滑到id 商品
	 * 
	 */
	public void scrollToGroup(long ttsId){
		mProductWaterfallView.scrollToGroup(ttsId);
	}

	//////////
	/**
	 * 显示是否滑到顶部
	 */
	
	@Override
	public void movingAtTop(View view, boolean isAtTop) {
		FindLog.print(null, "movingAtTop atTop=" + isAtTop);
		// Visibility is changed only when it differs from the wanted state.
		if (isAtTop) {
			if (mScrollToTop.getVisibility() != View.GONE) {
				mScrollToTop.setVisibility(View.GONE);
			}
		} else {
			if (mScrollToTop.getVisibility() != View.VISIBLE) {
				mScrollToTop.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void getNextPage(View view) {
		// This can arrive once for each new first-visible index near the end; nextPageRequest
		// drops the repeats while an automatic request is pending.
		nextPageRequest(true);
	}
	
	@Override
	public void onLeftButtonClicked() {
		
	}

	@Override
	public void onTitleViewClicked() {
		
	}

	@Override
	public void onFenLeiViewClicked() {
		
	}

	@Override
	public void onRightButton1Clicked() {
		// Decodes the bundled image on each share. Scale is height over width, so a 200-wide,
		// 100-high image gives 0.5. mInfo must be non-null for the id and name.
		Bitmap loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.installation);
		float scale = (float) loadedImage.getHeight() / (float) loadedImage.getWidth();
		shareView.displayNow(this, "http://m.shop.example/categories/" + mInfo.id,
				"这里有好多值得买的" +mInfo.cateName3+"，快来看啊！", "", loadedImage, 8,
				scale);
	}

	@Override
	public void onRightButton2Clicked() {
		
	}

	@Override
	public void onRightButton3Clicked() {
		
	}
	
	//////////
	/**
	 * 按“最新”排序
	 */
	
	@Override
	public void NewTextViewOnClick() {
		orderType = "new";
	}

	///////
	/**
	 * 按“销量”排序
	 */
	
	@Override
	public void SalesTextViewOnClick() {
		orderType = "sales";
	}

	///////
	/**
	 * 按“售价”排序
	 */
	@Override
	public void PriceTextViewOnClick() {
		// Picks the direction opposite to the sort bar's isPriceUp flag as read right now.
		if(mNewestSalesPriceBar.isPriceUp){
			orderType = "priceDown";
		} else {
			orderType = "priceUp";
		}
	}

	@Override
	public void AfterClickTextView() {
		// Runs after each sort choice and from display: shows the waiting bar over this view and
		// restarts from page 0, which also makes any pending reply be ignored.
		mWaitingBarView.displayNow(this);	
		firstPageRequest();
	}
}
