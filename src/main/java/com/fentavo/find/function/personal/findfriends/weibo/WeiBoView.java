/*
 * Shows a Sina Weibo friend list with a search bar, or an authorization view when the stored Sina
 * user id is 0. While authorized, updateStatus sends a WeiboFriendsInfoRequest and a search sends
 * a SearchWeiBoFriendsRequest. Both answer through onNetworkCallback, which hides the waiting bar
 * and fills the single adapter. The friends reply is kept in infoList so that clearing a search
 * can put it back without a new request, and searchList holds the latest search result.
 * isDisplaying lets display() act only once until hide() is called, and destroy() stops this view
 * from listening for network replies.
 */
package com.fentavo.find.function.personal.findfriends.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfoList;
import com.fentavo.find.function.personal.findfriends.request.SearchWeiBoFriendsRequest;
import com.fentavo.find.function.personal.findfriends.request.WeiboFriendsInfoRequest;
import com.fentavo.find.function.personal.findfriends.weibo.friendslist.WeiBoViewAdapter;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationSearchBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 展示已经关注的微博和搜索的操作界面
 */
public class WeiBoView extends RelativeLayout implements NavigationSearchBar.SearchButtonClickListener,NavigationSearchBar.ClearButtonClickListener,NetworkListener
{
	
	private NavigationSearchBar searchBar = null; // 搜索框
	
	private ListView mListView          = null;
	private WeiBoViewAdapter mAdapter   = null;
	
	//未登录新浪时显示授权页面
	private AuthorizationSinaWeiBoView weiBoLoginView = null; 
	
	private TextView noDataTV = null; // 搜索未发现文本
	
	private WaitingBarView mWaitingBarView                   = null;
	private WeiboFriendsInfoRequest request                  = null;
	private SearchWeiBoFriendsRequest searchRequest          = null;
	
	/**
	 * Set by display() and cleared by hide(); while it is true, display() returns at once.
	 */
	private boolean isDisplaying = false;
	
	private WeiboFriendsInfoList infoList = null; //未搜索之前的列表
	private WeiboFriendsInfoList searchList = null; //搜索之后的列表
	
	public WeiBoView(Context context)
	{
		super(context);
		//----------------------------------------------------
		mWaitingBarView  = new WaitingBarView(context);
		// 搜索栏        
		searchBar = new NavigationSearchBar(context, false);
		// The bar is 96 scaled pixels tall, and the list below uses the same 96 as its top margin
		// so the two do not overlap.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 
				SystemTools.getInstance().changePixels(96));
		params.topMargin = 0;
		searchBar.setLayoutParams(params);
		searchBar.setSearchBarSearchListener(this); 
		searchBar.setSearchBarClearListener(this);
		searchBar.setHintText("查找微博好友");
		searchBar.setVisibility(View.GONE);
		addView(searchBar);
		isDisplaying = false;
		mListView = new ListView(context);
		// The list height is the screen height minus 156 scaled pixels, and 96 of those are taken
		// by the search bar above it.
		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
				SystemTools.getInstance().getScreenHeight()-SystemTools.getInstance().changePixels(156));
		params1.topMargin = SystemTools.getInstance().changePixels(96);
		mListView.setLayoutParams(params1);
		mListView.setVisibility(View.GONE);
		mListView.setDividerHeight(0);
		// A transparent selector and cache color hint keep rows from showing a pressed or
		// scrolling highlight over the white background.
		Drawable selector = new ColorDrawable(0);
		mListView.setSelector(selector);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(Color.parseColor("#00000000"));
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
		mAdapter = new WeiBoViewAdapter(context);
		mListView.setAdapter(mAdapter);
		addView(mListView);
		
		//授权界面
		weiBoLoginView = new AuthorizationSinaWeiBoView(context);
		weiBoLoginView.setVisibility(View.GONE);
		addView(weiBoLoginView);
		//----------------------------------------------------
		noDataTV = new TextView(context);
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Placed 186 scaled pixels from the top, which is 90 below the bottom of the 96-pixel
		// search bar.
		params2.topMargin = SystemTools.getInstance().changePixels(186);
		noDataTV.setLayoutParams(params2);
		noDataTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		noDataTV.setIncludeFontPadding(false);
		noDataTV.setTextColor(Color.parseColor("#666666"));
		noDataTV.setSingleLine(true);
		noDataTV.setText("没有找到新浪微博好友");
		noDataTV.setGravity(Gravity.CENTER_HORIZONTAL);
		noDataTV.setVisibility(View.GONE);
		addView(noDataTV);
		
		// Runs during construction, so for an authorized user the first friends request goes out
		// before display() is ever called.
		updateStatus();
	}
	
	public void display()
	{
		if(!isDisplaying)
		{
			isDisplaying = true;
			
			// A Sina user id of 0 shows the authorization view. An authorized view that already
			// holds infoList only redisplays the adapter, with no request. A null infoList, which
			// stays null until a friends reply arrives, leads to a new request.
			if(infoList != null || ConfigManager.getInstance().getSinaUserId() == 0)
			{
				if(ConfigManager.getInstance().getSinaUserId() != 0)
				{
					mAdapter.display();
				}
				else
				{
					weiBoLoginView.setVisibility(View.VISIBLE);
				}
			}
			else if(infoList == null)
			{
				//登录进的时候页面操作判断
				updateStatus();
				searchBar.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				searchBar.display();
				// Built with the same fields as in updateStatus; getUserId must hold a decimal
				// long, or Long.parseLong throws NumberFormatException.
				request                  = new WeiboFriendsInfoRequest(this);
				request.setType(7);
				request.setSuid(ConfigManager.getInstance().getSinaUserId());
				request.setUid(Long.parseLong(ConfigManager.getInstance().getUserId()));
				request.setToken(ConfigManager.getInstance().getSinaToken());

				// The waiting bar stays up until onNetworkCallback hides it on any reply,
				// including a failed one.
				mWaitingBarView.displayNow(this);
				
				NetworkManager.getInstance().sendNetworkRequest(request);
			}
		}
	}
	
	public void hide()
	{
		// Clearing the flag lets the next display() run its checks again.
		isDisplaying = false;
		mAdapter.hide();
	}
	
	
	public void destroy()
	{
		// Children are detached first, then the view stops listening for network replies, and then
		// the bar, adapter and authorization view release their own resources.
		removeAllViews();
		NetworkManager.getInstance().removeNetworkListener(this);
		if(searchBar != null)
		{
			searchBar.destroy();
		}
		mAdapter.destroy();
		
		if(weiBoLoginView != null)
		{
			weiBoLoginView.destory();
		}
	}
	
	public void updateStatus()
	{
		// A non-zero Sina user id counts as authorized: the list and bar are shown and the friends
		// list is requested with type 7 and the stored Sina token. Otherwise only the
		// authorization view is shown and its invitation button listener is set.
		if(ConfigManager.getInstance().getSinaUserId() != 0)
		{
			weiBoLoginView.setVisibility(View.GONE);
			searchBar.setVisibility(View.VISIBLE);
			searchBar.display();
			mListView.setVisibility(View.VISIBLE);
			request                  = new WeiboFriendsInfoRequest(this);
			request.setType(7);
			request.setSuid(ConfigManager.getInstance().getSinaUserId());
			request.setUid(Long.parseLong(ConfigManager.getInstance().getUserId()));
			request.setToken(ConfigManager.getInstance().getSinaToken());
			mWaitingBarView.displayNow(this);
			
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
		else
		{
			weiBoLoginView.setVisibility(View.VISIBLE);
			weiBoLoginView.setInvitionButtonOnClickListener();
		}
	}
	
	
	public void notifyDataChanged()
	{
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSearchButtonClickedListener(String text)
	{
		// Null or empty text does nothing, so the current rows and any no-data text stay as they
		// are.
		if(text == null || text.length() == 0)
		{
			return;
		}
		searchRequest = new SearchWeiBoFriendsRequest(this);
		searchRequest.setType(7);
		searchRequest.setSuid(ConfigManager.getInstance().getSinaUserId());
		searchRequest.setUid(Long.parseLong(ConfigManager.getInstance().getUserId()));
		searchRequest.setToken(ConfigManager.getInstance().getSinaToken());
        // The query is URL-encoded as UTF-8, so "a b" is sent as "a+b". Every Java platform must
        // support UTF-8, so the catch should not run; if it did, the query would be empty.
        String temp = "";
        try {
			temp = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        searchRequest.setQ(temp);
		
		// Old rows are cleared and the no-data text is hidden before sending, so only the waiting
		// bar shows until the reply.
		mAdapter.clearData();
		mWaitingBarView.displayNow(this);
		noDataTV.setVisibility(View.GONE);
		NetworkManager.getInstance().sendNetworkRequest(searchRequest);
	}

	@Override
	public void onClearButtonClickedListener()
	{
		// Restores the friends list kept in infoList without sending any request.
		mAdapter.clearData();
		noDataTV.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// 好友列表尚未成功加载时也按无数据处理
		if(infoList == null || infoList.isNoDataInAllList())
		{
			noDataTV.setVisibility(View.VISIBLE);
		}
		else
		{
			mAdapter.setInfo(infoList);
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request)
	{
		// Any reply, of either request type, ends the wait.
		if(mWaitingBarView.isDisplaying())
		{
			mWaitingBarView.hideNow();
		}
		
		// A network failure only shows a toast and the adapter keeps what it held, which after a
		// search is nothing because the search cleared it.
		if(request.isNetworkException())
		{
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}
		else if(request instanceof WeiboFriendsInfoRequest)
		{
			WeiboFriendsInfoRequest response = (WeiboFriendsInfoRequest)request;
			// Stored so that a later search clear can restore it; an empty list shows the no-data
			// text instead of rows.
			infoList = response.getWeiboInfoList();
			
			if(infoList.isNoDataInAllList())
			{
				noDataTV.setVisibility(View.VISIBLE);
			}
			else
			{
				mAdapter.setInfo(infoList);
			}
		}
		else if(request instanceof SearchWeiBoFriendsRequest)
		{
			SearchWeiBoFriendsRequest response = (SearchWeiBoFriendsRequest)request;
			searchList = response.getWeiboInfoList();
			
			// An empty result hides the list and shows the no-data text, a non-empty one shows the
			// list, and both hide the authorization view.
			if(searchList.isNoDataInAllList())
			{
				noDataTV.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				weiBoLoginView.setVisibility(View.GONE);
			}
			else
			{
				mListView.setVisibility(View.VISIBLE);
				noDataTV.setVisibility(View.GONE);
				weiBoLoginView.setVisibility(View.GONE);
				mAdapter.setInfo(searchList);
			}
		}
	}

	
	/**
	 * Passes the three result values unchanged to the authorization view.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		weiBoLoginView.authorizeCallBack(requestCode, resultCode, data);
	} 
	
}
