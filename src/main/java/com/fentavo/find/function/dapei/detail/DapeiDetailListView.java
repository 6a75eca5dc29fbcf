/*
 * Shows one group's detail in a ListView backed by DapeiDetailListAdapter, and loads that detail
 * over the network. setInfo either shows the info already cached in ConfigManager under the page
 * key and group id, or shows a waiting bar and requests the first page. Replies come back through
 * onNetworkCallback, which stores new info or merges it into the cached info and then refreshes
 * the adapter. The adapter's callbacks ask for the next page of comments or like users, or scroll
 * to the thumb view. mGettingFirstPage and mUpdateComment carry the kind of the pending request
 * from sendRequest to the reply handler, so a second send before the reply overwrites them.
 */
package com.fentavo.find.function.dapei.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.request.DapeiGroupDetailInfoRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;

public class DapeiDetailListView extends RelativeLayout implements NetworkListener, DapeiDetailListAdapter.Listener{

	private ListView mListView = null;
	private DapeiDetailListAdapter mAdapter = null;
	/**
	 * Key used together with the group id to look up cached info in ConfigManager; it is also
	 * handed to the adapter.
	 */
	private String mPageKey = null;
	
	/**
	 * current group's id
	 */
	private long mGroupId = 0L;
	
	private WaitingBarView mWaitingView = null;

	/**
	 * Guards display and hide so the adapter is only told when the state changes; setInfo and
	 * updateCurrentDisplay reset it to force a fresh display.
	 */
	private boolean mDisplaying = false;

	private final int GET_FIRST_PAGE = 0;
	private final int GET_NEXT_PAGE = 1;
	
	/**
	 * Set by sendRequest and cleared by the reply handler to tell a first-page reply from a
	 * next-page reply.
	 */
	private boolean mGettingFirstPage = false;
	/**
	 * Marks a first-page request that only refreshes the comments of info that is already cached.
	 */
	private boolean mUpdateComment = false;
	
	@SuppressWarnings("deprecation")
	public DapeiDetailListView(Context context, String pageTag, int tabIndex, String key) {
		super(context);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		this.setLayoutParams(lp);
		
		this.mListView = new ListView(context);
		RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mListView.setLayoutParams(list_lp);
		this.addView(mListView);
		
		mListView.setDividerHeight(0);
		Drawable selector = new ColorDrawable(Color.TRANSPARENT);
		mListView.setSelector(selector);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(Color.parseColor("#00000000"));
		mListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		mPageKey = key;
		mAdapter = new DapeiDetailListAdapter(context, pageTag, tabIndex, key);
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		
		mWaitingView = new WaitingBarView(context);
	}
	
	public void destroy(){
		// Unregistered first so this view stops receiving replies once the adapter and waiting bar
		// are torn down.
		NetworkManager.getInstance().removeNetworkListener(this);
		this.removeAllViews();
		
		mAdapter.destroy();
		
		mWaitingView.destroy();
	}
	
	public void display(){
		if(!mDisplaying){
			mDisplaying = true;
			mAdapter.display();
		}
	}
	
	public void hide(){
		if(mDisplaying){
			mDisplaying = false;
			mAdapter.hide();
		}
	}
	
	public void clean(){
		mAdapter.clean();
	}
	
	public void displayWaitingBar(boolean display){
		if(display){
			if(mWaitingView != null){
				mWaitingView.displayNow(this);
			}
		}else{
			if(mWaitingView != null){
				mWaitingView.hideNow();
			}
		}
	}
	
	public void setInfo(long groupId){
		mGroupId = groupId;
		DapeiGroupDetailInfo info = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mGroupId);
		// With nothing cached, mUpdateComment is cleared so the first-page reply is stored as new
		// info rather than merged.
		if(info == null){
			mUpdateComment = false;
			displayWaitingBar(true);
			sendRequest(GET_FIRST_PAGE);
		}else{
			mAdapter.setInfo(mGroupId);
			// Cleared so display() reaches the adapter even if the view was already displaying.
			mDisplaying = false;
			display();
		}
	}
	
	public void updateCurrentDisplay(){
		mAdapter.setInfo(mGroupId);
		mDisplaying = false;
		display();
	}
	
	public void updateCommentDisplay(){
		// The reply handler dereferences the cached info in this case, so info for the current
		// group must already be cached.
		mUpdateComment = true;
		sendRequest(GET_FIRST_PAGE);
	}
	
	public void sendRequest(int type){
		DapeiGroupDetailInfoRequest request = new DapeiGroupDetailInfoRequest(this);
		request.setType(7);
		request.setPageLimit(20);
		request.setGroupId(mGroupId);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		
		// Cleared on every send so a next-page reply is not taken for a first page.
		mGettingFirstPage = false;
		if(type == GET_FIRST_PAGE){
			request.setDirection(1);
			request.setRequestTime(0);
			request.setRequestType(NetworkConfig.HTTP_GET);
			mGettingFirstPage = true;
		}
		
		if(type == GET_NEXT_PAGE){
			long updateTime = 0L;
			// Next page needs cached info. Comments page by GET from the adapter's last comment
			// update time, and like users page by POST from the last like-user update time.
			if(ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mGroupId).displayingComment){
				request.setRequestType(NetworkConfig.HTTP_GET);
				updateTime = mAdapter.getLastCommentInfoUpdateTime();
			}else{
				request.setRequestType(NetworkConfig.HTTP_POST);
				updateTime = mAdapter.getLastLikeUserInfoUpdateTime();
			}
			request.setDirection(2);
			request.setRequestTime(updateTime);
		}
		
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Hidden before the type check, so any callback hides the bar.
		displayWaitingBar(false);
		if(request instanceof DapeiGroupDetailInfoRequest){
			onReceiveGroupImageDetailResponse((DapeiGroupDetailInfoRequest)request);
		}
	}
	
	private void onReceiveGroupImageDetailResponse(DapeiGroupDetailInfoRequest response){
		if(response.isNetworkException()){
			// Cleared so a later first-page reply is not treated as a comment refresh.
			mUpdateComment = false;
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			return;
		}
		//1. check the group id, and whether comment or like
		//2. update the display list
		DapeiGroupDetailInfo info = response.info;
		// A group id of 0 means setInfo has not run yet, so the reply is dropped. A reply for
		// a group other than the current one is dropped as well.
		if(info == null || 0 == mGroupId || response.getGroupId() != mGroupId){
			return;
		}
		
		boolean changed = false;
		DapeiGroupDetailInfo savedInfo = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mGroupId);
		// A plain first-page reply is initialised and stored only when nothing is cached, and
		// existing cached info is kept. A comment refresh copies the comment count and merges the
		// comments into the cached info.
		if(mGettingFirstPage){
			mGettingFirstPage = false;
			if(!mUpdateComment){
				if(savedInfo == null){
					info.init();
					ConfigManager.getInstance().addGroupDetailInfo(mPageKey, info, mGroupId);
				}
			}else{
				mUpdateComment = false;
				savedInfo.commentCount = info.commentCount;
				savedInfo.updateCommentInfo(info);
			}
			mAdapter.setInfo(mGroupId);
			mAdapter.notifyDataSetChanged();
		}else{
			// An empty page while the network is available means the end of the list, so a toast
			// is shown. Otherwise the page is merged, and the adapter refreshes only if the merge
			// reports a change. The like-user branch does the same with collectList.
			if(savedInfo.displayingComment){
				if(info.commentList == null || info.commentList.isEmpty()){
					if(NetworkManager.getInstance().networkAvailable()){
						Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged();
					}else{
						changed = savedInfo.updateCommentInfo(info);
						if(changed){
							mAdapter.notifyDataSetChanged();
						}
					}
				}else{
					changed = savedInfo.updateCommentInfo(info);
					if(changed){
						mAdapter.notifyDataSetChanged();
					}
				}
			}else{
				if(info.collectList == null || info.collectList.isEmpty()){
					if(NetworkManager.getInstance().networkAvailable()){
						Toast.makeText(SystemTools.getInstance().getAppContext(), "拉到底啦~", Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged();
					}else{
						changed = savedInfo.updateLikeUserInfo(info);
						if(changed){
							mAdapter.notifyDataSetChanged();
						}
					}
				}else{
					changed = savedInfo.updateLikeUserInfo(info);
					if(changed){
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onThumbViewSelected() {
		
		// get the position of the thumb view, make it at the top of the screen
		View view = mAdapter.getProductThumbView();
		// The thumb ends 20 converted units below the list's top. For example, with a top of 500
		// and changePixels(20) returning 40, the list scrolls 460 pixels over 500 ms.
		int top = view.getTop() - SystemTools.getInstance().changePixels(20);
		mListView.smoothScrollBy(top, 500);
	}

	@Override
	public void onMoreButtonClicked(boolean moreComment) {
		// The moreComment argument is not used; sendRequest picks comments or like users from the
		// cached displayingComment flag.
		displayWaitingBar(true);
		sendRequest(GET_NEXT_PAGE);
	}

}
