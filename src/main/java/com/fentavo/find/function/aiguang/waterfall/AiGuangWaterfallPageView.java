/*
 * Shows one category's products as a pull-to-refresh, multi-column waterfall list, optionally
 * topped by a banner and a menu bar that are added as list headers. Pages of data are fetched with
 * AiGuangInfoListRequest through NetworkManager. onNetworkCallback replaces the list for page 0
 * and adds to it for later pages, and onRequestFinished clears the shared in-flight flag, so only
 * one request runs at a time. The owning Page, found through PageManager, is told through
 * parameter maps when to show the waiting bar and the move-to-top button. Nothing loads until the
 * first display(), and hide() and destroy() pass the lifecycle on to the adapter and headers.
 */
package com.fentavo.find.function.aiguang.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavo.find.function.aiguang.adapter.AiGuangWaterfallAdapter;
import com.fentavo.find.function.aiguang.header.MenuBar;
import com.fentavo.find.function.aiguang.request.AiGuangInfoListRequest;
import com.fentavo.find.function.banner.BannerView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.log.FindLog;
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
public class AiGuangWaterfallPageView extends PullToRefreshContentView 
	implements PullToRefreshContentView.OnFooterRefreshListener, PullToRefreshContentView.OnHeaderRefreshListener,
	BannerView.Listener, NetworkListener, PLA_AbsListView.OnScrollListener, TTSCommonViewInterface {
	
	private BannerView mBannerView = null;
	private MenuBar mMenuBar = null;
	private MultiColumnListView mWaterfallView = null;
	private AiGuangWaterfallAdapter mWaterfallAdapter = null;
	/**
	 * Tag and id identify the owning Page in PageManager. Together with mAiGuangId they also form
	 * mProductKey.
	 */
	private String mPageTag = null;
	private int mPageId = 0;

	/**
	 * Key under which ConfigManager holds this list's product info. scrollToId and onScroll read
	 * positions and the list size through it.
	 */
	public String mProductKey = null;

	/**
	 * When true, a banner and a menu bar are built as list headers and the flag is passed to every
	 * page request. When false, both header fields stay null, which is why display, hide, destroy
	 * and onHeaderRefresh check them.
	 */
	private boolean mDisplayBanner = false;
	private int mAiGuangId = 0;
	private String mAiGuangName = null;
	/**
	 * Makes display() and hide() act once per change of state; repeated calls are ignored.
	 */
	private boolean mDisplaying = false;
	private int mViewPosition = 0;
	/**
	 * Set in the constructor so that the first display() loads page 0 and refreshes the banner,
	 * and cleared right after.
	 */
	private boolean mNeedToRefreshData = false;

	/**
	 * Zero-based index of the page last requested. mPageCount is the total from the latest
	 * response, so the last page is mPageCount - 1.
	 */
	private int mPage = 0;
	private int mPageCount = 0;
	/**
	 * Blocks overlapping list requests. It is set when a request is sent and cleared only in
	 * onRequestFinished.
	 */
	private boolean mRequestIsRunning = false;
	/**
	 * True while the running request was started by scrolling rather than a pull. It suppresses
	 * the network error toast.
	 */
	private boolean mAutoGetNextPage = false;

	/**
	 * Starts at -1 so that the first onScroll call always passes the change check.
	 */
	private int mFirstVisibleItem = -1;

	public AiGuangWaterfallPageView(Context context, String pageTag, int pageId, int aiguangId, String aiguangName, boolean mDisplayBanner) {
		super(context);

		this.mPageTag = pageTag;
		this.mPageId = pageId;
		this.mDisplayBanner = mDisplayBanner;
		this.mAiGuangId = aiguangId;
		this.mAiGuangName = aiguangName;

		mProductKey = ConfigManager.getInstance().getProductInfoKey(mPageTag, mPageId, mAiGuangId);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setOnHeaderRefreshListener(this);
		this.setOnFooterRefreshListener(this);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));

		// The height is the screen height less px(242); the inner list uses the same height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(242));
		this.setLayoutParams(lp);

		// create waterfall view
		createWaterfallView(context);

		// create banner view
		createBannerView(context);

		// create menu bar
		createMenuBar(context);

		// create waterfall adapter
		createWaterfallAdpter(context);
		
		updateSubView();

		// No request is sent here; loading waits for the first display().
		mNeedToRefreshData = true;
	}

	public void setPosition(int position) {
		mViewPosition = position;
	}

	@Override
	public void setInfo(Object info) {

	}

	@Override
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);

		setOnHeaderRefreshListener(null);
		setOnFooterRefreshListener(null);

		// Clearing the flag lets a later display() run its body again.
		mDisplaying = false;
		
		mWaterfallAdapter.destroy();
		
		if (mBannerView != null) {
			mBannerView.destroy();
		}
		
		if (mMenuBar != null) {
			mMenuBar.destroy();
		}
	}

	@Override
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			
			// Only the first display() after construction fetches page 0. Later calls just resume
			// the headers and the adapter.
			if (mNeedToRefreshData) {
				getFirstPage();
				
				if (mBannerView != null) {
					mBannerView.refresh();
				}
				
				mNeedToRefreshData = false;
			}

			if (mBannerView != null) {
				mBannerView.display();
			}

			if (mMenuBar != null) {
				mMenuBar.display();
			}
			
			mWaterfallAdapter.display();
			
			// Re-sends the move-to-top state from this list's current scroll position: hidden at
			// position 0, shown otherwise.
			int position = mWaterfallView.getFirstVisiblePosition();
			FindLog.print(null, "aiguang=" + mAiGuangId + " position=" + position);
			if (position == 0) {
				displayMoveToTopButton(false);
			} else {
				displayMoveToTopButton(true);
			}
		}
	}

	@Override
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			if (mBannerView != null) {
				mBannerView.hide();
			}

			if (mMenuBar != null) {
				mMenuBar.hide();
			}
			
			mWaterfallAdapter.hide();
		}
	}

	public void refresh() {
		if (mWaterfallAdapter != null) {
			mWaterfallAdapter.refresh();
		}
	}

	/**
	 * Passes a displayWaitingBar flag to the owning page in a parameter map. Nothing happens if
	 * PageManager has no page for this tag and id.
	 */
	public void displayWaitingBar(boolean display) {
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);

		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("displayWaitingBar", display);
			page.onReceivePageParams(params);
		}
	}

	public void getFirstPage() {
		// Ignored while any list request is in flight, so a pull during a scroll-triggered load
		// does nothing; onRequestFinished still ends the header spinner when that load returns.
		if (!mRequestIsRunning) {
			displayWaitingBar(true);
			mRequestIsRunning = true;

			// Resetting to 0 makes onNetworkCallback clear the old items rather than add to them.
			mPage = 0;
			AiGuangInfoListRequest request = new AiGuangInfoListRequest(this, mDisplayBanner);
			request.setPage(mPage);
			request.setId(mAiGuangId);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			request.setSex(ConfigManager.getInstance().getPredilectionSex());

			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}

	/**
	 * auto is true for scroll-triggered loads, which are silent. It is false for footer pulls,
	 * which show the waiting bar and, at the end of the data, a toast.
	 */
	public void getNextPage(boolean auto) {
		if (!mRequestIsRunning) {
			if (auto) {
				// Already on the last page. For example, with mPageCount 3 the pages are 0, 1 and
				// 2, so at mPage 2 nothing more is fetched.
				if (mPage == mPageCount - 1) {
					return;
				}

				mAutoGetNextPage = true;
			} else {
				// A manual pull at the end shows a toast and calls onRequestFinished to stop the
				// footer spinner.
				if (mPage == mPageCount - 1) {
					Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
					onRequestFinished();
					return;
				}
				
				displayWaitingBar(true);
			}

			mRequestIsRunning = true;

			// The index advances before the response arrives, and onNetworkCallback reads it to
			// decide between replacing and adding. A network failure steps it back.
			mPage++;

			AiGuangInfoListRequest request = new AiGuangInfoListRequest(this, mDisplayBanner);
			request.setPage(mPage);
			request.setId(mAiGuangId);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			request.setSex(ConfigManager.getInstance().getPredilectionSex());

			NetworkManager.getInstance().sendNetworkRequest(request);
			
			// Each next-page request also records a statistics event tagged with the category id,
			// the name and the getPredilectionSexAndAge value.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", mAiGuangId + "+" + mAiGuangName + "+" + ConfigManager.getInstance().getPredilectionSexAndAge());
			
			StatisticsManager.getInstance().addStatistics("v2_8_1_single_flow_loading", map, false);
		}
	}

	/**
	 * Common end of every request path. It hides the waiting bar, ends both pull spinners, and
	 * clears the in-flight and auto flags so that the next request can start.
	 */
	private void onRequestFinished() {
		displayWaitingBar(false);
		
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
		
		mRequestIsRunning = false;
		if (mAutoGetNextPage) {
			mAutoGetNextPage = false;
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// mAutoGetNextPage is still set at this point, because onRequestFinished runs last. That
		// is why the toast appears only for loads the user started.
		if (request.isNetworkException()) {
			// 网络异常
			if (!mAutoGetNextPage) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
			// Undoes the increment from getNextPage so the same page is asked for next time; page
			// 0 is never decremented.
			if (request instanceof AiGuangInfoListRequest && mPage > 0) {
				mPage--;
			}
			onRequestFinished();
		} else if (request instanceof AiGuangInfoListRequest) {
			AiGuangInfoListRequest response = (AiGuangInfoListRequest) request;
			
			// Refreshed from every successful response, and it bounds getNextPage.
			mPageCount = response.pageCount;
			
			// mPage 0 means getFirstPage sent this request, so the old items are cleared and the
			// list is invalidated. Later pages go to setInfo and are signalled with
			// notifyDataSetChanged.
			if (mPage == 0) {
				mWaterfallAdapter.clearInfoList();
				mWaterfallAdapter.setInfo(response.dataList);
				mWaterfallAdapter.notifyDataSetInvalidated();
			} else {
				mWaterfallAdapter.setInfo(response.dataList);
				mWaterfallAdapter.notifyDataSetChanged();
			}
			
			onRequestFinished();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshContentView view) {
		// A pull from the top reloads the banner as well as page 0.
		if (mBannerView != null) {
			mBannerView.refresh();
		}
		getFirstPage();
	}

	@Override
	public void onFooterRefresh(PullToRefreshContentView view) {
		getNextPage(false);
	}

	/**
	 * While a finger is on the banner, pull-to-refresh and the list's own gestures are turned off,
	 * and the page registered as AiGuangPage is told through bannerTouchGesture.
	 * onBannerViewTouchUp restores all three.
	 */
	@Override
	public void onBannerViewTouchDown() {
		setGestureAvailable(false);
		mWaterfallView.setGestureAvailable(false);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bannerTouchGesture", false);
		Page page = PageManager.getInstance().getPage("AiGuangPage");
		if (page != null) {
			page.onReceivePageParams(params);
		}
	}

	@Override
	public void onBannerViewTouchUp() {
		setGestureAvailable(true);
		mWaterfallView.setGestureAvailable(true);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bannerTouchGesture", true);
		Page page = PageManager.getInstance().getPage("AiGuangPage");
		if (page != null) {
			page.onReceivePageParams(params);
		}
	}
	
	/**
	 * Looks up the item's position under mProductKey and scrolls there.
	 */
	public void scrollToId(long ttsId) {
		int index = ConfigManager.getInstance().getProductInfoPosition(mProductKey, ttsId);
		
		scrollToPosition(index);
	}
	
	public void scrollToPosition(int position) {
		// Position 0 is handled by invalidating the adapter instead of a smooth scroll.
		if (position == 0) {
			mWaterfallAdapter.notifyDataSetInvalidated();
		} else {
			mWaterfallView.smoothScrollToPosition(position);
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Work runs only when the first visible item changes, not on every scroll event.
		if (mFirstVisibleItem != firstVisibleItem) {
			mFirstVisibleItem = firstVisibleItem;
			
			if (view == mWaterfallView) {
				if (firstVisibleItem == 0) {
					// 到顶啦~
					displayMoveToTopButton(false);
				} else {
					displayMoveToTopButton(true);
				}
				
				// The count comes from ConfigManager under mProductKey, not from the adapter. With
				// 50 items, a next-page load starts when the first visible item becomes 40 or 41.
				// The two-value window, the change check and mRequestIsRunning together keep it
				// from firing repeatedly.
				int size = ConfigManager.getInstance().getProductInfoSize(mProductKey);
				
				// load the next page automatically when nearing the end of the list
				if (mFirstVisibleItem >= size - 10 && mFirstVisibleItem <= size - 9) {
					getNextPage(true);
				}
			}
		}
	}
	
	private void createWaterfallView(Context context) {
		// Sized like this view, inset by px(7) at each side, and this view receives its scroll
		// callbacks.
		mWaterfallView = new MultiColumnListView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(242));
		lp.leftMargin = PxTools.px(7);
		lp.rightMargin = PxTools.px(7);
		mWaterfallView.setLayoutParams(lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mWaterfallView.setOnScrollListener(this);
		
		// Colour 0 is transparent, so neither the cache hint nor the selector draws anything
		// behind or over the cells.
		mWaterfallView.setCacheColorHint(0);
		mWaterfallView.setCachedViewCount(PxTools.WATER_FALL_CELL_COUNT);
		mWaterfallView.setSelector(new ColorDrawable(0));
		addView(mWaterfallView);
	}
	
	/**
	 * Runs after createWaterfallView because the banner attaches to that list as a header. It is
	 * added before the menu bar's header, so the banner sits above the menu bar, and both are
	 * attached before the adapter is set.
	 */
	private void createBannerView(Context context) {
		if (mDisplayBanner) {
			mBannerView = new BannerView(context);
			PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
					PxTools.MATCH_PARENT, PxTools.px(260));
			mBannerView.setLayoutParams(lp);
			mBannerView.setListener(this);
			mWaterfallView.addHeaderView(mBannerView);
			mBannerView.setBannerType(ConfigManager.getInstance().getPredilectionSex());
		}
	}

	private void createMenuBar(Context context) {
		if (mDisplayBanner) {
			mMenuBar = new MenuBar(context);
			PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
					PxTools.MATCH_PARENT, PxTools.px(150));
			mMenuBar.setLayoutParams(lp);
			mWaterfallView.addHeaderView(mMenuBar);
		}
	}
	
	private void createWaterfallAdpter(Context context) {
		mWaterfallAdapter = new AiGuangWaterfallAdapter(context, mPageTag, mPageId, mAiGuangId, mAiGuangName);
		mWaterfallView.setAdapter(mWaterfallAdapter);
		mWaterfallView.setRecyclerListener(mWaterfallAdapter);
	}
	
	/**
	 * Sends the button state to the owning page found by tag and id; nothing happens if no page is
	 * registered.
	 */
	private void displayMoveToTopButton(boolean display) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayMoveToTopButton", display);
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);

		if (page != null) {
			page.onReceivePageParams(params);
		}
	}

}
