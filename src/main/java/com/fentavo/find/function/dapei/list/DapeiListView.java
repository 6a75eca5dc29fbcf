/*
 * Shows a pull-to-refresh, multi-column waterfall list of group items and loads its pages through
 * DapeiTagListRequest sent via NetworkManager. Responses come back to onNetworkCallback, which
 * either replaces the adapter's list or appends to it. Which of those happens depends on flags
 * that getInfoList sets for the most recent request. setParams must run before display(), since
 * the cache key, tag IDs and owning page all come from it. Scrolling reports to the Callback
 * whether the list is at the top and when it nears the end of the cached items.
 */
package com.fentavo.find.function.dapei.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavo.find.function.dapei.request.DapeiTagListRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.MultiColumnListView;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;

import java.util.HashMap;

public class DapeiListView extends PullToRefreshContentView implements PullToRefreshContentView.OnFooterRefreshListener, 
					PullToRefreshContentView.OnHeaderRefreshListener, NetworkListener, PLA_AbsListView.OnScrollListener{

	private MultiColumnListView mWaterfallView = null;
	private DapeiListAdapter mWaterfallAdapter = null;
	
	/**
	 * Built in setParams from the page tag, page ID and tag IDs; ConfigManager uses it to look up
	 * the cached group count and group positions.
	 */
	public String mKey = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	
	private String mTagIds = null;			// 所有标签，用，隔开
	private String mDapeiIds = null;		//所有已经展示过的情景单的ID
	
	/**
	 * Guards display() and hide() so repeated calls do not refetch or re-notify the adapter;
	 * cleanAndRefresh clears it so display() runs again.
	 */
	private boolean mDisplaying = false;
	
	private final int GET_FIRST_PAGE = 0;
	private final int GET_NEXT_PAGE = 1;
	private final int GET_BEFORE_PAGE = 2;
	private final int GET_REFRESH = 3;
	/**
	 * Each getInfoList call clears these three flags and then sets at most one, so
	 * onNetworkCallback handles a response according to the last request built, not the one that
	 * produced it.
	 */
	private boolean mGettingFirstPage = false;
	private boolean mGettingNextPage = false;
	/**
	 * Set by autoGetNextPage to suppress the error and end-of-list toasts for automatic loads, and
	 * reset after a response.
	 */
	private boolean mAutoGetNextPage = false;
	private boolean mRefreshPage = false;
	
	/**
	 * Starts at -1 so that the first onScroll always counts as a change.
	 */
	private int mFirstVisibleItem = -1;
	
	private Callback mCallback = null;
	
	public interface Callback {
		public void movingAtTop(View view, boolean atTop);
		
		public void getNextPage(View view);
	}
	
	public DapeiListView(Context context) {
		super(context);
		
		setOrientation(VERTICAL);
		
		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
		
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		mWaterfallView = new MultiColumnListView(context);
		LinearLayout.LayoutParams water_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		water_lp.leftMargin = SystemTools.getInstance().changePixels(7);
		water_lp.rightMargin = SystemTools.getInstance().changePixels(7);
		water_lp.topMargin = SystemTools.getInstance().changePixels(7);
		mWaterfallView.setLayoutParams(water_lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mWaterfallView.setOnScrollListener(this);
		mWaterfallView.setCachedViewCount(20);
		addView(mWaterfallView);
		
		mWaterfallAdapter = new DapeiListAdapter(context);
		mWaterfallView.setAdapter(mWaterfallAdapter);
		
		updateSubView();
	}
	
	public void setParams(String tagIds, String dapeiIds, String pageTag, int pageId) {
		// The key is computed from the arguments, so it matches the fields assigned below.
		mKey = ConfigManager.getInstance().getGroupInfoKey(pageTag, pageId, tagIds);
		
		mTagIds = tagIds;
		mDapeiIds = dapeiIds;
		mPageTag = pageTag;
		mPageId = pageId;
		
		mWaterfallAdapter.setParams(tagIds, pageTag, pageId);
	}
	
	public void destroy() {
		mCallback = null;
		NetworkManager.getInstance().removeNetworkListener(this);
		
		setOnHeaderRefreshListener(null);
		setOnFooterRefreshListener(null);
		
		mWaterfallAdapter.destroy();
	}
	
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			
			// Fetches the first page only when the adapter is empty. Otherwise the existing items
			// are shown again, and the callback is told whether the first visible position is 0.
			if (mWaterfallAdapter.getCount() == 0) {
				displayWaitingBar(true);
				
				getInfoList(GET_FIRST_PAGE);
			}
			
			mWaterfallAdapter.display();
			
			int position = mWaterfallView.getFirstVisiblePosition();
			if (position == 0) {
				if (mCallback != null) {
					mCallback.movingAtTop(this, true);
				}
			} else {
				if (mCallback != null) {
					mCallback.movingAtTop(this, false);
				}
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			mWaterfallAdapter.hide();
		}
	}
	
	public void displayWaitingBar(boolean display) {
		// Sends the flag to the page registered under this tag and ID; if no such page exists,
		// nothing happens.
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("displayWaitingBar", display);
			page.onReceivePageParams(params);
		}
	}
	
	public void refresh() {
		getInfoList(GET_REFRESH);
	}
	
	public void cleanAndRefresh() {
		// Drops both the cached group info and the adapter rows, then clears mDisplaying so that
		// display() passes its guard again.
		ConfigManager.getInstance().clearGroupDetailInfo(mKey);
		
		mWaterfallAdapter.clearInfoList();
		mDisplaying = false;
		
		display();
	}
	
	private void getInfoList(int type) {
		// Drops a next-page request while a previous one is still pending.
		if (type == GET_NEXT_PAGE && mGettingNextPage) {
			return;
		}
		
		DapeiTagListRequest request = new DapeiTagListRequest(this);
		request.setType(7);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		request.setTagIds(mTagIds);
		if (mDapeiIds != null) {
			request.setDapeiIds(mDapeiIds);
		} else {
			// A null ID list is sent as an empty string.
			request.setDapeiIds("");
		}
		
		// Resetting all flags here means a newer request overrides how a response to an older one
		// is treated.
		mGettingNextPage = false;
		mGettingFirstPage = false;
		mRefreshPage = false;
		
		if (type == GET_FIRST_PAGE) {
			// First page: direction 1 with request time 0.
			request.setDirection(1);
			request.setRequestTime(0);
			mGettingFirstPage = true;
		}
		if (type == GET_NEXT_PAGE) {
			if (mGettingNextPage) {
				return;
			} else {
				// Next page: direction 2 from the update time of the last loaded item.
				long updateTime = mWaterfallAdapter.getLastInfoUpdateTime();
				request.setDirection(2);
				request.setRequestTime(updateTime);
				mGettingNextPage = true;
			}
		}
		
		if (type == GET_BEFORE_PAGE) {
			// Direction 1 from the first item's time; no flag is set, so the response is appended.
			long requestTime = mWaterfallAdapter.getFirstInfoUpdateTime();
			request.setDirection(1);
			request.setRequestTime(requestTime);
		}
		
		if (type == GET_REFRESH) {	//UI层要求刷新
			// Refresh uses the update time of the item at the first visible position, with
			// direction 2.
			int position = mWaterfallView.getFirstVisiblePosition();
			long requestTime = mWaterfallAdapter.getCurrentInfoUpdateTime(position);
			request.setDirection(2);
			request.setRequestTime(requestTime);
			mRefreshPage = true;
		}
		
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Every response, whether success or failure, hides the waiting bar, clears the pending
		// next-page mark and stops both the header and footer refresh indicators.
		displayWaitingBar(false);
		mGettingNextPage = false;
		
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
		
		if (request.isNetworkException()) {
			// Automatic loads fail silently; user-triggered ones show a toast.
			if (!mAutoGetNextPage) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
			mAutoGetNextPage = false;
		} else {
			if (request instanceof DapeiTagListRequest) {
				DapeiTagListRequest response = (DapeiTagListRequest)request;
				
				// A first-page response replaces the whole list and invalidates the views.
				if (mGettingFirstPage) {
					mWaterfallAdapter.clearInfoList();
					mWaterfallAdapter.updateInfoList(response.imgGroups);
					mWaterfallAdapter.notifyDataSetInvalidated();
				} else {
					// An empty result from a user-triggered next-page load, with the network
					// available, shows an end-of-list toast and leaves the list unchanged.
					if (!mAutoGetNextPage && !mRefreshPage && (response.imgGroups == null || response.imgGroups.size() == 0) && NetworkManager.getInstance().networkAvailable()) {
						Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
						return;
					}
					
					mWaterfallAdapter.updateInfoList(response.imgGroups);
					mWaterfallAdapter.notifyDataSetChanged();
				}
				
				mAutoGetNextPage = false;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshContentView view) {
		getInfoList(GET_FIRST_PAGE);
	}

	@Override
	public void onFooterRefresh(PullToRefreshContentView view) {
		getInfoList(GET_NEXT_PAGE);
	}
	
	public void scrollToGroup(long groupId) {
		int index = ConfigManager.getInstance().getGroupInfoPosition(mKey, groupId);
		scrollToPosition(index);
	}
	
	public void scrollToPosition(int position) {
		// Position 0 invalidates the adapter instead of smooth-scrolling.
		if (position == 0) {
			mWaterfallAdapter.notifyDataSetInvalidated();
		} else {
			mWaterfallView.smoothScrollToPosition(position);
		}
	}
	
	public void autoGetNextPage() {
		// Ignores repeat calls until the current automatic load gets its response.
		if (!mAutoGetNextPage) {
			mAutoGetNextPage = true;
			getInfoList(GET_NEXT_PAGE);
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Acts only when the first visible index changes. It reports whether that index is 0, then
		// asks the callback for the next page once the index is within 10 of the cached group
		// count. For example, with 30 groups, indexes 20 and above trigger it, on each change.
		// With 10 groups or fewer it never triggers.
		if (mFirstVisibleItem != firstVisibleItem) {
			mFirstVisibleItem = firstVisibleItem;
			
			if (view == mWaterfallView) {
				if (firstVisibleItem == 0) {
					if (mCallback != null) {
						mCallback.movingAtTop(this, true);
					}
				} else {
					if (mCallback != null) {
						mCallback.movingAtTop(this, false);
					}
				}
				
				int size = ConfigManager.getInstance().getGroupInfoSize(mKey);
				if (size > 10) {
					if (firstVisibleItem >= size - 10) {
						if (mCallback != null) {
							mCallback.getNextPage(this);
						}
					}
				}
			}
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}
}
