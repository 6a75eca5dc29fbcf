/*
 * Pull-to-refresh page that shows the waterfall list, optionally topped by banner and menu bar
 * headers, and fills it page by page with ZuijinInfoListRequest. The first display calls
 * getFirstPage; pulling the header reloads page 0, and pulling the footer or scrolling near the
 * end calls getNextPage. onNetworkCallback hands results to the adapter, which stores them in
 * ConfigManager under mProductKey, then onRequestFinished clears mRequestIsRunning so the next
 * request can start. The parent Page is told about the waiting bar, the move-to-top button and
 * whether the tab should show, through maps passed to onReceivePageParams.
 */
package com.fentavo.find.function.aiguang.zuijin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavo.find.function.aiguang.header.MenuBar;
import com.fentavo.find.function.aiguang.request.ZuijinInfoListRequest;
import com.fentavo.find.function.banner.BannerView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.common.TTSCommonViewInterface;
import com.fentavo.find.widget.pubuliu.MultiColumnListView;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class ZuijinWaterfallPageView extends PullToRefreshContentView implements
		PullToRefreshContentView.OnFooterRefreshListener, PullToRefreshContentView.OnHeaderRefreshListener,
		BannerView.Listener, NetworkListener, PLA_AbsListView.OnScrollListener,TTSCommonViewInterface{
	
	private BannerView mBannerView = null;
	private MenuBar mMenuBar = null;
	private MultiColumnListView mWaterfallView = null;
	private ZuijinWaterfallAdapter mWaterfallAdapter = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	/**
	 * Same key the adapter computes, so both use one stored list.
	 */
	public String mProductKey = null;
	private boolean mDisplayBanner = false;
	private int mAiGuangId = 0;
	
	private boolean mDisplaying = false;
	
	/**
	 * Sent with each move-to-top message; set through setPosition.
	 */
	private int mViewPosition = 0;
	
	/**
	 * Set in the constructor so the first display loads page 0.
	 */
	private boolean mNeedToRefreshData = false;
	
	/**
	 * Zero-based index of the page last requested, raised before the reply arrives.
	 */
	private int mPage = 0;
	/**
	 * Page total from the last response; 0 until one arrives.
	 */
	private int mPageCount = 0;
	private boolean mRequestIsRunning = false;
	/**
	 * Marks a scroll-triggered load, which suppresses the network error toast.
	 */
	private boolean mAutoGetNextPage = false;
	
	/**
	 * Starts at -1 so the first onScroll call is always handled.
	 */
	private int mFirstVisibleItem = -1;
	
	public ZuijinWaterfallPageView(Context context, String pageTag, int pageId,int aiguangId, boolean displayBanner) {
		super(context);
		
		mPageTag = pageTag;
		mPageId = pageId;
		mDisplayBanner = displayBanner;
		mAiGuangId = aiguangId;
		
		mProductKey = ConfigManager.getInstance()
				.getProductInfoKey(mPageTag, mPageId, mAiGuangId);
		
		setOrientation(VERTICAL);
		
		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
		
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(242));
		setLayoutParams(lp);

		// The list view is created first because the banner and menu bar are added to it as
		// headers.
		createWaterfallView(context);
		createBannerView(context);
		createMenuBar(context);
		createWaterfallAdpter(context);
		
		updateSubView();
		
		mNeedToRefreshData = true;
	}

	public void setPosition(int position){
		mViewPosition = position;
	}
	
	@Override
	public void setInfo(Object obj) {
	}
	
	@Override
	public void destroy() {
		
		NetworkManager.getInstance().removeNetworkListener(this);
		
		setOnHeaderRefreshListener(null);
		setOnFooterRefreshListener(null);
		
		mDisplaying = false;
		
		mWaterfallAdapter.destroy();
		
		if(mBannerView != null){
			mBannerView.destroy();
		}
		if(mMenuBar != null){
			mMenuBar.destroy();
		}
	}
	
	@Override
	public void display() {
		
		if(!mDisplaying){
			
			mDisplaying = true;
			
			// The first display requests page 0 and refreshes the banner; later ones restore the
			// banner, menu bar and cells, then set the move-to-top button from the current scroll
			// position.
			if(mNeedToRefreshData){
				getFirstPage();
				
				if(mBannerView != null){
					mBannerView.refresh();
				}
				
				mNeedToRefreshData = false;
			}
			else{
				if(mBannerView != null){
					mBannerView.display();
				}
				if(mMenuBar != null){
					mMenuBar.display();
				}
				
				mWaterfallAdapter.display();
				
				int firstPosition = mWaterfallView.getFirstVisiblePosition();
				if(firstPosition == 0){
					displayMoveToTopButton(false);
				}
				else{
					displayMoveToTopButton(true);
				}
			}
		}
	}
	
	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;
			
			if(mBannerView != null){
				mBannerView.hide();
			}
			if(mMenuBar != null){
				mMenuBar.hide();
			}
			
			// The adapter keeps cells near the last shown position visible.
			mWaterfallAdapter.hide();
		}
	}

	public void refresh(){
		
		if(mWaterfallAdapter != null){
			mWaterfallAdapter.refresh();
		}
	}
	
	public void displayWaitingBar(boolean display){
		
		Page parentPage = PageManager.getInstance()
				.getPage(mPageTag, mPageId);
		
		if(parentPage != null){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("displayWaitingBar", display);
			parentPage.onReceivePageParams(params);
		}
	}
	
	public void getFirstPage(){
		// Ignored while a request runs; mPage is reset to 0 so the reply is handled as a first
		// page.
		if(!mRequestIsRunning){
			
			displayWaitingBar(true);
			mRequestIsRunning = true;
			
			mPage = 0;
			
			ZuijinInfoListRequest request = new ZuijinInfoListRequest(this);
			
			request.setPage(mPage);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}
	
	public void getNextPage(boolean auto){
		if(!mRequestIsRunning){
			
			// At the last page an automatic load stops silently, while a manual pull shows a toast
			// and calls onRequestFinished to close the footer; e.g. with mPageCount 5 and mPage 4
			// nothing is sent.
			if(auto){
				if(mPage == (mPageCount - 1)){
					return;
				}
				mAutoGetNextPage = true;
			}
			else{
				if(mPage == (mPageCount - 1)){
					Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
					onRequestFinished();
					return;
				}
				else{
					displayWaitingBar(true);
				}
			}
			
			mRequestIsRunning = true;
			
			mPage++;
			
			ZuijinInfoListRequest request = new ZuijinInfoListRequest(this);
			
			request.setPage(mPage);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			NetworkManager.getInstance().sendNetworkRequest(request);
			
			HashMap<String, String> map = new HashMap<String, String>();
			// The statistics tab value joins the aiguang id, the tab text and the user's sex and
			// age preference.
			map.put("tab", mAiGuangId + "+最近+" + ConfigManager.getInstance().getPredilectionSexAndAge());
			StatisticsManager.getInstance().addStatistics("v2_8_1_single_flow_loading", map, false);
		}
	}
	
	private void onRequestFinished(){
		
		displayWaitingBar(false);
		
		onHeaderRefreshComplete();
		onFooterRefreshComplete();

		mRequestIsRunning = false;
		
		if(mAutoGetNextPage){
			mAutoGetNextPage = false;
		}
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		
		// On a network failure the error toast is shown only for user-started loads, and mPage is
		// stepped back so the same page is asked for next time, e.g. a failed page 3 leaves mPage
		// at 2.
		if(request.isNetworkException()){
			
			if(!mAutoGetNextPage){
				Toast.makeText(SystemTools.getInstance().getAppContext(), 
						"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
			
			if(mPage > 0){
				mPage--;
			}
			
			onRequestFinished();
		}
		else{
			if(request instanceof ZuijinInfoListRequest){
				ZuijinInfoListRequest response = (ZuijinInfoListRequest)request;
				
				mPageCount = response.pageCount;
				
				// An empty first page asks the parent to remove the tab; otherwise the stored list
				// is cleared and replaced, while later pages are appended.
				if(mPage == 0){
					if(response.dataList == null || response.dataList.isEmpty()){
						
						onRequestFinished();
						onDestroyZuijinTab();
						return;
					}
					else{
						onDisplayZuijinTab();
						
						mWaterfallAdapter.clearInfoList();
						mWaterfallAdapter.setInfo(response.dataList);
						mWaterfallAdapter.notifyDataSetInvalidated();
					}
				}
				else{
					
					mWaterfallAdapter.setInfo(response.dataList);
					mWaterfallAdapter.notifyDataSetChanged();
				}
				
				onRequestFinished();
			}
		}
	}

	@Override
	public void onHeaderRefresh(
			@SuppressWarnings("rawtypes") PullToRefreshContentView view) {
		if(mBannerView != null){
			mBannerView.refresh();
		}
		
		getFirstPage();
	}

	@Override
	public void onFooterRefresh(
			@SuppressWarnings("rawtypes") PullToRefreshContentView view) {
		getNextPage(false);
	}

	@Override
	public void onBannerViewTouchDown() {
		
		// Turns off gestures on this view, on the list and on AiGuangPage while the banner is
		// touched, so a swipe on it moves only the banner; touch up turns them back on.
		setGestureAvailable(false);
		mWaterfallView.setGestureAvailable(false);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bannerTouchGesture", false);
		
		Page parentPage = PageManager.getInstance()
				.getPage("AiGuangPage");
		
		if(parentPage != null){
			parentPage.onReceivePageParams(params);
		}
	}

	@Override
	public void onBannerViewTouchUp() {
		setGestureAvailable(true);
		mWaterfallView.setGestureAvailable(true);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bannerTouchGesture", true);
		Page parentPage = PageManager.getInstance()
				.getPage("AiGuangPage");
		
		if(parentPage != null){
			parentPage.onReceivePageParams(params);
		}
	}
	
	public void scrollToId(long ttsId){
		// The list position of the item with ttsId is looked up in ConfigManager.
		int position = ConfigManager.getInstance().getProductInfoPosition(mProductKey, ttsId);
		
		scrollToPosition(position);
	}
	
	public void scrollToPosition(int position){
		
		// For position 0 nothing is scrolled; the adapter is invalidated instead, which also
		// clears its size cache.
		if(position == 0){
			mWaterfallAdapter.notifyDataSetInvalidated();
		}
		else{
			mWaterfallView.smoothScrollToPosition(position);
		}
	}
	
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Repeated calls with the same first item are skipped, so the work below runs once per
		// change.
		if(mFirstVisibleItem == firstVisibleItem){
			return;
		}
		
		mFirstVisibleItem = firstVisibleItem;
		
		if(view == mWaterfallView){
			
			if(firstVisibleItem == 0){
				displayMoveToTopButton(false);
			}
			else{
				displayMoveToTopButton(true);
			}
			
			int infoSize = ConfigManager.getInstance()
					.getProductInfoSize(mProductKey);
			
			// load the next page automatically when nearing the end of the list
			if(mFirstVisibleItem >= infoSize - 10 && mFirstVisibleItem <= infoSize - 9){
				// With 60 stored items this fires when the first visible item is 50 or 51.
				getNextPage(true);
			}
		}
	}
	
	private void createWaterfallView(Context context){

		mWaterfallView = new MultiColumnListView(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(242));
		lp.leftMargin = PxTools.px(7);
		lp.rightMargin = PxTools.px(7);

		mWaterfallView.setLayoutParams(lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mWaterfallView.setOnScrollListener(this);
		// Transparent cache color hint and selector, so no highlight is drawn over cells.
		mWaterfallView.setCacheColorHint(0);
		mWaterfallView.setCachedViewCount(PxTools.WATER_FALL_CELL_COUNT);
		mWaterfallView.setSelector(new ColorDrawable(0));

		addView(mWaterfallView);
	}
	
	private void createBannerView(Context context){
		
		// Without the banner, mBannerView stays null, which is why other methods check it.
		if(mDisplayBanner){
			
			mBannerView = new BannerView(context);
			
			PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
					PxTools.MATCH_PARENT, PxTools.px(260));
			
			mBannerView.setLayoutParams(lp);
			mBannerView.setListener(this);
			
			mWaterfallView.addHeaderView(mBannerView);
			
			mBannerView.setBannerType(
					ConfigManager.getInstance().getPredilectionSex());
		}
	}
	
	private void createMenuBar(Context context){
		
		if(mDisplayBanner){
			mMenuBar = new MenuBar(context);
			
			PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
					PxTools.MATCH_PARENT, PxTools.px(150));
			
			mMenuBar.setLayoutParams(lp);

			mWaterfallView.addHeaderView(mMenuBar);
		}
	}
	
	private void createWaterfallAdpter(Context context){
		
		mWaterfallAdapter = new ZuijinWaterfallAdapter(context, mPageTag, mPageId, mAiGuangId);
		mWaterfallView.setAdapter(mWaterfallAdapter);
		// The adapter is also the recycler listener, though its onMovedToScrapHeap does nothing.
		mWaterfallView.setRecyclerListener(mWaterfallAdapter);
	}
	
	private void displayMoveToTopButton(boolean display){
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayMoveToTopButton", display);
		// Includes mViewPosition from setPosition, so the parent receives this view's position
		// with the button state.
		params.put("position", mViewPosition);
		
		Page ppage = PageManager.getInstance().getPage(mPageTag, mPageId); 
		
		if(ppage != null){
			ppage.onReceivePageParams(params);
		}
	}
	
	/**
	 * Sent when the first page has items; onDestroyZuijinTab below is sent when it is empty.
	 */
	private void onDisplayZuijinTab(){
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayZuijinTab", true);
		
		Page parentPage = PageManager.getInstance().getPage(mPageTag, mPageId); 
		
		if(parentPage != null){
			parentPage.onReceivePageParams(params);
		}
	}
	
	private void onDestroyZuijinTab(){
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("destroyZuijinTab", true);
		
		Page parentPage = PageManager.getInstance().getPage(mPageTag, mPageId); 
		
		if(parentPage != null){
			parentPage.onReceivePageParams(params);
		}
	}
}
