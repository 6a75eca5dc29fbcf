/*
 * Wraps a ListView of MeizhuangCellView rows in a pull-to-refresh container and loads its data
 * from the network twenty items per request. The first display after construction, or a header
 * pull, requests the first page with time "0". A footer pull, or scrolling to six rows before the
 * end, requests the next page using the last item's publish time and id. onNetworkCallback hands
 * the returned list to setInfo and then clears the running flag, so only one list request is
 * pending at a time. Waiting-bar and move-to-top state are pushed to the owning page, looked up by
 * tag and id.
 */
package com.fentavo.find.function.aiguang.meizhuang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentavo.find.function.aiguang.meizhuang.info.MeizhuangInfo;
import com.fentavo.find.function.aiguang.meizhuang.request.MeizhuangListRequest;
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
import com.fentavo.find.widget.pullToRefresh.PullToRefreshListView;
import com.fentavo.find.widget.pullToRefresh.PullToRefreshListener;

import java.util.HashMap;
import java.util.LinkedList;

public class MeizhuangListView extends PullToRefreshListView 
							   implements PullToRefreshListener,NetworkListener,TTSCommonViewInterface,AbsListView.OnScrollListener{
	private ListView			mListView			= null;
	private	MeizhuangListAdapter mListAdapter 		= null;
    
    private String 				mPageTag 			= null;
    private int					mPageId				= 0;
    private	int					mViewPosition		= 0;
    private boolean				mNeedToRefreshData 	= false;
	private boolean 			mDisplaying 		= false;
	
	/**
	 * "0" marks a first-page request; setInfo reads it to choose between replacing and appending
	 * items.
	 */
	private	String				requestTime			= "0";
	private	String				requestId			= null;
	/**
	 * Set while a list request is pending; getFirstPage and getNextPage do nothing while it is
	 * true.
	 */
	private boolean				mRequestIsRunning	= false;
	/**
	 * True for a next-page load started by scrolling; it suppresses the waiting bar and, while
	 * still set, the error and end-of-list toasts.
	 */
	private	boolean				mAutoGetNextPage	= false;
	
	/**
	 * -1 makes the next onScroll call act even if the first visible row has not changed.
	 */
	private	int					mFirstVisibleItem	= -1;
	
	public MeizhuangListView(Context context,String pageTag,int pageId) {
		super(context);
		mPageTag = pageTag;
		mPageId  = pageId;
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				PxTools.MATCH_PARENT, 
				PxTools.SCREEN_HEIGHT - PxTools.px(242));
		setLayoutParams(lp);
		setOrientation(VERTICAL);
		setListener(this);
		setBackgroundColor(Color.WHITE);
		
		mListView = new ListView(context);
		ViewGroup.LayoutParams list_lp = new ViewGroup.LayoutParams(
				PxTools.MATCH_PARENT, 
				PxTools.SCREEN_HEIGHT - PxTools.px(242));
		mListView.setLayoutParams(list_lp);
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnScrollListener(this);
		addView(mListView);
		
		mListAdapter = new MeizhuangListAdapter(context);
		mListView.setAdapter(mListAdapter);
		mListView.setRecyclerListener(mListAdapter);		
		updateSubView();
		
		// The first display() then fetches the first page instead of just re-showing rows.
		mNeedToRefreshData = true;
	}

    public void setPosition(int position) {
		mViewPosition = position;
	}
    
	public void display(){
		if(!mDisplaying){
			mDisplaying = true;
			
			if(mNeedToRefreshData){
				getFirstPage();
				mNeedToRefreshData = false;
			}else{
				// When data already exists, only the row pictures are reloaded, and the
				// move-to-top button is shown whenever the first visible row isn't 0.
				mListAdapter.display();
				int position = mListView.getFirstVisiblePosition();
				
				if(position == 0){
					displayMoveToTopButton(false);
				}else{
					displayMoveToTopButton(true);
				}
			}
		}		
	}
	
	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;

			if(mListAdapter != null)
				mListAdapter.hide();
		}
	}

	@Override
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		
		if(mListAdapter != null){
			mListAdapter.destroy();
		}
	}	
	
	public void setInfo(Object obj) {
		if(obj != null){
			LinkedList<MeizhuangInfo> infoList = (LinkedList<MeizhuangInfo>)obj;

			// "0" means the reply answers getFirstPage, or a next-page request made on an empty
			// list, so existing items are replaced.
			if(requestTime.equals("0")){
				mListAdapter.clearInfoList();
				mListAdapter.setInfo(infoList);				
				mListAdapter.notifyDataSetInvalidated();
				
			}else{
				// && binds tighter than ||, so items are appended when the new list is non-empty,
				// when the network is down, or when the load was automatic; otherwise a toast
				// tells the user the end of the list was reached.
				if(infoList != null && !infoList.isEmpty() || !NetworkManager.getInstance().networkAvailable() || mAutoGetNextPage){
					mListAdapter.setInfo(infoList);
					mListAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
				}
			}			
		}
	}
	
	public void refresh(){
		if(mListAdapter != null){
			mListAdapter.notifyDataSetChanged();
		}
	}
	
/*
 * **************************************通信部分*************************************************	
 */	
	public void getFirstPage(){
		if(!mRequestIsRunning){
			mRequestIsRunning = true;
			
			displayWaitingBar(true);
			requestTime = "0";
			// Resetting this lets scroll checks run again once the new first page is shown.
			mFirstVisibleItem = -1;
			
			MeizhuangListRequest request = new MeizhuangListRequest(this);
			request.setRequestTime(requestTime);
			request.setRequestCount(20);
			request.setCrowd(ConfigManager.getInstance().getPredilectionSexAndAge());
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}
	
	public void getNextPage(boolean auto){
		if(!mRequestIsRunning){
			mRequestIsRunning = true;
			
			if(auto){
				mAutoGetNextPage = true;
			}else{
				displayWaitingBar(true);
			}
			
			// The cursor is the last loaded item's publish time and id, or "0" for both when
			// nothing is loaded.
			requestTime = mListAdapter.getLastInfoPublishTime();
			requestId   = mListAdapter.getLastInfoRequestId();
			MeizhuangListRequest request = new MeizhuangListRequest(this);
			request.setRequestTime(requestTime);
			request.setRequestId(requestId);
			request.setRequestCount(20);
			request.setCrowd(ConfigManager.getInstance().getPredilectionSexAndAge());
			NetworkManager.getInstance().sendNetworkRequest(request);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", "美妆+" + ConfigManager.getInstance().getPredilectionSexAndAge());
			// Records a statistics event for every next-page load, tagged with a tab label built
			// from a fixed prefix and the crowd preference.
			StatisticsManager.getInstance().addStatistics("v2_8_1_single_flow_loading", map, false);
		}
	}
	
	/**
	 * Stops both pull indicators and the waiting bar and releases the running flag; it runs after
	 * setInfo so setInfo still sees mAutoGetNextPage.
	 */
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
	public	void onNetworkCallback(NetworkRequest request) {
		if(request.isNetworkException()){
			// Automatic loads fail silently, and only user-started requests show the network error
			// toast.
			if(!mAutoGetNextPage){
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
			onRequestFinished();
		}
		
		if(request instanceof MeizhuangListRequest){
			MeizhuangListRequest response = (MeizhuangListRequest)request;			
			// The response's list goes through setInfo, which relies on requestTime still holding
			// the value this request was sent with.
			setInfo(response.infoList);
			onRequestFinished();
		}
	}
	
	public void displayWaitingBar(boolean display){
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		
		if(page != null){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("displayWaitingBar", display);
			page.onReceivePageParams(params);
		}
	}
	
	@Override
	public void onPullToRefreshHeaderRefresh(ViewGroup view) {
		getFirstPage();
	}

	@Override
	public void onPullToRefreshFooterRefresh(ViewGroup view) {
		getNextPage(false);
	}

	@Override
	public void onPullToRefreshOverScrolled() {
		
	}

	@Override
	public void onPullToRefreshMoving() {
		
	}
	
	@Override
	public void onPullToRefreshStopMoving() {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if(mFirstVisibleItem != firstVisibleItem){
			mFirstVisibleItem = firstVisibleItem;
			
			if(mListAdapter != null){
		        // Acts only when the first visible row changes, so scrolling within one row sends
		        // no page updates.
		        if(firstVisibleItem == 0){
					displayMoveToTopButton(false);
				}else{
					displayMoveToTopButton(true);
				}
		        
		        int count  = mListAdapter.getCount();
		        
				// Exact match only: with 20 rows loaded, reaching first visible row 14 starts an
				// automatic load; if a request is already running the call is ignored until the
				// row changes away and back.
				if(firstVisibleItem == (count-6)){
					getNextPage(true);
				}
			}
		}		
	}
	
	private void displayMoveToTopButton(boolean display){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayMoveToTopButton", display);
		// The position set by setPosition tells the page which list sent the update.
		params.put("position", mViewPosition);
		
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		
		if(page != null){
			page.onReceivePageParams(params);
		}
	}

	public void scrollToPosition(int position) {
		mListView.setSelection(position);
	}
}
