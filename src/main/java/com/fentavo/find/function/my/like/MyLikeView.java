/*
 * Shows a user's liked items as a pull-to-refresh waterfall list and loads them page by page from
 * the network. setUserId, refresh, a header pull and emptying the list through deleteMyLikeInfo
 * each send a first-page request with time 0. A footer pull sends a next-page request keyed by the
 * adapter's last item update time. onNetworkCallback ends both refresh animations, clears the
 * adapter only for requests found in mFirstPageRequests, and then adds the returned items. display
 * and hide bracket a visit so that hide can report the stay time, bucketed, as an analytics event,
 * while scroll callbacks pass navigation layout hints to the owning page.
 */
package com.fentavo.find.function.my.like;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.function.my.request.MyLikeRequest;
import com.fentavo.find.function.myfind.listener.MyTabScrollTopListener;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.MultiColumnListView;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * 个人页喜欢界面过渡层界面。
 */
@SuppressLint("ViewConstructor")
public class MyLikeView extends PullToRefreshContentView implements NetworkListener, 
		PullToRefreshContentView.OnHeaderRefreshListener, PullToRefreshContentView.OnFooterRefreshListener,
		MyTabScrollTopListener, MyLikeListAdapter.Listener {

	/**
	 * Tag and id locate the owning Page through PageManager for scroll hints, and are passed on to
	 * the adapter.
	 */
	private String mPageTag = null;
	private int mPageId = 0;
	
	/**
	 * 喜欢用户id。
	 */
	private String mUserId = null;
	/**
	 * 喜欢内容呈现列表。 
	 */
	private MultiColumnListView mWaterfallView = null;
	/**
	 * Holds the loaded items; clear, updateInfoList and getLastInfoUpdateTime drive the paging
	 * below.
	 */
	private MyLikeListAdapter mAdapter = null;
	/**
	 * 是否呈现头部的标记。
	 */
	private boolean mDisplayingHeaderView = true;
	/**
	 * 是否在呈现中。
	 */
	private boolean mDisplaying = false;
	/**
	 * 进入界面时间，用于友盟统计。
	 */
	private long mStartTime = 0;
	
	/**
	 * 请求时间:用来标记上一次请求的结果的。为零则是本页面第一次刷新。
	 */
	private long requestTime = 0;
	
	/**
	 * 尚未返回的第一页请求。
	 */
	private final HashSet<NetworkRequest> mFirstPageRequests = new HashSet<NetworkRequest>();
	
	/**
	 * Builds the waterfall list with margins of changePixels(7.0F) on the left, right and top, and
	 * binds the adapter; no request is sent until setUserId receives a new id.
	 */
	public MyLikeView(Context context, String pageTag, int pageId) {
		super(context);
		
		mPageId = pageId;
		mPageTag = pageTag;
		
		setOrientation(LinearLayout.VERTICAL);
		// The view is its own listener for header and footer pulls and for scroll direction, so
		// these gestures arrive in onHeaderRefresh, onFooterRefresh, upScroll and downScroll.
		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
		setMyTabScrollTopListener(this);
		
		//瀑布流列表样式。
		mWaterfallView = new MultiColumnListView(context);
		LinearLayout.LayoutParams water_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		water_lp.leftMargin = SystemTools.getInstance().changePixels(7.0F);
		water_lp.rightMargin = SystemTools.getInstance().changePixels(7.0F);
		water_lp.topMargin = SystemTools.getInstance().changePixels(7.0F);
		mWaterfallView.setLayoutParams(water_lp);
		addView(mWaterfallView);
		
		mAdapter = new MyLikeListAdapter(context, mPageTag, mPageId);
		mAdapter.setListener(this);
		mWaterfallView.setAdapter(mAdapter);
		
		setBackgroundColor(Color.WHITE);
		mWaterfallView.setBackgroundColor(Color.WHITE);
		
		super.updateSubView();
		
	}
	
	/**
	 * 隐藏头部呈现界面。
	 */
	public void hideHeaderView() {
		// The flag makes repeated calls no-ops; the grey shade is applied to both this view and
		// the list so they match.
		if (mDisplayingHeaderView) {
			mDisplayingHeaderView = false;
			
			//列表样式。
			setBackgroundColor(Color.parseColor("#f5f5f5"));
			mWaterfallView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		}
	}
	
	/**
	 * 展示头部呈现界面。
	 */
	public void displayHeaderView() {
		if (!mDisplayingHeaderView) {
			mDisplayingHeaderView = true;
			
			//列表样式。
			setBackgroundColor(Color.WHITE);
			mWaterfallView.setBackgroundColor(Color.WHITE);
		}
	}
	/**
	 * Removing the last item triggers a fresh first-page request, so an emptied list reloads
	 * rather than staying blank.
	 */
	public void deleteMyLikeInfo(MyLikeInfo info){
		if(info!=null){
			if(mAdapter!=null){
				mAdapter.deleteInfo(info);
			}
			if(mAdapter.getCount()<=0){
				refresh();
			}
		}
		
	}
	/**
	 * 设置用户id。
	 * @param userId
	 */
	public void setUserId(String userId) {
		// A null id, or the same id as before, is ignored, so repeated calls do not resend the
		// first-page request.
		if (userId == null || (mUserId != null && mUserId.equals(userId))) {
			return;
		}
		
		mUserId = userId;
		
		if (mAdapter != null) {
			mAdapter.setUserId(mUserId);
		}

		//初始化请求列表。
		firstPageReuqest();
	}

	/**
	 * 销毁。
	 */
	public void destroy() {
		removeAllViews();
		if (mAdapter != null) {
			mAdapter.destroy();
		}
	}
	
	/**
	 * 进入界面，记录友盟统计的开始时间。
	 */
	public void display() {
		// The guard stops a second display from resetting mStartTime, which would shorten the stay
		// time that hide reports.
		if (!mDisplaying) {
			mDisplaying = true;
			mStartTime = System.currentTimeMillis();
			if(mAdapter != null){
				mAdapter.display();
			}	
		}
	}
	
	/**
	 * 离开界面，进行友盟统计。
	 */
	public void hide() {
		// Only a visit started by display is reported, so calling hide without display sends no
		// event.
		if (mDisplaying) {
			mDisplaying = false;
			if(mAdapter != null){
				mAdapter.hide();
			}
			addUmeng();
		}
	}

	/**
	 * 刷新。
	 */
	public void refresh() {
		firstPageReuqest();
	}

	
	/**
	 * 第一页请求。
	 */
	private void firstPageReuqest() {
		// requestTime 0 marks a first-page request. The request is remembered so that
		// onNetworkCallback clears the adapter when its response arrives.
		requestTime =0;
		MyLikeRequest request = new MyLikeRequest(this);
		mFirstPageRequests.add(request);
		request.setLookUId(ConfigManager.getInstance().getCurrentUserIdString());
		request.setUserId(mUserId);
		// Direction 1 here and 2 in nextPageReuqest tell MyLikeRequest which kind of page is
		// wanted.
		request.setDirection(1);
		
		//上一页请求的截止时间。
		request.setRequestTime(requestTime);
		
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	/**
	 * 下一页请求。
	 */
	private void nextPageReuqest() {
		//通过adapter获得列表中最后一项的更新时间。
		requestTime = mAdapter.getLastInfoUpdateTime();
		MyLikeRequest request = new MyLikeRequest(this);
		request.setLookUId(ConfigManager.getInstance().getCurrentUserIdString());
		request.setUserId(mUserId);
		request.setDirection(2);
		// An empty list gives time 0, so this request is treated as a first page: the callback
		// clears the adapter and shows no end-of-list toast.
		if (requestTime == 0) {
			mFirstPageRequests.add(request);
		}
		
		//上一页请求的截止时间。
		request.setRequestTime(requestTime);
		
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Both refresh indicators are ended whatever the outcome, including a network failure.
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
		// remove both tests membership and drops the request, so each request's first-page flag is
		// read once, even when the request failed.
		boolean firstPage = mFirstPageRequests.remove(request);
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), 
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (request instanceof MyLikeRequest) {
			MyLikeRequest response = (MyLikeRequest) request;

			//第一次刷新。
			if (firstPage) {
				// Clearing on arrival rather than on send keeps the old items visible until the
				// new first page comes back.
				mAdapter.clear();
			} 
			
			//接收新数据。
			LinkedList<MyLikeInfo> list = response.imgGroups;
			// An empty later page means the end was reached and shows a toast; an empty first page
			// leaves the cleared list and only invalidates it.
			if (list == null || list.isEmpty()) {
				if (!firstPage) {
					Toast.makeText(SystemTools.getInstance().getAppContext(), 
							"拉到底啦~", Toast.LENGTH_SHORT).show();
				} else {
					mAdapter.notifyDataSetInvalidated();
				}
			} else {
				mAdapter.updateInfoList(list);

				// Later pages use notifyDataSetChanged, while a first page, after the clear above,
				// invalidates the whole list.
				if (!firstPage) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetInvalidated();
				}
			}
		}
	}

	
	@Override
	public void onFooterRefresh(PullToRefreshContentView view) {
		nextPageReuqest();
	}

	
	@Override
	public void onHeaderRefresh(PullToRefreshContentView view) {
		firstPageReuqest();
	}
	
	@Override
	public void upScroll() {
		//上滑动。
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		// The page may no longer exist, so a null lookup skips the hint.
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("changeToSmallNavigationLayout", true);
			page.onReceivePageParams(params);
		}
	}

	@Override
	public void downScroll() {
		//下滑动。
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		// Same lookup as upScroll, but sends changeToFullNavigationLayout instead.
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("changeToFullNavigationLayout", true);
			page.onReceivePageParams(params);
		}
	}


	/**
	 * 过渡层友盟统计：我的->自己的FavoriteType
	 *		参数：停留时长
	    过渡层友盟统计：我的->别人的FavoriteType
	 * 		参数：停留时长
	 */
	private void addUmeng() {
		// Whole seconds since display; for example, a stay of 45000 ms gives 45, which falls in
		// the 30-to-60 bucket. A negative value matches no branch and leaves timeFliter null.
		long time = (System.currentTimeMillis()-mStartTime)/1000;
		String timeFliter = null;
		if (time >= 0 && time < 3) {
			timeFliter = "停留时间在3秒之内";
		} else if (time >= 3 && time < 10) {
			timeFliter = "停留时间在3秒到10秒之内";
		} else if (time >= 10 && time < 30) {
			timeFliter = "停留时间在10秒到30秒之内";
		} else if (time >= 30 && time < 60) {
			timeFliter = "停留时间在30秒到一分钟之内";
		} else if (time >= 60 && time < 300) {
			timeFliter = "停留时间在一分钟到5分钟之内";
		} else if (time >= 300){
			timeFliter = "停留时间在5分钟以上";
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", timeFliter);
		// The event name depends on whether mUserId is the logged-in user's own id.
		if (ConfigManager.getInstance().isLoginUser(mUserId)) {
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
					"V2_6_1_personal_favoritelist_click", map);//我的->自己的FavoriteType 停留时长
		} else {
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
					"V2_6_1_others_favoritelist_click", map);//我的->别人的FavoriteType 停留时长
		}
	}


	@Override
	public void displayHeader(boolean display) {
		// Maps the adapter's header callback to the white or grey list style.
		if (display) {
			displayHeaderView();
		} else {
			hideHeaderView();
		}
	}
	
	
}
