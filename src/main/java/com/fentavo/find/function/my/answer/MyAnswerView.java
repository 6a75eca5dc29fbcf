/*
 * A pull-to-refresh container holding a ListView backed by MyAnswerAdapter, which pages through a
 * user's answered jobs. A new user id or a header pull requests page 1 with no start time, and a
 * footer pull requests the next page with the start time from the last response unless the adapter
 * already holds totalSize rows. onNetworkCallback ends both refresh indicators, clears the adapter
 * for a first-page response, stores startTime and totalSize, appends the groups and advances
 * currentPageNum. Scroll direction is forwarded to the owning page as navigation-layout
 * parameters, and tapping a row opens the detail page for that job.
 */
package com.fentavo.find.function.my.answer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.function.my.info.MyFindListInfo;
import com.fentavo.find.function.my.request.MyAnswerRequest;
import com.fentavo.find.function.myfind.listener.MyTabScrollTopListener;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class MyAnswerView extends PullToRefreshContentView2 implements
PullToRefreshContentView2.OnFooterRefreshListener,
PullToRefreshContentView2.OnHeaderRefreshListener,
MyTabScrollTopListener,
NetworkListener,
AdapterView.OnItemClickListener {
	
	private ListView mListView = null;
	private MyAnswerAdapter mAdapter = null;
	
	private String mUserId = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	
	private boolean mMyPage = false;
	
	private boolean mDisplaying = false;
	
	/**
	 * Also decides in onNetworkCallback whether a response replaces the list, which happens only
	 * while it is 0.
	 */
	private int currentPageNum = 0;			///// number of pages loaded, reset on refresh
	private int totalSize = 0;				///// used to mark the job size
	private String startTime = null;		///// start time passed on for the next page
	
	public MyAnswerView(Context context, String pageTag, int pageId) {
		super(context);
		
		mPageTag = pageTag;
		mPageId = pageId;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#ffffff"));
		setOrientation(VERTICAL);
		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
		setMyTabScrollTopListener(this);
		
		mListView = new ListView(context);
		RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mListView.setLayoutParams(list_lp);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
		addView(mListView);
		
		mAdapter = new MyAnswerAdapter(context);
		mListView.setAdapter(mAdapter);
		
		updateSubView();
	}
	
	public void setMyPage(boolean isMyPage) {
		mMyPage = isMyPage;
		
		if (null != mAdapter) {
			mAdapter.setMyPage(mMyPage);
		}
	}
	
	/**
	 * The adapter gets the id before the request so that rows created for the response already
	 * carry it; each real change reloads from page 1.
	 */
	public void setUserId(String userId) {
		if (null != userId) {
			if (null == mUserId || !mUserId.equals(userId)) {
				mUserId = userId;
				
				if (null != mAdapter) {
					mAdapter.setUserId(mUserId);
				}
				getFirstPage();
			}
		}
	}
	
	public void destroy() {
		removeAllViews();
		
		if (null != mAdapter) {
			mAdapter.destroy();
		}
	}
	
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			
			if (null != mAdapter) {
				mAdapter.display();
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			if (null != mAdapter) {
				mAdapter.hide();
			}
		}
	}

	public void getFirstPage() {
		// Resetting to 0 makes the next successful response clear the adapter and replace the
		// list.
		currentPageNum = 0;
		
		int page = currentPageNum + 1;
		MyAnswerRequest request = new MyAnswerRequest(this);
		request.setPage(page);
		request.setUserId(mUserId);
		request.setStartTime(null);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	public void getNextPage() {
		//// check the totalSize if is already the last page
		if (mAdapter.getCount() == totalSize) {
			this.onFooterRefreshComplete();
			Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
			
		} else {
			int page = currentPageNum + 1;
			MyAnswerRequest request = new MyAnswerRequest(this);
			request.setPage(page);
			request.setUserId(mUserId);
			request.setStartTime(startTime);
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Both indicators are ended because the same callback serves header and footer requests.
		this.onHeaderRefreshComplete();
		this.onFooterRefreshComplete();
		
		// On a network exception nothing else changes and currentPageNum is not advanced, so a
		// retry asks for the same page.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			
		} else if (request instanceof MyAnswerRequest) {
			MyAnswerRequest response = (MyAnswerRequest)request;
			//// the first page replaces the current list
			if (currentPageNum == 0) {
				mAdapter.clear();
			}
			
			startTime = response.getStartTime();
			totalSize = response.totalSize;
			
			LinkedList<MyFindListInfo> list = response.jobList;
			if (null != list && !list.isEmpty()) {
				mAdapter.updateInfoList(list);
				
			} else {
				// An empty later page shows the end-of-list toast only while the network is
				// reported available, and the page counter still advances below.
				if (currentPageNum != 0) {
					if (NetworkManager.getInstance().networkAvailable()) {
						Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			currentPageNum++;
		}
	}
	
	@Override
	public void upScroll() {
		// The owning page is looked up by the tag and id given at construction; if it is not
		// found, nothing is sent.
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (null != page) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("changeToSmallNavigationLayout", true);
			page.onReceivePageParams(params);
		}
	}
	
	@Override
	public void downScroll() {
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (null != page) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("changeToFullNavigationLayout", true);
			page.onReceivePageParams(params);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshContentView2 view) {
		getNextPage();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshContentView2 view) {
		getFirstPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Records the tap as an event through the Umeng analytics agent before anything else
		// happens.
		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_7_0_personal_answered_detail_click");
		
		if (null != mAdapter) {
			// getItem returns null for the placeholder row, so a tap on an empty list opens
			// nothing.
			MyFindJobInfo info = (MyFindJobInfo)mAdapter.getItem(position);
			if (null != info) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("jobId", info.id);
				params.put("source", info.source);
				params.put("fid", info.fid);
				
				// owner is 1 when the list belongs to the logged-in user and 2 otherwise; the
				// detail page is the same in both cases.
				if (ConfigManager.getInstance().isLoginUser(mUserId)) {
					params.put("owner", 1);
					Page page = PageManager.getInstance().createPage("ImageFindDetailPage", params);
					PageManager.getInstance().displayPage(page);
				} else {
					params.put("owner", 2);
					Page page = PageManager.getInstance().createPage("ImageFindDetailPage", params);
					PageManager.getInstance().displayPage(page);
				}
			}
		}
	}
}
