/*
 * Shows a pull-to-refresh, multi-column waterfall list of items loaded from the network, with a
 * floating back-to-top button. Page loads come from display, refreshRequest, header and footer
 * pulls, and onScroll near the end of the list. Each one goes through getInfoList as direction 1
 * (first page) or direction 2 (next page after the adapter's last update time). Every answer
 * returns to onNetworkCallback, which replaces the adapter's items for a first page or appends
 * them otherwise. The flags mGettingFirstPage, mGettingNextPage and mAutoGetNextPage carry state
 * from each request to its callback, and mDisplaying makes display and hide act once per switch.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.find.adapter.FindWaterfallAdapter;
import com.fentavo.find.function.find.info.EveryoneFindInfo;
import com.fentavo.find.function.find.request.EveryoneFindRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.MultiColumnListView;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;

import java.util.LinkedList;

/**
 * 发现
 * 分类
 * 之瀑布流及广告
 * 
 */
@SuppressLint("ViewConstructor")
public class FindWaterfallPageView extends RelativeLayout implements PullToRefreshContentView.OnFooterRefreshListener, PullToRefreshContentView.OnHeaderRefreshListener, NetworkListener, View.OnClickListener, PLA_AbsListView.OnScrollListener{

	/**
	 * Holds the waterfall list and reports header and footer pulls; each network answer must end
	 * both of its refresh indicators.
	 */
	private PullToRefreshContentView pullToRefreshContentView = null;
	
	/** 瀑布流 */
	private MultiColumnListView mWaterfallView = null;
	/**
	 * Holds all items loaded so far; its count decides whether display starts a load and where
	 * auto-paging begins.
	 */
	private FindWaterfallAdapter mWaterfallAdapter = null;
	/** 等待页面 */
	private WaitingBarView mWaitingView = null;
	
	/** 回到顶部按钮 */
	private TTSImageView mScrollToTop = null;
	
	/**
	 * Guards display and hide against repeated calls; cleanAndRefresh resets it so display runs
	 * its body again.
	 */
	private boolean mDisplaying = false;
	
	/** 最近一次请求返回的list */
	private LinkedList<EveryoneFindInfo> dataList = null;
	
	/** 是否正在拉取回来的是第一页 */
	private boolean mGettingFirstPage = false;
	/** 是否在等待上拉拿取下一页*/
	private boolean mGettingNextPage = false;
	/**
	 *  自动拉取下一页
	 *  自动拉取时出错或拉到底部都不提示
	 *  */
	private boolean mAutoGetNextPage = false;
	
	/**
	 * Last first-visible index that onScroll acted on; -1 differs from any real index, so the
	 * first scroll callback always counts.
	 */
	private int mFirstVisibleItem = -1;
	
	/**
	 * 大戏开幕
	 * @param context
	 * @param pageTag
	 * @param pageId
	 */
	public FindWaterfallPageView(Context context, String pageTag, int pageId) {
		super(context);
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		setLayoutParams(lp);
		
		//下拉刷新
		pullToRefreshContentView = new PullToRefreshContentView(context);
		pullToRefreshContentView.setOrientation(LinearLayout.VERTICAL);
		pullToRefreshContentView.setOnHeaderRefreshListener(this);//下拉下来的刷新监听
		pullToRefreshContentView.setOnFooterRefreshListener(this);//上拉上去的刷新监听
		LinearLayout.LayoutParams this_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pullToRefreshContentView.setLayoutParams(this_lp);
		addView(pullToRefreshContentView);
		
		//瀑布流
		mWaterfallView = new MultiColumnListView(context);
		LinearLayout.LayoutParams water_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Side margins of 7 units, converted by changePixels like every other size in this view.
		water_lp.leftMargin = SystemTools.getInstance().changePixels(7);
		water_lp.rightMargin = SystemTools.getInstance().changePixels(7);
		mWaterfallView.setLayoutParams(water_lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mWaterfallView.setCachedViewCount(20);
		pullToRefreshContentView.addView(mWaterfallView);
		
		mWaterfallView.setOnScrollListener(this);
		
		mWaterfallAdapter = new FindWaterfallAdapter(context);
		mWaterfallView.setAdapter(mWaterfallAdapter);
		mWaitingView = new WaitingBarView(context);
		pullToRefreshContentView.updateSubView();
		
		mScrollToTop = new TTSImageView(context);
		LayoutParams scroll_to_top_lp = new LayoutParams(SystemTools.getInstance().changePixels(62), SystemTools.getInstance().changePixels(62));
		scroll_to_top_lp.addRule(ALIGN_PARENT_BOTTOM);
		scroll_to_top_lp.addRule(ALIGN_PARENT_RIGHT);
		scroll_to_top_lp.bottomMargin = SystemTools.getInstance().changePixels(40);
		scroll_to_top_lp.rightMargin = SystemTools.getInstance().changePixels(35);
		mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
		mScrollToTop.setLayoutParams(scroll_to_top_lp);
		mScrollToTop.setOnClickListener(this);
		
		// Stays hidden until onScroll sees a first visible index above 0.
		mScrollToTop.setVisibility(GONE);
		addView(mScrollToTop);
	}
	
	/**
	 * Detaches the child views, unregisters this network listener, clears the pull listeners, then
	 * releases the adapter and the waiting bar.
	 */
	public void destroy(){
		
		removeAllViews();
		
		NetworkManager.getInstance().removeNetworkListener(this);
		
		if (pullToRefreshContentView!=null) {
			pullToRefreshContentView.setOnHeaderRefreshListener(null);
			pullToRefreshContentView.setOnFooterRefreshListener(null);
		}
		
		if (mWaterfallAdapter != null) {
			mWaterfallAdapter.destroy();
		}
		
		if (mWaitingView != null) {
			mWaitingView.destroy();
		}
	}
	
	/**
	 * 刷新(请求网络)
	 */
	public void refreshRequest() {
		
		// The time is 0 because a first page does not start after any item.
		getInfoList(1, 0);
	}

	/**
	 * 如果有列表就显示，没有的话重新拉取列表
	 */
	public void display(){
		if (!mDisplaying) {
			mDisplaying = true;
			// Only an empty adapter shows the waiting bar and loads; items already held are shown
			// as they are.
			if (mWaterfallAdapter.getCount()==0){
				mWaitingView.displayNow(this);
				
				//拉列表
				getInfoList(1, 0);
			}
			
			mWaterfallAdapter.display();
			
			setVisibility(VISIBLE);
		}
	}
	
	public void hide(){
		if (mDisplaying) {
			mDisplaying = false;
			
			mWaterfallAdapter.hide();
			setVisibility(GONE);
		}
	}
	
	public void refresh(){
		mWaterfallAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 清除列表里的数据并且重新拉取数据
	 */
	public void cleanAndRefresh(){
		// Clearing makes getCount 0 and resetting mDisplaying passes display's guard, so display
		// shows the waiting bar and requests page 1.
		mWaterfallAdapter.clearInfoList();
		mDisplaying = false;
		display();
	}
	
	/**
	 * 请求列表数据
	 * @param direction 1为第一页,2为下一页
	 * @param requestTime direction为2时表示从该时间往后取下一页
	 */
	private void getInfoList(int direction, long requestTime){
		EveryoneFindRequest request = new EveryoneFindRequest(this);
		request.setType(7);//7代表是发现页面的请求
		request.setDirection(direction);
		request.setRequestTime(requestTime);
		
		// A direction-1 request sets the flag, and it stays set until a first page is handled or
		// fails, even if a next-page request follows the refresh before it returns.
		mGettingFirstPage = mGettingFirstPage || direction == 1;
		if (direction == 1) {
			mGettingFirstPage = true;
		}
		
		// The answer arrives later in onNetworkCallback, because this view was passed to the
		// request as its listener.
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Runs for success and failure alike, so the waiting bar and both pull indicators are
		// always ended first.
		if (mWaitingView != null) {
			mWaitingView.hideNow();
		}
		
		//下拉刷新回调（事件消化)
		pullToRefreshContentView.onHeaderRefreshComplete();
		pullToRefreshContentView.onFooterRefreshComplete();
		
		if (request.isNetworkException()) {
			//网络不给力
			if (!mAutoGetNextPage) {
				// No toast while auto-paging, so background loads fail silently.
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
			// Clearing this lets onScroll start another automatic load.
			mAutoGetNextPage = false;
			// A failed first page ends the wait for it, so the next page that follows is appended.
			if (request instanceof EveryoneFindRequest && ((EveryoneFindRequest) request).getDirection() == 1) {
				mGettingFirstPage = false;
			}
		} else if (request instanceof EveryoneFindRequest) {
			EveryoneFindRequest response = (EveryoneFindRequest)request;
			
			// Kept as the latest page only; onScroll measures the adapter's total, not this page.
			dataList = response.dataList;
			// A null list returns early and leaves mGettingFirstPage and mAutoGetNextPage as they
			// were.
			if (dataList == null) {
				return;
			}
			
			// A first page replaces the contents: clear, add, then invalidate so the list
			// rebuilds.
			if (mGettingFirstPage) {
				//明确的是返回的第1页
				mWaterfallAdapter.clearInfoList();
				mGettingFirstPage = false;
				mWaterfallAdapter.updateInfoList(dataList);
				mWaterfallAdapter.notifyDataSetInvalidated();
				
			} else {
				if (mGettingNextPage) {
					mGettingNextPage = false;
				}
				
				// An empty next page from a user pull, with the network up, only toasts "reached
				// bottom" and appends nothing. An auto-fetch or a non-empty page goes to the else
				// branch.
				if (!mAutoGetNextPage && (dataList == null || dataList.size() == 0) && NetworkManager.getInstance().networkAvailable()) {
					Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
				} else {
					/*
					 * 下一页已返回,无论dataList是否有值都结束自动拉取
					 */
					mAutoGetNextPage = false;
					// Appends after the existing items; notifyDataSetChanged keeps the scroll
					// position.
					mWaterfallAdapter.updateInfoList(response.dataList);
					mWaterfallAdapter.notifyDataSetChanged();
				}
				
			}
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshContentView view) {
		//下拉刷新需要的监听
		getInfoList(1, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshContentView view) {
		//上拉加载更多所需的监听
		StatisticsManager.getInstance().addStatistics("V2_7_0_find_others_loading", null, false);
		// Logs a statistics event, then asks for items after the newest update time the adapter
		// holds.
		getInfoList(2, mWaterfallAdapter.getLastInfoUpdateTime());
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Only a change of first visible index does work, so callbacks within the same position
		// repeat nothing.
		if (mFirstVisibleItem != firstVisibleItem) {
			mFirstVisibleItem = firstVisibleItem;
			
			if (firstVisibleItem == 0) {
				if (mScrollToTop != null && mScrollToTop.getVisibility() != GONE) {
					mScrollToTop.setVisibility(GONE);
				}
			} else {
				if (mScrollToTop != null && mScrollToTop.getVisibility() != VISIBLE) {
					mScrollToTop.setVisibility(VISIBLE);
				}
			}
			
			//是否需要自动翻至下一页
			if (dataList != null) {
				// With 30 items the threshold is 20: firstVisibleItem 20 sends one request and
				// mAutoGetNextPage blocks more until the callback clears it. With 10 items or
				// fewer it never auto-pages.
				int size = mWaterfallAdapter.getCount();
				
				// The threshold uses the adapter's total count. The next page is requested once
				// firstVisibleItem comes within 10 items of the end.
				if (size > 10) {
					//还有不超过10个item的时候自动执行拉取下一页
					if (firstVisibleItem >= size - 10) {
						if (!mAutoGetNextPage) {
							mAutoGetNextPage = true;
							getInfoList(2, mWaterfallAdapter.getLastInfoUpdateTime());
						}
					}
				}
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		//回到顶部
		if (!CommonTools.isFastDoubleClick()) {
			// Hides the button at once instead of waiting for onScroll to report index 0.
			if (mScrollToTop.getVisibility() != GONE) {
				mScrollToTop.setVisibility(GONE);
			}
			
			scrollToPosition(0);
		}
	}
	
	/**
	 * list栏定位到某一个item
	 * @param position
	 */
	public void scrollToPosition(int position){
		// Position 0 is handled by invalidating the adapter instead of scrolling; any other
		// position is reached by a smooth scroll.
		if (position == 0) {
			mWaterfallAdapter.notifyDataSetInvalidated();
		}else {
			mWaterfallView.smoothScrollToPosition(position);
		}
	}

}
