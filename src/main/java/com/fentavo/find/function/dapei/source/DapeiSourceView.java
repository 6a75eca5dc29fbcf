/*
 * Shows a pull-to-refresh waterfall of groups for one focus id, loads them page by page over the
 * network, and stores them in ConfigManager under a key built from the page tag, page id and focus
 * id. display() starts a first-page load when the adapter is empty. Header pulls, footer pulls and
 * scrolling near the end all go through getInfoList, which sets request flags and sends the
 * request. onNetworkCallback reads those flags to decide whether a reply replaces or extends the
 * stored list. The Callback is told whether the list sits at its top.
 */
package com.fentavo.find.function.dapei.source;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.function.dapei.waterfall.DapeiWaterfallAdapter;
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

public class DapeiSourceView extends PullToRefreshContentView implements PullToRefreshContentView.OnFooterRefreshListener,
		PullToRefreshContentView.OnHeaderRefreshListener, NetworkListener, PLA_AbsListView.OnScrollListener {

	private MultiColumnListView mWaterfallView = null;
	private DapeiWaterfallAdapter mWaterfallAdapter = null;
	
	public String mKey = null;

	private String mPageTag = null;
	private int mPageId = 0;
	
	/**
	 * Cast to int when building the key and the adapter, so the view and the adapter read the same
	 * stored list.
	 */
	private long mFocusId = -1;
	
	private boolean mDisplaying = false;
	
	/**
	 * Request kinds accepted by getInfoList; each one picks a direction and a request time.
	 */
	private final int GET_FIRST_PAGE = 0;
	private final int GET_NEXT_PAGE = 1;
	private final int GET_BEFORE_PAGE = 2;
	private final int GET_REFRESH = 3;
	
	/**
	 * When still true as a reply arrives, the reply replaces the whole list instead of extending
	 * it.
	 */
	private boolean mGettingFirstPage = false;
	/**
	 * Blocks a second next-page request while one is outstanding; cleared by any reply.
	 */
	private boolean mGettingNextPage = false;
	/**
	 * Set by autoGetNextPage so a scroll-triggered load shows no toasts; cleared by the reply.
	 */
	private boolean mAutoGetNextPage = false;
	/**
	 * Request time of the last first, next or before request; 0 after a first-page load, and read
	 * by GET_REFRESH.
	 */
	private long mUpdateTime = 0;

	private int mScrollState = 0;
	
	/**
	 * Starts at -1 so the first onScroll call always counts as a change and reports the top state.
	 */
	private int mFirstVisibleItem = -1;
	
	private Callback mCallback = null;
	
	public interface Callback {
		void movingAtTop(View view, boolean atTop);
		void getNextPage(View view);
	}
	
	public DapeiSourceView(Context context, String pageTag, int pageId, long focusId) {
		super(context);
		
		mFocusId = focusId;
		setOrientation(LinearLayout.VERTICAL);

		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
		setBackgroundColor(Color.parseColor("#f5f5f5"));

		mWaterfallView = new MultiColumnListView(context);
		
		
		// Height is the display height minus 88 converted units; margins are 7 units on the left,
		// right and top.
		RelativeLayout.LayoutParams water_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(88.0F));
		water_lp.leftMargin = SystemTools.getInstance().changePixels(7.0F);
		water_lp.rightMargin = SystemTools.getInstance().changePixels(7.0F);
		water_lp.topMargin = SystemTools.getInstance().changePixels(7.0F);
		mWaterfallView.setLayoutParams(water_lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mWaterfallView.setOnScrollListener(this);

		// 20 matches the page limit sent in getInfoList and the position % 20 index the adapter
		// gives new cells.
		mWaterfallView.setCachedViewCount(20);
		addView(mWaterfallView);

		// The adapter derives its key from the same three values, so both read and clear one
		// stored list.
		mKey = ConfigManager.getInstance().getGroupInfoKey(pageTag, pageId, (int)focusId);
		mWaterfallAdapter = new DapeiWaterfallAdapter(context, pageTag, pageId, (int)focusId);
		mWaterfallView.setAdapter(mWaterfallAdapter);
		
		mPageTag = pageTag;
		mPageId = pageId;

		updateSubView();
	}

	/**
	 * Clears the stored details and detaches from NetworkManager before destroying the adapter,
	 * which also clears the stored group list under the same key.
	 */
	public void destroy() {
		removeAllViews();

		mCallback = null;
		
		ConfigManager.getInstance().clearGroupDetailInfo(mKey);
		
		NetworkManager.getInstance().removeNetworkListener(this);

		setOnHeaderRefreshListener(null);
		setOnFooterRefreshListener(null);
		
		mWaterfallAdapter.destroy();
	}
	
	/**
	 * Acts only on a change from hidden to shown. An empty adapter gets the waiting bar and a
	 * first-page load, then the top state is reported from the first visible position.
	 */
	public void display() {
		
		if(!mDisplaying) {
	
			mDisplaying = true;
	
			if(mWaterfallAdapter.getCount() == 0) {
				displayWaitingBar(true);
				getInfoList(GET_FIRST_PAGE);
			}

			mWaterfallAdapter.display();
			
			int position = mWaterfallView.getFirstVisiblePosition();

			if(position == 0) {
				if(mCallback != null) {
					mCallback.movingAtTop(this, true);
				}
			}
			else {
				if(mCallback != null) {
					mCallback.movingAtTop(this, false);
				}
			}
		}
	}
	
	public void hide() {
		
		if(mDisplaying) {
			mDisplaying =  false;
	
			mWaterfallAdapter.hide();
			
		}
	}

	public void displayWaitingBar(boolean display) {
		
		// If no page is registered for this tag and id, nothing is shown or hidden.
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		
		if(page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("displayWaitingBar", display);
			page.onReceivePageParams(params);
		}
	}
	
	/**
	 * Sends the first stored group's focus name and head image to the page; does nothing while the
	 * list is empty.
	 */
	public void updateNavigationBar() {
		
		DapeiInfo dapeiInfo = ConfigManager.getInstance().getGroupInfo(mKey, 0);
		
		if(dapeiInfo == null) {
			return;
		}
		
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if(page != null) {
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("focusName", dapeiInfo.focusName);
			params.put("focusImgUrl", dapeiInfo.focusHeadImgUrl);
			params.put("updateNavigationBar", true);
			page.onReceivePageParams(params);
		}
	}
	
	public void refresh() {
		getInfoList(GET_REFRESH);
	}
	
	/**
	 * Resetting mDisplaying lets display() run its body again, so it requests the first page if
	 * the adapter then reports no items.
	 */
	public void cleanAndRefresh() {
		ConfigManager.getInstance().clearGroupDetailInfo(mKey);
		mWaterfallAdapter.clearInfoList();
		//重新刷新
		mDisplaying = false;
		display();
	}
	
	private void getInfoList(int type) {

		// Every request uses type 7 and a page limit of 20, with the current user id and this
		// view's focus id.
		DapeiSourceInfoListRequest request = new DapeiSourceInfoListRequest(this);
		request.setType(7);
		request.setPageLimit(20);
		
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		request.setFocusId(mFocusId);

		// A next-page load waits while a first page is pending, so its reply still replaces the list.
		if(type == GET_NEXT_PAGE && mGettingFirstPage) {
			return;
		}

		// Reset on every other call, so only a first-page load, or a refresh with no stored time,
		// makes the response replace the list.
		mGettingFirstPage = false;
		
		// A first page asks in direction 1 from time 0 and resets mUpdateTime, so a later refresh
		// also loads a first page.
		if(type == GET_FIRST_PAGE) {

			request.setDirection(1);
			request.setRequestTime(0l);
			
			mUpdateTime = 0;
			mGettingFirstPage = true;
		}
		
		// A next page asks in direction 2 from the last stored group's time; for example, a last
		// time T sends (2, T) and sets mUpdateTime to T.
		if(type == GET_NEXT_PAGE) {
			
			if(mGettingNextPage == true) {
				return;
			}
			
			long updateTime = mWaterfallAdapter.getLastInfoUpdateTime();
			
			request.setDirection(2);
			request.setRequestTime(updateTime);
			
			mGettingNextPage = true;
			mUpdateTime = updateTime;
		}
		
		// Asks in direction 1 from the first stored group's time.
		if(type == GET_BEFORE_PAGE) {
			//暂时没有用
			long updateTime = mWaterfallAdapter.getFirstInfoUpdateTime();
	
			request.setDirection(1);
			request.setRequestTime(updateTime);
			
			mUpdateTime = updateTime;
		}
		
		// With mUpdateTime 0, this repeats a first-page load that replaces the list. Otherwise it
		// asks in direction 2 from mUpdateTime, and the reply is added to the list.
		if(type == GET_REFRESH) {
			
			if(mUpdateTime == 0) {
				mGettingFirstPage = true;
			}
			
			if(mUpdateTime == 0) {
				request.setDirection(1);
			}
			else {
				request.setDirection(2);
			}
			request.setRequestTime(mUpdateTime);
		}
				
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		
		displayWaitingBar(false);

		onHeaderRefreshComplete();
		onFooterRefreshComplete();
		
		// On failure all three flags are cleared so the next pull can send again; only a manual
		// load shows the toast.
		if(request.isNetworkException()) {

			if(mAutoGetNextPage == false) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
					
			mGettingFirstPage = false;
			mGettingNextPage = false;
			mAutoGetNextPage = false;
			return;
		}
		else {
	
			if(request instanceof DapeiSourceInfoListRequest) {
	
				DapeiSourceInfoListRequest infoRequest = (DapeiSourceInfoListRequest)request;
				
				// Clears the list before adding the reply; notifyDataSetInvalidated also drops the
				// adapter's cached cell sizes.
				if(mGettingFirstPage) {
					
					mWaterfallAdapter.clearInfoList();
					mGettingFirstPage = false;

					mWaterfallAdapter.updateInfoList(infoRequest.imgGroups);
					updateNavigationBar();

					mWaterfallAdapter.notifyDataSetInvalidated();
				}
				else {

					if(mGettingNextPage) {
						mGettingNextPage = false;
					}

					// An empty manual next page with the network up means the end was reached; the
					// toast shows and nothing is added.
					if(mAutoGetNextPage == false && (infoRequest.imgGroups == null || infoRequest.imgGroups.size() == 0) && NetworkManager.getInstance().networkAvailable()) {
						Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// notifyDataSetChanged keeps the cached sizes, since appended groups leave
					// earlier positions unchanged.
					mWaterfallAdapter.updateInfoList(infoRequest.imgGroups);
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

	public void scrollToGroup(long id) {

		int position = ConfigManager.getInstance().getGroupInfoPosition(mKey, id);
		
		scrollToPosition(position);
	}
	
	/**
	 * Position 0 invalidates the adapter instead of scrolling, which also clears its size cache;
	 * other positions scroll smoothly.
	 */
	public void scrollToPosition(int position) {
		
		if(position == 0) {
			mWaterfallAdapter.notifyDataSetInvalidated();
		}
		else {
			mWaterfallView.smoothScrollToPosition(position);
		}
	}
	
	/**
	 * Only one automatic load is started until a reply clears the flag; if getInfoList returns
	 * without sending, the flag stays set until the pending reply arrives.
	 */
	public void autoGetNextPage() {

		if(mAutoGetNextPage == false) {
			mAutoGetNextPage = true;
			getInfoList(GET_NEXT_PAGE);
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

		// When the list comes to rest after state 2, cells are redisplayed after 500 ms; entering
		// state 1 redisplays them at once.
		if(scrollState == 0) {
			if(mScrollState == 2) {
				// redisplay the cells shortly after the list comes to rest
				postDelayed(new Runnable() {
					@Override
					public void run() {
						mWaterfallAdapter.display();
					}
				}, 500);
			}
			mScrollState = 0;
		}
		else if(scrollState == 2) {
			mScrollState = 2;
		}
		else if(scrollState == 1) {

			mScrollState = 1;
			
			mWaterfallAdapter.display();
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Runs only when the first visible item changes, not on every scroll event.
		if(mFirstVisibleItem != firstVisibleItem) {
			mFirstVisibleItem = firstVisibleItem;
			
			if(firstVisibleItem == 0) {
				if(mCallback != null) {
					mCallback.movingAtTop(this, true);
				}
			}
			else {
				if(mCallback != null) {
					mCallback.movingAtTop(this, false);
				}
			}
			
			int size = ConfigManager.getInstance().getGroupInfoSize(mKey);
			
			// With more than 10 stored groups, reaching the last 10 loads the next page: with 20
			// stored, first visible item 10 triggers it. With 10 or fewer stored, it never
			// triggers.
			if(size > 10) {
				if(firstVisibleItem >= size - 10) {
					autoGetNextPage();
				}
			}
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}
}
