/*
 * Shows a paged list of ranked users in a pull-to-refresh list, with a fixed panel at the bottom
 * whose image button opens the join page. The constructor builds the views and at once asks for
 * page 1. Pulling the header resets to page 1 and pulling the footer moves to the next page; each
 * request goes through NetworkManager with this view as its listener. onNetworkCallback uses only
 * the most recent request, replacing the adapter contents on page 1 and appending otherwise.
 * display and hide switch the adapter and the visibility once per change of state.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.find.adapter.FindRankingAdapter;
import com.fentavo.find.function.find.info.DaRenInfo;
import com.fentavo.find.function.find.request.FindRankingRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshUserInfoView;

import java.util.List;

/**
 * 发现达人View
 * 
 */
@SuppressLint("ViewConstructor")
public class FindRankingView extends RelativeLayout
		implements NetworkListener, View.OnClickListener, PullToRefreshUserInfoView.OnHeaderRefreshListener,
		PullToRefreshUserInfoView.OnFooterRefreshListener,TTSTouchImageView.Callback {
	private RelativeLayout mBaseRelativeLayout = null;
	private PullToRefreshUserInfoView mPullToRefreshView = null;
	private ListView userListView = null;
	private WaitingBarView waitingBarView = null;
	private TTSTouchImageView mTTSTouchImageView = null;
	private RelativeLayout bottomRelativeLayout = null;
	private FindRankingAdapter findRankingAdapter = null;
	private List<DaRenInfo> usersList;
	private Context mContext = null;
	/**
	 * Page number sent with the next request, starting at 1. It is raised before a footer load and
	 * lowered again when that load fails or comes back empty, so it points back at the last page
	 * that returned data.
	 */
	private int  page = 1;
	// 是否刷新最底部
	private boolean isRefreshFooter = false;
	// 最近一次发出的请求
	private FindRankingRequest mLastRequest = null;
	/**
	 * Guards display and hide so the adapter's display and hide each run only when the state
	 * actually changes.
	 */
	private boolean mDisplaying = false;


	public FindRankingView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Builds a base layout holding two parts: a pull-to-refresh container 541 scaled px tall that
	 * wraps the ListView, and a bottom panel 190 scaled px tall that holds a line of text and an
	 * image button. It then shows the waiting bar and starts the first load. Every size passes
	 * through changePixels.
	 */
	private void initView() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.WHITE);
		mBaseRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp1);
		this.addView(mBaseRelativeLayout);

		// 刷新的view
		mPullToRefreshView = new PullToRefreshUserInfoView(mContext);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SystemTools.getInstance()
						.changePixels(541f));
		lp2.addRule(RelativeLayout.BELOW, 10);
		mPullToRefreshView.setLayoutParams(lp2);
		mPullToRefreshView.setOrientation(LinearLayout.VERTICAL);

		userListView = new ListView(mContext);
		userListView.setDividerHeight(0);
		// A transparent selector means a pressed row shows no highlight.
		Drawable d = new ColorDrawable(Color.TRANSPARENT); 
		userListView.setSelector(d); 
		userListView.setCacheColorHint(Color.parseColor("#ffaabb"));
		ViewGroup.LayoutParams userListView_lp = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, SystemTools.getInstance()
						.changePixels(541f));
		userListView.setLayoutParams(userListView_lp);
		mPullToRefreshView.addView(userListView);
		mBaseRelativeLayout.addView(mPullToRefreshView);
		
		// The adapter is made once here and kept for the life of the view; the network callback
		// only clears it or adds rows to it.
		findRankingAdapter = new FindRankingAdapter(mContext, 1);
		userListView.setAdapter(findRankingAdapter);
		bottomRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SystemTools.getInstance()
						.changePixels(190f));
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp3.bottomMargin = SystemTools.getInstance().changePixels(32f);
		lp3.leftMargin = SystemTools.getInstance().changePixels(20f);
		lp3.rightMargin = SystemTools.getInstance().changePixels(20f);
		bottomRelativeLayout.setLayoutParams(lp3);
		bottomRelativeLayout
				.setBackgroundResource(R.drawable.find_ranking_bottom_cell_all_focus);
		mBaseRelativeLayout.addView(bottomRelativeLayout);

		TextView bottomTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, SystemTools
						.getInstance().changePixels(80f));
		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomTextView.setLayoutParams(lp4);
		bottomTextView.setIncludeFontPadding(false);
		bottomTextView.setSingleLine(true);
		bottomTextView.setTextColor(Color.BLACK);
		bottomTextView.setBackgroundColor(Color.TRANSPARENT);
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(26f));
		bottomTextView.setPadding(0, SystemTools.getInstance().changePixels(
				28f), 0, 0);
		bottomTextView.setText("怎样成为找找达人？足不出户赚取零花钱？");
		bottomRelativeLayout.addView(bottomTextView);

		mTTSTouchImageView = new TTSTouchImageView(mContext);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(480f), SystemTools
				.getInstance().changePixels(78f));
		lp5.topMargin =  SystemTools.getInstance().changePixels(80f);
		lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTTSTouchImageView.setLayoutParams(lp5);
		mTTSTouchImageView.setSelectedResourceId(R.drawable.find_expert2);
		mTTSTouchImageView.setUnselectedResourceId(R.drawable.find_expert1);
		mTTSTouchImageView.setListener(this);
		bottomRelativeLayout.addView(mTTSTouchImageView);
		
		// The refresh container is built in code rather than inflated, so its onFinishInflate is
		// called by hand, and only after its list child has been added.
		mPullToRefreshView.onFinishInflate();

		waitingBarView = new WaitingBarView(mContext);
		// The waiting bar covers the base layout until the first network callback hides it.
		waitingBarView.displayNow(mBaseRelativeLayout);
		getNewPageData();
	}

	
	public void display(){
		if (!mDisplaying) {
			mDisplaying = true;
			findRankingAdapter.display();
			this.setVisibility(VISIBLE);
		}
	}
	public void hide(){
		if (mDisplaying) {
			mDisplaying = false;
			findRankingAdapter.hide();
			this.setVisibility(GONE);
		}
	}
	
	/**
	 * Moves to the next page before sending. For example, with page 2 loaded, a pull-up asks for
	 * page 3; if page 3 is empty, getJsonDatas steps back to 2.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshUserInfoView view) {
		this.isRefreshFooter = true;
		page ++;
		getInfoRequest();
	}
	
	/**
	 * Records a statistic, then resets to page 1 and clears the footer flag so that the reply
	 * replaces the list instead of adding to it.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshUserInfoView view) {
		//页面加载（下拉）
		StatisticsManager.getInstance().addStatistics("V2_7_0_find_ranking_loading", null, false);
		page = 1;
		this.isRefreshFooter = false;
		getNewPageData();
	}
	private void getNewPageData() {

			
			getInfoRequest();
			
		
	}

	/**
	 * Same reset as a header pull, but without the statistic.
	 */
	public void refresh() {
		page = 1;
		this.isRefreshFooter = false;
		getNewPageData();
	}


	/**
	 * Builds a request for the current user id, with 20 items per page and the current page. It is
	 * stored as mLastRequest so the callback can drop replies from requests that were replaced,
	 * such as a footer load that arrives after a header pull.
	 */
	private void getInfoRequest() {
		FindRankingRequest userAttFaFavListRequest = new FindRankingRequest(
				this);
		userAttFaFavListRequest.setUid(ConfigManager.getInstance()
				.getCurrentUserIdLong());
		userAttFaFavListRequest.setSize(20);
		userAttFaFavListRequest.setPage(page);
		mLastRequest = userAttFaFavListRequest;
		NetworkManager.getInstance().sendNetworkRequest(
				userAttFaFavListRequest);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored.
		if (CommonTools.isFastDoubleClick()) {
			return;
		}
		if (v == mTTSTouchImageView) {
			StatisticsManager.getInstance().addStatistics("V2_7_0_find_ranking_join", null, false);
			// Reuses the join page if it is already registered and creates it only when it is not.
			Page page = PageManager.getInstance().getPage("JoinFindGroupPage");
			if (page == null) {
						page = PageManager.getInstance().createPage("JoinFindGroupPage", null);
					}
				PageManager.getInstance().displayPage(page);
		}
	}

	/**
	 * Every reply, stale or not, hides the waiting bar and ends both refresh animations. On a
	 * network failure the page is stepped back only when the failure belongs to the latest request
	 * and that request was a footer load. A successful reply is used only if it is a
	 * FindRankingRequest and the latest one.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (waitingBarView != null) {
			waitingBarView.hideNow();
		}
		if (mPullToRefreshView != null) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
		if (request.isNetworkException()) {
			if (request == mLastRequest && this.isRefreshFooter) {
				page--;
			}
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof FindRankingRequest == false) {
				return;
			}
			if (request != mLastRequest) {
				return;
			}
			getJsonDatas((FindRankingRequest) request);
		}
	}

	/**
	 * Page 1 clears the adapter before adding rows, so a header refresh that returns 20 users
	 * replaces the list, while page 3 adds to the end. A null or empty list leaves the adapter
	 * untouched; after a footer load it also steps the page back and shows a toast.
	 */
	private void getJsonDatas(FindRankingRequest findRankingRequest) {
		usersList = findRankingRequest.getDarenList();
		if (usersList != null && usersList.size() > 0) {
			if (page == 1) {
				findRankingAdapter.clear();
			}
			
			findRankingAdapter.addItem(usersList);
			findRankingAdapter.notifyDataSetChanged();
			

			

				}else{
				
				if (this.isRefreshFooter) {
					page--;
					Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
				}
				}
		}
	

	/**
	 * Removes this view from NetworkManager's listeners, then tears down the children, the adapter
	 * and the waiting bar. Nulling the list and refresh references makes the null checks in
	 * onNetworkCallback skip them.
	 */
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		if (mBaseRelativeLayout != null) {
			mBaseRelativeLayout.removeAllViews();
		}
		if (findRankingAdapter != null) {
			findRankingAdapter.destroy();
		}
		if (userListView != null) {
			userListView = null;
		}
		if (mPullToRefreshView != null) {
			mPullToRefreshView = null;
		}
		if (waitingBarView != null) {
			waitingBarView.destroy();
		}
		if (bottomRelativeLayout != null) {
			bottomRelativeLayout
			.setBackgroundResource(R.drawable.find_ranking_bottom_cell_all_focus);
		}
	}



}
