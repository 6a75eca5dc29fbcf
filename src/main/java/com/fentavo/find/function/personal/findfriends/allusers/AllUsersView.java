/*
 * Searches users by nickname and shows the results as a paged list with pull-to-refresh. A search
 * from the top bar or a header pull asks for page 1, and a footer pull asks for the next page
 * unless every reported user is already listed. Replies come through onNetworkCallback. On failure
 * the page counter is rolled back and a toast is shown; on success getRequest replaces the list
 * for page 1 or appends to it, and updates the count header. mCurrentPageNumber, gettingFirstPage
 * and the two refresh flags are set on the request side and tell the reply handler what it is
 * answering.
 */
package com.fentavo.find.function.personal.findfriends.allusers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.function.userinfolists.UserAttFaFavListUsers;
import com.fentavo.find.function.userinfolists.UserInfoListAdapter;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.TextSearchUserRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationSearchBar;
import com.fentavo.find.widget.pubuliu.PullToRefreshUserInfoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AllUsersView extends RelativeLayout implements NavigationSearchBar.SearchButtonClickListener, PullToRefreshUserInfoView.OnFooterRefreshListener, PullToRefreshUserInfoView.OnHeaderRefreshListener, NetworkListener {
	
	private Context mContext = null;
	
	private NavigationSearchBar searchBar = null;
	
	private TextView userCount = null;
	private PullToRefreshUserInfoView mPullToRefreshView = null;
	private ListView mListView = null;
	
	private TextView noResultTV = null;
	private UserInfoListAdapter findLinksUserListAdapter = null;

	private String mSearchUserText = null;
	
	private WaitingBarView waitingBarView = null;
	
	/**
	 * Flags for getInfoList: 0 restarts at page 1, and 1 moves to the next page.
	 */
	private final int GET_FIRST_PAGE = 0;
	private final int GET_NEXT_PAGE = 1;
	/**
	 * True while the last request sent was for page 1; the reply handler uses it to choose between
	 * replacing and appending.
	 */
	private boolean gettingFirstPage = false;
	/**
	 * Page of the last request sent; it is rolled back when a next-page request fails or comes
	 * back empty.
	 */
	private int mCurrentPageNumber = 0;
	/**
	 * Total reported by the server, compared with the adapter's size to decide whether a footer
	 * pull has more to load.
	 */
	private int mTotalUser = 0;
	/**
	 * These two flags record which pull indicator is open, so the reply closes exactly that one.
	 */
	private boolean onFooterRefresh = false;
	private boolean onHeaderRefresh = false;
	private List<UserAttFaFavListUsers> usersList = null;
	
	private boolean isDisplaying = false;
	
	public AllUsersView(Context context) {
		super(context);
		
		mContext = context;
		
		// search bar at top
		searchBar = new NavigationSearchBar(context, false);
		// The bar is 96 scaled pixels high, and the refresh view below uses the same value as its
		// top margin so it starts right under the bar.
		LayoutParams params =  new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(96));
		params.topMargin = 0;
		searchBar.setLayoutParams(params);
		searchBar.setSearchBarSearchListener(this);
		searchBar.setUmengMark("FindFriends");
		searchBar.setHintText("找朋友");
		addView(searchBar);

		// mPullToRefreshView
		mPullToRefreshView = new PullToRefreshUserInfoView(context);
		LayoutParams params1 =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params1.topMargin = SystemTools.getInstance().changePixels(96);
		mPullToRefreshView.setLayoutParams(params1);
		mPullToRefreshView.setOrientation(LinearLayout.VERTICAL);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		
		userCount = new TextView(context);
		AbsListView.LayoutParams listItemViewparams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(50));
		userCount.setText("相关用户");
		userCount.setTextColor(Color.parseColor("#7e7e7e"));
		userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changePixels(24));
		userCount.setIncludeFontPadding(false);
		userCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		userCount.setPadding(SystemTools.getInstance().changePixels(41), 0, 0, 0);
		userCount.setLayoutParams(listItemViewparams);

		// mListView
		mListView = new ListView(context);
		
		AbsListView.LayoutParams listItemViewparams1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		mListView.setLayoutParams(listItemViewparams1);
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(Color.parseColor("#00000000"));
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
		// The count label is a list header, so it scrolls with the results and is not one of the
		// adapter's items.
		mListView.addHeaderView(userCount);
		mPullToRefreshView.addView(mListView);
		// The list stays hidden until a first page brings results.
		mPullToRefreshView.setVisibility(View.GONE);
		addView(mPullToRefreshView);

		
		noResultTV = new TextView(context);
		// The empty-result message fills the display height less 252 scaled pixels.
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(252));
		noResultTV.setTextColor(Color.parseColor("#999999"));
		noResultTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changePixels(30));
		noResultTV.setIncludeFontPadding(false);
		noResultTV.setGravity(Gravity.CENTER);
		noResultTV.setLayoutParams(params2);
		noResultTV.setVisibility(View.GONE);
		noResultTV.setText("没有找到相关的内容...");
		addView(noResultTV);
		
		waitingBarView = new WaitingBarView(context);
		
		findLinksUserListAdapter = new UserInfoListAdapter(context, 1);
		mListView.setAdapter(findLinksUserListAdapter);
		
		// Called by hand because this view is built in code; the framework calls onFinishInflate
		// only for inflated views. It runs after the list has been added as a child.
		mPullToRefreshView.onFinishInflate();
		
	}
	
	public void display() {
		if (isDisplaying == false) {
			isDisplaying = true;
			searchBar.display();
			// The keyboard opens only while there are no results to look at.
			if (findLinksUserListAdapter == null || findLinksUserListAdapter.getCount() == 0) {
				searchBar.showInputSoftKeyBoard();
			}
			findLinksUserListAdapter.display();
		}
	}

	public void hide() {
		isDisplaying = false;
		searchBar.hide();
		findLinksUserListAdapter.hide();
		PageManager.getInstance().hideInputMethod();
	}
	
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);	
		removeAllViews();
		searchBar.destroy();
		findLinksUserListAdapter.destroy();
	}
	
		
	@Override
	public void onSearchButtonClickedListener(String str) {
		mSearchUserText = str;
		// The waiting bar is shown only for a new search; pulls use their own indicators.
		waitingBarView.displayNow(this);
		getInfoList(GET_FIRST_PAGE);
	}
	
	
	@Override
	public void onHeaderRefresh(PullToRefreshUserInfoView view) {
		getInfoList(GET_FIRST_PAGE);
		onHeaderRefresh = true;
	}

	@Override
	public void onFooterRefresh(PullToRefreshUserInfoView view) {		
		// Example: with 25 users reported and 25 in the adapter, the pull is closed with a
		// bottom-reached toast and no request is sent.
		if (mTotalUser <= findLinksUserListAdapter.getCount()) {
			Toast.makeText(mContext, "拉到底啦~",
					Toast.LENGTH_SHORT).show();
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			getInfoList(GET_NEXT_PAGE);
			onFooterRefresh = true;
		}
	}
	
	@Override
	public void onNetworkCallback(final NetworkRequest request){
		
		// Every reply hides the waiting bar, whether it failed or not.
		if (waitingBarView.isDisplaying()) {
			waitingBarView.hideNow();
		}
		
		if(request.isNetworkException()==true){
			if (request instanceof TextSearchUserRequest) {
				if (onFooterRefresh) {
					mPullToRefreshView.onFooterRefreshComplete();
					onFooterRefresh = false;
				}
				if (onHeaderRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					onHeaderRefresh = false;
				}
				// This undoes the increment of a failed next-page request, so a failed request for
				// page 4 leaves the counter at 3. Page 1 is never rolled back.
				if (!gettingFirstPage && mCurrentPageNumber > 1) {
					mCurrentPageNumber--;
				}
			}
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}else{
			getRequest(request);	
		}
	}
	
	public void getInfoList(int flag){
		String text = "";
		try {
			// The search text is URL-encoded as UTF-8; if encoding throws, an empty nickname is
			// sent.
			text = URLEncoder.encode(mSearchUserText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextSearchUserRequest request = new TextSearchUserRequest(this);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		request.setNick(text);
		
		// Reset first, so a next-page call clears the flag that an earlier first-page call set.
		gettingFirstPage = false;
		if(GET_FIRST_PAGE == flag){
			mCurrentPageNumber = 1;
			gettingFirstPage = true;
		}
		if(GET_NEXT_PAGE == flag){
			mCurrentPageNumber++;
		}
		
		request.setPage(mCurrentPageNumber);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	private void getRequest(NetworkRequest request){
		// Both pull indicators are closed before the data is checked, so the early returns below
		// still leave them closed.
		if(request instanceof TextSearchUserRequest ){
			if (onFooterRefresh) {
				mPullToRefreshView.onFooterRefreshComplete();
				onFooterRefresh = false;
			}
			if(onHeaderRefresh){
				mPullToRefreshView.onHeaderRefreshComplete();
				onHeaderRefresh = false;
			}
			TextSearchUserRequest response = (TextSearchUserRequest)request;
			mTotalUser = response.getTotal();
			usersList = response.getUsersList();
			
			noResultTV.setVisibility(View.GONE);
			
			if(!gettingFirstPage){
				//若数据为空则有网络但是无数据    此时因为页码减1，防止超出范围
				if((usersList == null || usersList.size() == 0) 
						&& NetworkManager.getInstance().networkAvailable()){
					// Example: a request for page 5 that returns no users sets the counter back to
					// 4, so the next pull asks for page 5 again.
					mCurrentPageNumber--;
					if(mCurrentPageNumber<1){
						mCurrentPageNumber = 1;
					}
					Toast.makeText(mContext, "拉到底啦~",Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				// A first page replaces the old results. When it is empty, the list is hidden and
				// the no-result message is shown instead.
				findLinksUserListAdapter.clear();
				if(usersList==null || usersList.size()==0){
					findLinksUserListAdapter.notifyDataSetChanged();
					mPullToRefreshView.setVisibility(View.GONE);
					noResultTV.setVisibility(View.VISIBLE);
					return;
				}
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}
			
			//合并付到适配器
			findLinksUserListAdapter.addItem(usersList);
			findLinksUserListAdapter.notifyDataSetChanged();
			if (gettingFirstPage) {
				// Only a new first page scrolls back to the top; appended pages keep the scroll
				// position.
				mListView.setSelection(0);
			}
			
			// The label shows the server total, not the number loaded so far.
			userCount.setText("相关用户"+"   (" + mTotalUser + ")");
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		hideInputMethod(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	private void hideInputMethod(MotionEvent ev){//隐藏软键盘
		int y = (int)ev.getY();
		// Touches lower than 88 scaled pixels, below most of the 96-pixel search bar, close the
		// soft keyboard. The event is still passed on to the children.
		if(y>SystemTools.getInstance().changePixels(88)){
			PageManager.getInstance().hideInputMethod();
		}
	}
}
