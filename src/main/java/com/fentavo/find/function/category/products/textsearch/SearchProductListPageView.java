/*
 * A full-screen layout that stacks a search bar, a sort bar, a product waterfall, a no-result view
 * and a scroll-to-top button, and drives a paged text search over NetworkManager. A new keyword, a
 * sort change or a pull-down all go through firstPageRequest, which resets page to 0. A footer
 * pull or the waterfall's getNextPage goes through nextPageRequest, which asks for the current
 * page. onNetworkCallback handles only the response to mLatestRequest. A page-0 response replaces
 * the list, and a non-empty response advances page. The owner must call display() to send the
 * first request and destroy() to unregister and release the children.
 */
package com.fentavo.find.function.category.products.textsearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.category.products.ProductWaterfallView;
import com.fentavo.find.function.category.request.TextSearchReuqest;
import com.fentavo.find.function.category.views.CategorySearchNoResultView;
import com.fentavo.find.function.category.views.RecommendSalesNewestPriceBar;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationSearchBar;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class SearchProductListPageView extends RelativeLayout implements RecommendSalesNewestPriceBar.Listener, NavigationSearchBar.SearchButtonClickListener, View.OnClickListener, NetworkListener , PullToRefreshContentView.OnFooterRefreshListener, PullToRefreshContentView.OnHeaderRefreshListener , ProductWaterfallView.Callback , TTSTouchImageView.Callback{
	private Context mContext;
		
	/**
	 * Incremented before each setId, so the search bar gets 1001 and the sort bar 1002; the BELOW
	 * rules in init refer to these ids.
	 */
	private int viewId = 1000;
	
	private NavigationSearchBar searchBar;
	
	private ProductWaterfallView mProductWaterfallView;
	
	private CategorySearchNoResultView noResultView;
	
	private RecommendSalesNewestPriceBar  recommendSalesNewestPriceBar = null;	
	
	private TTSImageView mScrollToTop;

	private String keyword = "";
	/**
	 * Sent with every request and changed only by the sort-bar callbacks; the search-show log
	 * fires only while it is "default".
	 */
	private String orderType = "default";
	/**
	 * Index of the page the next request asks for; 0 makes the response clear the list, and it
	 * grows only after a non-empty response.
	 */
	private int page = 0;
	
	private WaitingBarView mWaitingBarView = null;

	private String mPageTag;
	private int mPageId;
	private int mAiGuangId;	
	
	/**
	 * Set at construction; destroy() logs the time elapsed since then.
	 */
	private long startTime = 0;
    /**
     * Result code for statistics: 1 for a non-empty "Boutique" response, 2 for any other non-empty
     * response, 3 for an empty one.
     */
    private int resIndex = 0;
    
    /**
     * Lets the search-show log fire once per searched keyword; a new search-button click sets it
     * back to true.
     */
    private boolean dclogMark = true;
    
    private String pullToTopIds = null;
    
    /**
     * Any search response other than the one to this request is dropped in onNetworkCallback.
     */
    private TextSearchReuqest mLatestRequest = null;
	
	public SearchProductListPageView(Activity context, String keyword,String pageTag, int pageId, int aiGuangId) {
		super(context);
		this.mContext = context;
		this.mPageTag = pageTag;
		this.mPageId = pageId;
		this.mAiGuangId = aiGuangId;
		this.keyword = keyword;
		startTime = System.currentTimeMillis();
		init();
	}

	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		this.setLayoutParams(lp);
		
		searchBar = new NavigationSearchBar(mContext, true);
		searchBar.setText(this.keyword);
		searchBar.setHintText("寻找你喜欢的宝贝");
		searchBar.setSearchBarSearchListener(this);
		searchBar.setId(++viewId);
		searchBar.setUmengMark("TextSearch");
		
		this.addView(searchBar);
		
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp1.addRule(RelativeLayout.BELOW, searchBar.getId());
		noResultView = new CategorySearchNoResultView(mContext);
		noResultView.setLayoutParams(lp1);
		noResultView.setVisibility(View.GONE);
		this.addView(noResultView);
		
		recommendSalesNewestPriceBar = new RecommendSalesNewestPriceBar(mContext);
		LayoutParams mNewestSalesPriceBarparams = new LayoutParams(
				LayoutParams.MATCH_PARENT, PxTools.px(64));
		recommendSalesNewestPriceBar.setLayoutParams(mNewestSalesPriceBarparams);
		// The params object is already attached to the bar, so setting the margin afterwards still
		// applies; 88 px-scaled is the same threshold used in hideInputMethod.
		mNewestSalesPriceBarparams.topMargin = PxTools.px(88);
		recommendSalesNewestPriceBar.setId(++viewId);
		recommendSalesNewestPriceBar.setListener(this);
		
		this.addView(recommendSalesNewestPriceBar);
		
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp2.addRule(RelativeLayout.BELOW, recommendSalesNewestPriceBar.getId());
		mProductWaterfallView = new ProductWaterfallView(mContext, mPageTag, mPageId, mAiGuangId, -1);
		mProductWaterfallView.setKeyWord(keyword);
		mProductWaterfallView.setLayoutParams(lp2);
		mProductWaterfallView.setOnHeaderRefreshListener(this);
		mProductWaterfallView.setOnFooterRefreshListener(this);
		mProductWaterfallView.setCallback(this);
		this.addView(mProductWaterfallView);
		
		mScrollToTop = new TTSImageView(mContext);
		LayoutParams scroll_to_top_lp = new LayoutParams(
				SystemTools.getInstance().changePixels(62.0F),
				SystemTools.getInstance().changePixels(62.0F));
		scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scroll_to_top_lp.bottomMargin = SystemTools.getInstance().changePixels(40.0F);
		scroll_to_top_lp.rightMargin = SystemTools.getInstance().changePixels(35.0F);
		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
		mScrollToTop.setLayoutParams(scroll_to_top_lp);
		mScrollToTop.setOnClickListener(this);
		// Hidden until movingAtTop reports that the list has left the top.
		mScrollToTop.setVisibility(GONE);
		this.addView(mScrollToTop);
		
		mWaitingBarView = new WaitingBarView(mContext);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		hideInputMethod(ev);
		return super.dispatchTouchEvent(ev);
	}

	// touches below the search bar close the soft keyboard
	private void hideInputMethod(MotionEvent ev) {
		int y = (int) ev.getY();
		// Touches at y at or above 88 px-scaled, the search bar area, leave the keyboard open so
		// the user can keep typing.
		if (y > PxTools.px(88)) {
			PageManager.getInstance().hideInputMethod();
		}
	}
	
	public void setPullToTopIds(String topIds) {
		pullToTopIds = topIds;
	}
	
	/**
	 * Resets the sort order to "default", then shows the waiting bar and sends the page-0 request,
	 * so no search runs until this is called.
	 */
	public void display() {
		searchBar.display();
		RecommendTextViewOnclick();
		AfterClickTextView();
	}
	
	/**
	 * Logs the dwell time, then removes this view as a network listener before destroying the
	 * children and detaching them.
	 */
	public void destroy() {
		HashMap<String, String> map = new HashMap<String, String>();
		long time = System.currentTimeMillis() - startTime;
		String str = CommonTools.dateTime2String(time);
		map.put("time", str);
		StatisticsManager.getInstance().addStatistics("v2_6_tsearchlist_all_call",
				map, false);
		NetworkManager.getInstance().removeNetworkListener(this);			
		searchBar.destroy();
		mWaitingBarView.destroy();
		recommendSalesNewestPriceBar.destroy();
		mScrollToTop.destroy();
		noResultView.destroy();
		mProductWaterfallView.destroy();		
		this.removeAllViews();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshContentView view) {
		// A pull-down restarts at page 0 without showing the waiting bar.
		firstPageRequest();
	}

	@Override
	public void onFooterRefresh(PullToRefreshContentView view) {
		 StatisticsManager.getInstance().addStatistics("v2_6_categorylist_loading",
		 null, false);
		nextPageRequest(false);
	}
	
	/**
	 * True while an automatic next-page request is pending; it blocks further automatic requests
	 * and suppresses the end-of-list toast. Every handled response clears it.
	 */
	private boolean autoGetNextPage = false;

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Responses to search requests that were superseded by a later one are ignored.
		if (request instanceof TextSearchReuqest && request != mLatestRequest) {
			return;
		}
		// Every other response, failed or not, ends the waiting bar and both pull-to-refresh
		// indicators.
		mWaitingBarView.hideNow();
		mProductWaterfallView.onHeaderRefreshComplete();
		mProductWaterfallView.onFooterRefreshComplete();
		
		// On a network failure, page is not advanced, so the next attempt asks for the same page
		// again.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			autoGetNextPage = false;
			return;
		}
		
		if (request instanceof TextSearchReuqest) {
			TextSearchReuqest response = (TextSearchReuqest) request;
			if (page == 0) {
				mProductWaterfallView.clearDataList();
			}

			LinkedList<AiGuangInfo> productList = response.getProductList();			
			if (productList == null
					|| productList.isEmpty()) {
				// An empty page 0 swaps the waterfall for the no-result view; an empty later page
				// means the end of the results, announced only for a manual load.
				if (page == 0) {
					mProductWaterfallView.setVisibility(GONE);
					noResultView.setVisibility(VISIBLE);
				} else {
					if (!autoGetNextPage) {
						Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
					}
				}
				resIndex = 3;		
				
				// Logs only for the first page in default order, and only once until dclogMark is
				// reset by a new search.
				if (page == 0 && orderType.equals("default") && dclogMark && keyword != null) {
					dclogMark = false;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("time",
							DateFormat.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());				
					map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
					String key = null;
					try {
						// If encoding throws, key stays null and is stored as null in the map.
						key = URLEncoder.encode(keyword, "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}					
					map.put("keyword", key);
					map.put("stype", "" + resIndex);
					map.put("device", "1");
					map.put("appversion", SystemTools.getInstance().getVersionName());
					StatisticsManager.getInstance().addStatistics("yd_search_show_log", map, true);
					mProductWaterfallView.setTextSearchResType(resIndex);
				}	
			} else {
				// The "new" sort option is enabled only for Boutique results; for example, type
				// "Boutique" yields resIndex 1 and a clickable "new" option.
				if("Boutique".equals(response.getType())) {
					recommendSalesNewestPriceBar.setNewTextViewCanClick(true);	
					resIndex = 1;					
				} else {
					recommendSalesNewestPriceBar.setNewTextViewCanClick(false);
					resIndex = 2;
				}				
				noResultView.setVisibility(GONE);
				recommendSalesNewestPriceBar.setVisibility(VISIBLE);				
				mProductWaterfallView.setVisibility(VISIBLE);
			
				if(page == 0)
					mProductWaterfallView.clearDataList();
				if (page == 0
						&& orderType.equals("default")
						&& dclogMark
						&& keyword != null ) {
					dclogMark = false;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("time",
							DateFormat.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());				
					map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
					String key = null;
					try {
						key = URLEncoder.encode(keyword, "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}					
					map.put("keyword", key);
					map.put("stype", "" + resIndex);
					map.put("device", "1");
					map.put("appversion", SystemTools.getInstance().getVersionName());
					StatisticsManager.getInstance().addStatistics("yd_search_show_log", map, true);		
					
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("keyword", keyword);
					StatisticsManager.getInstance().addStatistics("v2_8_0_search_show",
							map1, false);
					mProductWaterfallView.setTextSearchResType(resIndex);
				}				
				
				mProductWaterfallView.addDataList(response.getProductList());	
				// For example, after pages 0 and 1 load, page is 2, and the next nextPageRequest
				// asks for page 2.
				++page;
			}				
			autoGetNextPage = false;
			
			HashMap<String, String> map = new HashMap<String, String>();
			// By this point resIndex is always 1, 2 or 3, so every response logs one type label.
			switch(resIndex) {
			case 1:
				map.put("type", "精品库结果");
				break;
			case 2:
				map.put("type", "全库结果");
				break;
			case 3:
				map.put("type", "无结果");
				break;
			}			
			StatisticsManager.getInstance().addStatistics("v2_6_tsearchlist_call",map, false);
		}			
	}

	@Override
	public void onClick(View v) {
		if (v == mScrollToTop) {
			mProductWaterfallView.scrollToPosition(0);
		}
	}
	
	@Override
	public void onSearchButtonClickedListener(String keyword) {
		// orderType keeps its current value while the sort bar's text colors are reset; the list
		// reloads from page 0.
		this.keyword = keyword;	
		dclogMark = true;
		mProductWaterfallView.setKeyWord(this.keyword);
		mWaitingBarView.displayNow(this);
		recommendSalesNewestPriceBar.resetTextColor();		
		firstPageRequest();
	}

	public void firstPageRequest() {
		page = 0;
		mProductWaterfallView.clearDataList();
		TextSearchReuqest request = new TextSearchReuqest(this);
		request.setKeyword(keyword);
		request.setOrderType(orderType);
		request.setPage(page);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		request.setIsB2c(true);
		// Top ids go out with the first page-0 request and are then cleared, so later page-0
		// reloads omit them.
		if (pullToTopIds != null) {
			request.setTopIds(pullToTopIds);
			pullToTopIds = null;
		}
		// Replacing the latest request causes responses to older requests still in flight to be
		// ignored.
		mLatestRequest = request;
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	public void nextPageRequest(boolean automatic) {
		// A second automatic request is skipped while one is pending; a manual request is always
		// sent and clears the flag.
		if (automatic && autoGetNextPage) {
			return;
		}
		autoGetNextPage = automatic;
		TextSearchReuqest request = new TextSearchReuqest(this);
		request.setKeyword(keyword);
		request.setOrderType(orderType);
		request.setPage(page);
		request.setIsB2c(true);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		// Top ids are still present here only if no firstPageRequest has consumed them yet.
		if (pullToTopIds != null) {
			request.setTopIds(pullToTopIds);
		}
		mLatestRequest = request;
		NetworkManager.getInstance().sendNetworkRequest(request);
	}	
	
	public void scrollToGroup(long ttsId) {
		mProductWaterfallView.scrollToGroup(ttsId);
	}

	@Override
	public void movingAtTop(View view, boolean atTop) {
		// The visibility changes only when it differs, so repeated scroll reports do not reset the
		// button.
		if (atTop) {
			if (mScrollToTop.getVisibility() != GONE) {
				mScrollToTop.setVisibility(GONE);
			}
		} else {
			if (mScrollToTop.getVisibility() != VISIBLE) {
				mScrollToTop.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	public void getNextPage(View view) {
		nextPageRequest(true);
	}

	@Override
	public void RecommendTextViewOnclick() {
		orderType = "default";		
	}

	@Override
	public void NewTextViewOnClick() {
		orderType = "new";		
	}

	@Override
	public void SalesTextViewOnClick() {
		orderType = "sales";
	}

	@Override
	public void PriceTextViewOnClick() {
		// The order flips from the bar's current state: when isPriceUp is true the request asks
		// for "priceDown", otherwise for "priceUp".
		if(recommendSalesNewestPriceBar.isPriceUp) {
			orderType = "priceDown";
		} else {
			orderType = "priceUp";
		}
	}

	@Override
	public void AfterClickTextView() {
		mWaitingBarView.displayNow(this);
		firstPageRequest();
	}	
}
