package com.fentavo.find.function.my.find;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.function.my.info.MyFindListInfo;
import com.fentavo.find.function.my.request.MyFindRequest;
import com.fentavo.find.function.myfind.listener.MyTabScrollTopListener;
import com.fentavo.find.management.notification.NotificationCenter;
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

/**
 * List of one user's find jobs with pull-down reload and pull-up paging. Long-press deletion and
 * unread-count changes are passed to the page found by mPageTag and mPageId, not done here.
 */
public class MyFindView extends PullToRefreshContentView2 implements
		PullToRefreshContentView2.OnFooterRefreshListener, PullToRefreshContentView2.OnHeaderRefreshListener, MyTabScrollTopListener,
		NetworkListener,AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private ListView mListView = null;
	private MyFindAdapter mAdapter = null;
	
	private String mUserId = null;

	private String mPageTag = null;
	private int mPageId = 0;
	private boolean mDisplaying = false;
	
	//请求翻页索引
	private int currentPageNum = 0;
	/**
	 * Total reported by the last response. Paging stops once the adapter holds this many entries.
	 */
	private int totalSize = 0;
	/**
	 * Taken from each response and sent with the next page request. The first page always sends
	 * null.
	 */
	private String startTime = null;
	
	public MyFindView(Context context,String pageTag,int pageId) {
		super(context);	
		
		mPageTag = pageTag;
		mPageId = pageId;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);

		this.setBackgroundColor(Color.parseColor("#ffffff"));
		this.setOrientation(LinearLayout.VERTICAL);

		this.setOnHeaderRefreshListener(this);
		this.setOnFooterRefreshListener(this);
		this.setMyTabScrollTopListener(this);
		
		mListView = new ListView(context);
		RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mListView.setLayoutParams(list_lp);
		// No dividers and a transparent selector, so rows show no separator or press highlight.
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		this.addView(mListView);
		
		mAdapter = new MyFindAdapter(context);
		mListView.setAdapter(mAdapter);
		
		this.updateSubView();
	}

	public void deleteMyFindInfo(MyFindJobInfo info) {
		
		if (info != null && mAdapter != null) {
			mAdapter.deleteInfo(info);
		}
		
	}
	
	/**
	 * Null is ignored. The list reloads only when the id changes, so setting the same user again
	 * sends no request.
	 */
	public void setUserId(String userId) {
		
		if (userId != null) {
			if (mUserId == null || !mUserId.equals(userId)) {
				
				mUserId = userId;
				
				if (mAdapter != null) {
					mAdapter.setUserId(mUserId);
				}
				
				this.getFirstPage();
			}
		}
		
	}
	
	public void destroy() {
		this.removeAllViews();
		
		if (mAdapter != null) {
			mAdapter.destroy();
		}
	}

	/**
	 * Guarded so the adapter gets only real shown/hidden changes, never the same call twice in a
	 * row.
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			if (mAdapter != null) {
				mAdapter.display();
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			if (mAdapter != null) {
				mAdapter.hide();
			}
		}
	}
	
	public void getFirstPage() {
		
		// Resetting to 0 makes the callback clear the adapter and drop the job notification before
		// filling in page 1.
		currentPageNum = 0;
		
		int page = currentPageNum + 1;
		MyFindRequest request = new MyFindRequest(this);
		request.setPage(page);
		request.setUserId(mUserId);
		request.setStartTime(null);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	public void getNextPage() {
		
		// Stops paging when everything reported is shown. If totalSize is still 0 and the list is
		// empty, this also ends with the end-of-list toast.
		if (mAdapter.getCount() == totalSize) {
			onFooterRefreshComplete();
			Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~" ,Toast.LENGTH_SHORT).show();
			return;
		}
		
		int page = currentPageNum + 1;
		MyFindRequest request = new MyFindRequest(this);
		request.setPage(page);
		request.setUserId(mUserId);
		request.setStartTime(startTime);
		NetworkManager.getInstance().sendNetworkRequest(request);
		
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		
		// Both indicators are closed whichever pull started the request, and also on failure.
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
		
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext() , "网络不太给力呀，等会儿再试试吧~" ,Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (request instanceof MyFindRequest) {
			
			MyFindRequest response = (MyFindRequest)request;
			
			// Only a page-1 response replaces the list. Later pages are merged into what is there.
			if (currentPageNum == 0) {
				NotificationCenter.getInstance().removeJobNotificaction();
				mAdapter.clear();
				
			}
			
			startTime = response.getStartTime();
			totalSize = response.totalSize;
			
			LinkedList<MyFindListInfo> list = response.jobList;
			if (list == null || list.isEmpty()) {
				
				// The end-of-list toast shows only for later pages, and only while the network is
				// up.
				if (currentPageNum != 0 && NetworkManager.getInstance().networkAvailable()) {
					Toast.makeText(SystemTools.getInstance().getAppContext() , "拉到底啦~" ,Toast.LENGTH_SHORT).show();
				}
			} else {
				mAdapter.updateInfoList(list);
			}
			
			// Also counts an empty page, so the next pull asks for the page after it.
			currentPageNum++;
			
		}
	}

	@Override
	public void upScroll() {
		
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("changeToSmallNavigationLayout", true);
			page.onReceivePageParams(params);
		}
	}

	@Override
	public void downScroll() {
		
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("changeToFullNavigationLayout", true);
			page.onReceivePageParams(params);
		}	}

	@Override
	public void onFooterRefresh(PullToRefreshContentView2 view) {
		
		this.getNextPage();
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshContentView2 view) {
		
		this.getFirstPage();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (mAdapter != null) {
			
			MyFindJobInfo info = (MyFindJobInfo)mAdapter.getItem(position);
			
			if (info != null) {
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("jobId", info.id);
				params.put("source", info.source);
				params.put("fid", info.fid);
				// The owner is 1 when the list belongs to the logged-in user and 2 otherwise.
				// Unread notifications and counts are cleared only for the owner.
				if (ConfigManager.getInstance().getCurrentUserIdString().equals(mUserId)) {
					params.put("owner", 1);
					Page page = PageManager.getInstance().createPage("ImageFindDetailPage", params);
					PageManager.getInstance().displayPage(page);
					MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_findlist_detail_click");
					
					if (!info.readed) {
						ConfigManager.getInstance().removeMyJobIdNotify(info.id);
						NotificationCenter.getInstance().sendMessageTypeToListeners(3);
						this.reduceUnreadMyFindJobCount();
					}
					
				} else {
					
					params.put("owner", 2);
					Page page = PageManager.getInstance().createPage("ImageFindDetailPage", params);
					PageManager.getInstance().displayPage(page);
					MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_others_findlist_detail_click");
					
				}
				
				// Marked read for any viewer, so the row redraws without its unread state.
				if (!info.readed) {
					
					info.readed = true;
					
					mAdapter.notifyDataSetChanged();
					
				}
				
			}
		}

	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		boolean result = false;
		
		if (mAdapter != null) {
			
			MyFindJobInfo info = (MyFindJobInfo)mAdapter.getItem(position);
			
			if (info != null && mUserId != null) {
				
				// Returning true uses up the long press, so no item click follows. This holds even
				// when no delete is sent.
				result = true;
				
				if (ConfigManager.getInstance().isLoginUser(mUserId)) {
					if (!info.readed) {
						
						ConfigManager.getInstance().removeMyJobIdNotify(info.id);
						NotificationCenter.getInstance().sendMessageTypeToListeners(3);
						this.reduceUnreadMyFindJobCount();
					}
				}
				
				if (ConfigManager.getInstance().isLoginUser(mUserId)) {
					
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("deleteMyFindJob", true);
					params.put("info", info);
					// The hosting page gets the job and decides on the deletion. This view does
					// not remove the row itself.
					Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
					if (page != null) {
						page.onReceivePageParams(params);
					}
					
				}
				
			}
			
		}
		
		return result;
	}
	
	private void reduceUnreadMyFindJobCount() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("reduceUnreadMyFindJobCount", true);
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (page != null) {
			page.onReceivePageParams(params);
		}
		
	}
	
}
