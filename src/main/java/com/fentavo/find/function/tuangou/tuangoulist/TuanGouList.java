/*
 * Pull-to-refresh list of group-buy items for one category, with an optional banner and a sort bar
 * as list headers. Page 1 is requested on the first display, on a header pull and on a sort
 * change. A footer pull or scrolling near the end requests the next page. onNetworkCallback
 * matches each reply against mFirstPageRequest or mNextPageRequest and then replaces or appends
 * the adapter data, using the shared GET_FIRST_PAGE and GET_NEXT_PAGE flags, the page counter and
 * isAutoGetMark. Scroll position and banner touches are reported to the hosting page through
 * PageManager.
 */
package com.fentavo.find.function.tuangou.tuangoulist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavo.find.function.banner.BannerView;
import com.fentavo.find.function.tuangou.info.TuanGouInfo;
import com.fentavo.find.function.tuangou.request.TuanGouInfoListRequest;
import com.fentavo.find.function.tuangou.view.DefaultHotNewestBar;
import com.fentavo.find.function.tuangou.view.TGListView;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshView1;

import java.util.HashMap;

public class TuanGouList extends PullToRefreshView1
implements 
DefaultHotNewestBar.DefaultHotNewestBarListener, 
BannerView.Listener,
PullToRefreshView1.OnFooterRefreshListener,
PullToRefreshView1.OnHeaderRefreshListener,
NetworkListener,
AbsListView.OnScrollListener
{
	private BannerView mBannerView = null;
	
	private Context mContext = null;
	private TuanGouListAdapter adapter = null;
	private TGListView mListView = null;
	
	private TuanGouInfo mSortNavigationBarInfo = null;
	
	private WaitingBarView mWaitingView = null;
	
	/**
	 * Each flag is set when its request is sent and cleared once its reply or failure is handled.
	 * A reply is applied only while its flag is still set, so clearing GET_NEXT_PAGE on a reset
	 * discards a pending next page.
	 */
	private boolean GET_FIRST_PAGE = false;
	private boolean GET_NEXT_PAGE = false;
	/**
	 * These hold only the latest request of each kind. Replies are matched by identity, so a reply
	 * to an older request that has since been replaced is not applied.
	 */
	private TuanGouInfoListRequest mFirstPageRequest = null;
	private TuanGouInfoListRequest mNextPageRequest = null;
	
	private int page = 1;
	private int orderType = 0; // 0综合，未选择 2最新 3最热
	private DefaultHotNewestBar defaultHotNewestBar = null;
	
	private int pageFrom = 1; //1团购首页，2团购列表页
	
	private int isAutoGetMark = 0;  //0为自动请求下一页或第一页后的状态，1为自动请求下一页中的状态，2为无需继续请求的状态
	
	public TuanGouList(Context context, boolean hasBanner, TuanGouInfo sortNavigationBarInfo)
	{
		super(context);
		
		// With a null category nothing is built, and mListView, adapter and mWaitingView stay
		// null.
		if (sortNavigationBarInfo != null)
		{
			mContext = context;
			
			mSortNavigationBarInfo = sortNavigationBarInfo;
			// The sort order starts as the category's own sortType. getInfoListReauest sends the
			// pinned IDs only while orderType still equals it.
			orderType = mSortNavigationBarInfo.sortType;
			
			setOrientation(LinearLayout.VERTICAL);
			setOnFooterRefreshListener(this);
			setOnHeaderRefreshListener(this);
			
			mListView = new TGListView(mContext);
			mListView.setDividerHeight(0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mListView.setLayoutParams(params);
			Drawable selector = new ColorDrawable(0);
			mListView.setSelector(selector);
			mListView.setVerticalScrollBarEnabled(false);
			mListView.setCacheColorHint(Color.parseColor("#00000000"));
			mListView.setOnScrollListener(this);
			addView(mListView);
			
			if (hasBanner)
			{
				mBannerView = new BannerView(context);
				mBannerView.setBannerType("2");
				AbsListView.LayoutParams banner_lp = 
						new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PxTools.px(260));
				mBannerView.setLayoutParams(banner_lp);
				mBannerView.setListener(this);
				
				// The banner header is added before the sort bar, so the items start after one or
				// two header rows.
				mListView.addHeaderView(mBannerView);
			}
			
			defaultHotNewestBar = new DefaultHotNewestBar(mContext);
			AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PxTools.px(72));
			defaultHotNewestBar.setLayoutParams(absParams);	
			defaultHotNewestBar.setListener(this);
			mListView.addHeaderView(defaultHotNewestBar);
			
			adapter = new TuanGouListAdapter(mContext);
			mListView.setAdapter(adapter);
			
			mWaitingView = new WaitingBarView(mContext);
			
			// The view is built in code rather than inflated, so onFinishInflate is invoked here
			// by hand after every child has been added.
			onFinishInflate();

			defaultHotNewestBar.setSelectedView(orderType);
		}
	}
	
	public void setPageFrom(int pageFrom)
	{
		this.pageFrom = pageFrom;
		
	}
	
	private boolean isDisplaying = false;
	public void display()
	{
		if (!isDisplaying)
		{
			// Each change from hidden to shown logs a show statistic with the current time, user
			// id and category id.
			HashMap<String,String>map = new HashMap<String,String>();
			map.put("time", DateFormat.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());
			map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			map.put("ptype", ""+mSortNavigationBarInfo.id);
			StatisticsManager.getInstance().addStatistics("yd_tuan_show_log",map,true);
			
			isDisplaying = true;
			
			if (mBannerView != null)
			{
				mBannerView.display();
			}
			// isFirst starts false. Only the first display shows the waiting bar, loads page 1 and
			// hides the host's scroll-to-top control, since the list starts at its top. Later
			// displays report instead whether the first visible row is still 0.
			if(isFirst == false)
			{
				isFirst = true;
				
				GET_FIRST_PAGE = true;
				page = 1;
				mWaitingView.displayNow(this);
				getInfoListReauest(page);
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				// This local Page shadows the int field page, which was set to 1 just above.
				Page page = null;
				// pageFrom selects the hosting page. Any value other than 1 or 2 leaves page null,
				// and no parameters are sent.
				if(pageFrom == 1)
				{
					page = PageManager.getInstance().getPage("TuanGouPage");
				}
				else if(pageFrom == 2)
				{
					page = PageManager.getInstance().getPage("TuanGouListPage");
				}
				params.put("HideScrollToTopView", true);
				if (page != null)
				{
					page.onReceivePageParams(params);					
				}
			}
			else{
				HashMap<String, Object> params = new HashMap<String, Object>();
				Page page = null;
				if (pageFrom == 1) {
					page = PageManager.getInstance().getPage("TuanGouPage");
				} else if (pageFrom == 2) {
					page = PageManager.getInstance().getPage("TuanGouListPage");
				}
				if (mListView.getFirstVisiblePosition() == 0) {
					params.put("HideScrollToTopView", true);
				} else {
					params.put("HideScrollToTopView", false);
				}
				if (page != null) {
					page.onReceivePageParams(params);
				}				
			}
			adapter.display();
			
		}
	}
	
	public void hide()
	{
		if (isDisplaying)
		{
			isDisplaying = false;
			
			if (mBannerView != null)
			{
				mBannerView.hide();
			}
			adapter.hide();
		}
	}
	
	public void destroy()
	{
		removeAllViews();
		
		//移除网络监听
		NetworkManager.getInstance().removeNetworkListener(this);
		
		if (mBannerView != null)
		{
			mBannerView.destroy();
		}
		adapter.destroy();
	}
	
	
	//-------------------------------------------------------
	
	boolean mGestureAvailable = true;
	
    /**
     * While a finger is on the banner, gestures are turned off both in the list and, through
     * bannerTouchGesture, in TuanGouPage. Touch-up turns them back on. Only TuanGouPage is told,
     * whatever pageFrom is.
     */
    @Override
    public void onBannerViewTouchDown(){
    	mGestureAvailable = false;
    	mListView.setTouchGesture(false);
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("bannerTouchGesture", false);
   
    	Page page = PageManager.getInstance().getPage("TuanGouPage");
    	if (page != null)
		{
			page.onReceivePageParams(params);
		}
    }      

    @Override
    public void onBannerViewTouchUp(){
    	mGestureAvailable = true;
    	mListView.setTouchGesture(true);
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("bannerTouchGesture", true);
    	
    	Page page = PageManager.getInstance().getPage("TuanGouPage");
    	if (page != null)
		{
			page.onReceivePageParams(params);
		}
    }  
    
    /** 按住 banner 时不拦截触摸事件 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
    	if(!mGestureAvailable){
    		return false;
    	}    	
    	return super.onInterceptTouchEvent(event);
    }
    
    //----------------------------------------------------
    @Override
    public void onHeaderRefresh(PullToRefreshView1 view)
    {
    	if(mBannerView != null)
    	{
    		mBannerView.refresh();
    	}
    	
    	GET_FIRST_PAGE = true;
    	GET_NEXT_PAGE = false;
    	// Only state 1 is reset, so a list that reached state 2 keeps automatic loading off after
    	// a pull-down refresh. Clearing GET_NEXT_PAGE makes a pending next-page reply be skipped.
    	if (isAutoGetMark == 1)
    	{
    		isAutoGetMark = 0;
    	}
    	
    	page = 1;
    	getInfoListReauest(page);
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView1 view)
    {
    	GET_NEXT_PAGE = true;
    	
    	// The counter moves forward before the reply arrives. onNetworkCallback steps it back when
    	// the next page comes back empty or fails.
    	page++;
    	getInfoListReauest(page);
    }
    
    private void getInfoListReauest(int currentPage)
    {
    	TuanGouInfoListRequest request = new TuanGouInfoListRequest(this);
    	request.setPage(currentPage);
    	// Page 1 always replaces mFirstPageRequest and any higher page replaces mNextPageRequest,
    	// which is how onNetworkCallback tells the two kinds apart.
    	if (currentPage == 1)
    	{
    		mFirstPageRequest = request;
    	}
    	else
    	{
    		mNextPageRequest = request;
    	}
    	if (mSortNavigationBarInfo != null)
    	{
    		request.setOrderType(orderType);
    		request.setCategoryId(mSortNavigationBarInfo.id);
    		// Pinned IDs go out only under the category's default sort. For example, with sortType
    		// 0, choosing hot (3) drops topIds from the request.
    		if (orderType == mSortNavigationBarInfo.sortType && mSortNavigationBarInfo.topId != null)
    		{
    			request.setTopIds(mSortNavigationBarInfo.topId);
    		}
    		
    	}
    	NetworkManager.getInstance().sendNetworkRequest(request);
    }
    
    @Override
    public void onNetworkCallback(NetworkRequest request)
    {
    	// Both refresh indicators are closed on every reply, whichever request it belongs to.
    	onHeaderRefreshComplete();
    	onFooterRefreshComplete();
    	
    	if (mWaitingView.isDisplaying())
    	{
    		mWaitingView.hideNow();
    	}		
    	// On a network failure the failed request's flag is cleared. A failed next page steps the
    	// counter back and lets scrolling trigger automatic loads again.
    	if(request.isNetworkException())
    	{
    		Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
    		if (request == mFirstPageRequest)
    		{
    			GET_FIRST_PAGE = false;
    		}
    		if (request == mNextPageRequest && GET_NEXT_PAGE)
    		{
    			GET_NEXT_PAGE = false;
    			page--;
    			if(isAutoGetMark == 1)
    			{
    				isAutoGetMark = 0;
    			}
    		}
    	}
    	else if (request instanceof TuanGouInfoListRequest)
    	{
    		TuanGouInfoListRequest response = (TuanGouInfoListRequest) request;
    		// On the first-page path, the title is forwarded once to TuanGouListPage when it hosts
    		// the list. An empty result while the network is reported available returns early and
    		// keeps the items already shown. An empty result with no network still reaches
    		// setInfo, which empties the list.
    		if (GET_FIRST_PAGE && request == mFirstPageRequest)
    		{
    			GET_FIRST_PAGE = false;
    			
    			if(pageFrom == 2 && !mTitleIsSet){
    				mTitleIsSet = true;
    				HashMap<String, Object> params = new HashMap<String, Object>();
    				Page page = PageManager.getInstance().getPage("TuanGouListPage");
    				params.put("TuanGouTitle", response.getmTitle());
    				page.onReceivePageParams(params);
    			}
    			
    			if((response.dataList == null || response.dataList.size() == 0) && NetworkManager.getInstance().networkAvailable())
    			{
    				return;
    			}
    			else
    			{
    				adapter.setInfo(response.dataList);
    			}
    			
    		}
    		
    		if (GET_NEXT_PAGE && request == mNextPageRequest)
    		{
    			GET_NEXT_PAGE = false;
    			
    			// An empty next page marks the end of the list and steps the counter back, for
    			// example from 4 to 3. An automatic load (state 1) moves to state 2 so scrolling
    			// stops triggering loads, while a manual footer pull shows a toast instead. With
    			// no network, an empty page falls to appendInfoList, which ignores it, and page
    			// stays advanced.
    			if((response.dataList == null || response.dataList.size() == 0) && NetworkManager.getInstance().networkAvailable())
    			{
    				page--;
    				if(isAutoGetMark == 1)
    				{
    					isAutoGetMark = 2;
    				}
    				else
    				{
        				Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
					}

    			}
    			else
    			{
    				if(isAutoGetMark == 1)
    				{
    					isAutoGetMark = 0;
    				}
    				adapter.appendInfoList(response.dataList);
    			}
    		}
    		
   		
    	}
    }

	/**
	 * The three sort buttons only record their orderType code. The reload itself is sent from
	 * AfterClickTextView.
	 */
	@Override
	public void DefaultViewOnClick()
	{
		orderType = 0;
	}


	@Override
	public void HotViewOnClick()
	{
		orderType = 3;
	}

	@Override
	public void NewViewOnClick()
	{
		orderType = 2;
	}

	@Override
	public void AfterClickTextView()
	{
		// A pending next page is dropped here. Once isAutoGetMark reaches 2, changing the sort
		// does not resume automatic loading.
		GET_FIRST_PAGE = true;
		GET_NEXT_PAGE = false;
		if (isAutoGetMark == 1)
		{
			isAutoGetMark = 0;
		}
		page = 1;
		getInfoListReauest(page);   		
	}

	public void scrollToTop(){
		// Position 0 is the first header row, which is the banner when one was added.
		mListView.setSelection(0);
	}

	/**
	 * Holds the last first-visible position seen. onScroll reports to the host and checks for the
	 * near-end load only when this value changes.
	 */
	private int mFirstVisibleItem = 0;
	/**
	 * Set to true by the first display once page 1 has been requested.
	 */
	private boolean isFirst = false;
	/**
	 * Makes sure the category title is sent to TuanGouListPage only once.
	 */
	private boolean mTitleIsSet = false;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(mFirstVisibleItem != firstVisibleItem)
		{
			mFirstVisibleItem = firstVisibleItem;
			
			if(view == mListView)
			{
					HashMap<String, Object> params = new HashMap<String, Object>();
					Page page1 = null; 
					if(pageFrom == 1)
					{
						page1 = PageManager.getInstance().getPage("TuanGouPage");
					}
					else if(pageFrom == 2)
					{
						page1 = PageManager.getInstance().getPage("TuanGouListPage");
					}
					if(firstVisibleItem == 0)
					{
						params.put("HideScrollToTopView", true);
					}
					else
					{
						params.put("HideScrollToTopView", false);
					}
					if (page1 != null)
					{
						page1.onReceivePageParams(params);
					}	
				
				// The next page loads automatically only in state 0, once the first visible row is
				// within five of the total row count, which includes headers. For example, with
				// two headers and 23 items (25 rows), the load starts at firstVisibleItem 20.
				// State 1 blocks further triggers until the reply is handled.
				if(firstVisibleItem >= totalItemCount - 5 && isAutoGetMark == 0)
				{
					GET_NEXT_PAGE = true;
					isAutoGetMark = 1;
					page ++;
					getInfoListReauest(page);
				}	
			}
		}
	}
}
