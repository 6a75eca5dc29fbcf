/*
 * Shows one pull-to-refresh, multi-column waterfall of outfit groups for a single dapei type. It
 * fetches pages through DapeiInfoListRequest and feeds each reply into DapeiWaterfallAdapter.
 * display() loads the first page when the adapter is empty; header pulls, footer pulls and
 * scrolling near the end ask for more. onNetworkCallback applies each reply according to the flags
 * getInfoList set when it sent the request. Scroll position goes to a Callback, so the owner can
 * toggle a scroll-to-top button and trigger automatic next-page loads.
 */
package com.fentavo.find.function.dapei.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavo.find.function.dapei.request.DapeiInfoListRequest;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DapeiWaterfallPageView extends PullToRefreshContentView implements PullToRefreshContentView.OnFooterRefreshListener,
		PullToRefreshContentView.OnHeaderRefreshListener, NetworkListener, PLA_AbsListView.OnScrollListener {
	private MultiColumnListView mWaterfallView = null;
	private DapeiWaterfallAdapter mWaterfallAdapter = null;
	/**
	 * ConfigManager stores this list's groups under this key, built from the tag, page id and
	 * dapei type; it is used for size and position lookups and for clearing.
	 */
	public String mKey = null;
	private String mPageTag = null;
	private int mPageId = 0;
	private int mDapeiType = 0;
	/**
	 * Makes repeated display() or hide() calls no-ops until the state flips.
	 */
	private boolean mDisplaying = false;

	/**
	 * Request kinds accepted by getInfoList, each mapped to its own direction and reference time.
	 */
	private final int GET_FIRST_PAGE = 0;
	private final int GET_NEXT_PAGE = 1;
	private final int GET_BEFORE_PAGE = 2;
	private final int GET_REFRESH = 3;

	private boolean mGettingFirstPage = false;// 正在获取第一页
	private boolean mGettingNextPage = false;// 正在获取下页
	// 由于滑动到底部 而需要自动获取下页
	private boolean mAutoGetNextPage = false;
	// 主动刷新当前页
	private boolean mRefreshPage = false;

	/**
	 * Starts at -1, so the first onScroll always counts as a change and reports the top state.
	 */
	private int mFirstVisibleItem = -1;

	private Callback mCallback = null;

	public DapeiWaterfallPageView(Context context, int dapeiType, String pageTag, int pageId) {
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;
		mDapeiType = dapeiType;
		setOrientation(VERTICAL);
		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
		
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		mWaterfallView = new MultiColumnListView(context);
		LinearLayout.LayoutParams water_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		water_lp.leftMargin = SystemTools.getInstance().changePixels(7);
		water_lp.rightMargin = SystemTools.getInstance().changePixels(7);
		water_lp.topMargin = SystemTools.getInstance().changePixels(7);
		mWaterfallView.setLayoutParams(water_lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mWaterfallView.setOnScrollListener(this);
		mWaterfallView.setCachedViewCount(20);
		addView(mWaterfallView);

		// Computed once; any later lookup in onScroll, scrollToGroup or cleanAndRefresh uses this
		// same key.
		mKey = ConfigManager.getInstance().getGroupInfoKey(pageTag, pageId, dapeiType);

		mWaterfallAdapter = new DapeiWaterfallAdapter(context, pageTag, pageId, dapeiType);
		mWaterfallView.setAdapter(mWaterfallAdapter);
		// The adapter is also the recycler listener, so it is told about views leaving the list.
		mWaterfallView.setRecyclerListener(mWaterfallAdapter);

		updateSubView();
	}

	/**
	 * Drops the callback, the network listener and the refresh listeners before releasing the
	 * adapter, so later replies or pulls are not routed to this view.
	 */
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

			// Only an empty adapter triggers a first-page load with the waiting bar; a page that
			// already has items keeps them.
			if (mWaterfallAdapter.getCount() == 0) {
				displayWaitingBar(true);
				getInfoList(GET_FIRST_PAGE);
			}
			mWaterfallAdapter.display();

			// No scroll event fires on display, so the top state is reported here directly.
			int pos = mWaterfallView.getFirstVisiblePosition();
			if (pos == 0) {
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

	/**
	 * Passes the flag to the owning page found through PageManager; it does nothing if no page is
	 * registered for this tag and id.
	 */
	public void displayWaitingBar(boolean display) {
		Page dapeiPage = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (dapeiPage != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("displayWaitingBar", display);
			dapeiPage.onReceivePageParams(params);
		}
	}

	public void refresh() {
		getInfoList(GET_REFRESH);
	}

	public void cleanAndRefresh() {
		ConfigManager.getInstance().clearGroupDetailInfo(mKey);
		mWaterfallAdapter.clearInfoList();
		// Resetting the flag makes display() run its full path again, reloading the first page
		// once the adapter reports no items.
		mDisplaying = false;
		display();
	}

	/**
	 * Builds a 20-item request for the current user and dapei type. First page: direction 1, time
	 * 0. Next page: direction 2, from the last item's update time. Before page: direction 1, from
	 * the first item's time. Refresh: direction 2, from the time of the first visible item.
	 */
	private void getInfoList(int type) {
		DapeiInfoListRequest request = new DapeiInfoListRequest(this);
		request.setType(7);
		request.setPageLimit(20);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		request.setDapeiType(mDapeiType);

		// Drops a next-page request while another is pending, returning before the flags are reset
		// so the pending request's state survives.
		if (type == GET_NEXT_PAGE && mGettingNextPage) {
			return;
		}
		// Only the latest request's kind stays flagged, and that kind decides how
		// onNetworkCallback merges the reply.
		mGettingNextPage = false;
		mGettingFirstPage = false;
		mRefreshPage = false;

		if (type == GET_FIRST_PAGE) {
			request.setDirection(1);
			request.setRequestTime(0);
			mGettingFirstPage = true;
		}
		if (type == GET_NEXT_PAGE) {
            if (mGettingNextPage) {
                return;
            }

			// Tags the analytics event with the channel name for types 1 to 3; any other type
			// sends an empty map.
			HashMap<String, String> map = new HashMap<String, String>();
			switch (mDapeiType) {
				case 1:
					map.put("refchannel", "潮人搭配");
					break;
				case 2:
					map.put("refchannel", "时尚教室");
					break;
				case 3:
					map.put("refchannel", "明星穿搭");
					break;
			}
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_loading", map);

			long time = mWaterfallAdapter.getLastInfoUpdateTime();
			request.setDirection(2);
			request.setRequestTime(time);
			mGettingNextPage = true;
		}
		if (type == GET_BEFORE_PAGE) {
			long time = mWaterfallAdapter.getFirstInfoUpdateTime();
			request.setDirection(1);
			request.setRequestTime(time);
		}
		if (type == GET_REFRESH) {
			int pos = mWaterfallView.getFirstVisiblePosition();
			long time = mWaterfallAdapter.getCurrentInfoUpdateTime(pos);
			request.setDirection(2);
			request.setRequestTime(time);

			mRefreshPage = true;
		}

		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	/**
	 * Every reply, failed or not, first clears the waiting bar, both refresh indicators and the
	 * next-page flag.
	 */
	public void onNetworkCallback(NetworkRequest request) {
		mGettingNextPage = false;
		displayWaitingBar(false);
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
		if (request.isNetworkException()) {
			// Failures from automatic loads stay silent; only user-driven requests show the
			// network toast.
			if (!mAutoGetNextPage) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
			mAutoGetNextPage = false;
			return;
		} else if (request instanceof DapeiInfoListRequest) {
			DapeiInfoListRequest nowRequest = (DapeiInfoListRequest) request;
			// A first-page reply replaces the whole list and invalidates it, so all item views are
			// rebuilt.
			if (mGettingFirstPage) {
				mWaterfallAdapter.clearInfoList();
				mWaterfallAdapter.updateInfoList(nowRequest.imgGroups);
				mWaterfallAdapter.notifyDataSetInvalidated();
			} else {
				// An empty reply to a manual footer pull while the network is up means the end was
				// reached. It shows the end-of-list toast and leaves the adapter untouched.
				if (!mAutoGetNextPage && !mRefreshPage) {
					if ((nowRequest.imgGroups == null || nowRequest.imgGroups.size() == 0)
							&& NetworkManager.getInstance().networkAvailable()) {
						Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				mWaterfallAdapter.updateInfoList(nowRequest.imgGroups);
				mWaterfallAdapter.notifyDataSetChanged();
			}
			// Clearing this only after a handled reply lets autoGetNextPage fire again.
			mAutoGetNextPage = false;
		}
	}

	public void onHeaderRefresh(PullToRefreshContentView view) {
		getInfoList(GET_FIRST_PAGE);
	}

	public void onFooterRefresh(PullToRefreshContentView view) {
		getInfoList(GET_NEXT_PAGE);
	}

	public void scrollToGroup(long groupId) {
		// Converts the group id into its stored list index before scrolling.
		int index = ConfigManager.getInstance().getGroupInfoPosition(mKey, groupId);
		scrollToPosition(index);
	}
	
	public void scrollToPosition(int position){
		if (position == 0) {
			mWaterfallAdapter.notifyDataSetInvalidated();
		} else {
			mWaterfallView.smoothScrollToPosition(position);
		}
	}

	/**
	 * Allows one automatic request at a time; onNetworkCallback clears the flag.
	 */
	public void autoGetNextPage() {
		if (!mAutoGetNextPage) {
			mAutoGetNextPage = true;
			getInfoList(GET_NEXT_PAGE);
		}
	}

	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

	}

	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Acts only when the first visible index changes, not on every pixel of scrolling.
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
				// Prefetch rule: with more than 10 stored groups, reaching the last 10 asks for
				// the next page. For example, size 40 with first visible 30 triggers, since 30 >=
				// 30. Lists of 10 or fewer never auto-load.
				if (size > 10) {
					if (firstVisibleItem >= (size - 10)) {
						if (mCallback != null) {
							mCallback.getNextPage(this);
						}
					}
				}
			}
		}
	}

	/**
	 * Implemented by the owner; the view argument tells which page is reporting.
	 */
	public interface Callback {
		public void movingAtTop(View view, boolean top);

		public void getNextPage(View view);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

}
