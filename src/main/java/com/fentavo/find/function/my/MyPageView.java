/*
 * Lays out a top navigation bar, a single-page pager of like lists and a login prompt, and shows a
 * waiting bar and a delete button only when needed. Navigation tab and size events move the pager,
 * and pager page changes update the bar's tab. A deletion takes three steps. A delete* method
 * stores the target and shows the DeleteButton with a type, onDeleteConfirmed sends the request
 * that type selects, and onNetworkCallback routes the reply by request class. The reply updates
 * the adapter, the bar counts and the ConfigManager state. For likes, the local type and count are
 * changed before the reply and rolled back through mChangedLikeInfo if it fails.
 */
package com.fentavo.find.function.my;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.function.my.login.LoginBottomView;
import com.fentavo.find.function.my.navigation.TopNavigationBar;
import com.fentavo.find.function.my.request.DeleteMyFindJobRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.AddCollectRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.button.DeleteButton;

import java.util.HashMap;

public class MyPageView extends RelativeLayout
	implements ViewPager.OnPageChangeListener, TopNavigationBar.Listener, DeleteButton.Listener, NetworkListener
{
	private TopNavigationBar mNavigationBar = null;
	private MyViewPager mViewPager = null;
	private MyViewPagerAdapter mViewAdapter = null;
	private WaitingBarView mWaitingView = null;
	private DeleteButton mDeleteButton = null;
	private LoginBottomView mLoginView = null;
	
	/**
	 * When true, heights lose a further px(88) and the login prompt may be shown.
	 */
	private boolean mMyPage = false;
	
	private String mUserId = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	
	/**
	 * Pending job to delete; set when the delete button is shown, cleared on cancel or after the
	 * reply.
	 */
	private MyFindJobInfo mDeleteMyFindJobInfo = null;
	
	private MyLikeInfo mDeleteMyLikeInfo = null;
	/**
	 * Chooses LikeRequest when true and AddCollectRequest when false; keeps its previous value if
	 * the parameters lack "isProduct".
	 */
	private boolean mDeleteProduct = true;
	
	// The info whose local type and count were changed for a like request still in flight.
	private MyLikeInfo mChangedLikeInfo = null;
	
	public MyPageView(Context context, String pageTag, int pageId, boolean myPage)
	{
		super(context);
		
		mPageTag = pageTag;
		mPageId = pageId;
		mMyPage = myPage;
		
		int height;
		if(mMyPage == true){
			// Example: with a screen height of 1920 and px(88) giving 88, the view is 1832 tall.
			height = PxTools.SCREEN_HEIGHT - PxTools.px(88);
		}
		else{
			height = PxTools.SCREEN_HEIGHT;
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		this.setLayoutParams(lp);
		
		this.setBackgroundColor(0xffffffff);
		
		mNavigationBar = new TopNavigationBar(context, pageTag, pageId);
		mNavigationBar.setListener(this);
		mNavigationBar.setMyPage(mMyPage);
		this.addView(mNavigationBar);
		
		mViewPager = new MyViewPager(context, mMyPage);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		mViewPager.setBackgroundColor(0xffffffff);
		this.addView(mViewPager);
		
		mViewAdapter = new MyViewPagerAdapter(context, mPageTag, mPageId);
		mViewAdapter.setMyPage(mMyPage);
		mViewPager.setAdapter(mViewAdapter);
		
		mLoginView = new LoginBottomView(context);
		// Starts hidden; setUserId shows it only on the user's own page when the id is not the
		// logged-in user.
		mLoginView.setVisibility(View.GONE);
		this.addView(mLoginView);
		
		mWaitingView = new WaitingBarView(context);
		// Neither is added as a child here; each receives this layout only when shown, through
		// displayNow(this) or display(this).
		mDeleteButton = new DeleteButton(context);
		mDeleteButton.setListener(this);
	}
	
	public void destroy(){
		if(mNavigationBar != null){
			mNavigationBar.destroy();
		}
		
		if(mViewAdapter != null){
			mViewAdapter.destroy();
		}
		
		if(mWaitingView != null){
			mWaitingView.destroy();
		}
		
		if(mDeleteButton != null){
			mDeleteButton.destroy();
		}
	}
	
	public void display(){
		if(mNavigationBar != null){
			mNavigationBar.display();
		}
		
		if(mViewAdapter != null){
			mViewAdapter.display();
		}
	}
	
	public void hide(){
		if(mNavigationBar != null){
			mNavigationBar.hide();
		}
		
		if(mViewAdapter != null){
			mViewAdapter.hide();
		}
	}
	
	public void setUserId(String userId){
		if(userId == null){
			return;
		}
		
		// A null or repeated id is ignored, so the bar and the adapter reload only on a real
		// change.
		if(mUserId == null || mUserId.equals(userId) == false){
			mUserId = userId;
			
			if(mMyPage == true){
				if(ConfigManager.getInstance().isLoginUser(mUserId) == true){
					mLoginView.setVisibility(View.GONE);
				}
				else{
					mLoginView.setVisibility(View.VISIBLE);
				}
			}
			
			mNavigationBar.setUserId(mUserId);
			mViewAdapter.setUserId(mUserId);
		}
	}
	
	public void changeToSmallNavigationLayout(){
		if(mNavigationBar != null){
			mNavigationBar.changeNavigationState(false);
		}
	}
	
	public void changeToFullNavigationLayout(){
		if(mNavigationBar != null){
			mNavigationBar.changeNavigationState(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		if(mNavigationBar != null){
			// Keeps the bar's tab in step with swipes and shows the adapter's view for the new
			// position.
			mNavigationBar.setTab2CurrentItem(position);
		
			mViewAdapter.displayView(position);
		}
	}

	@Override
	public void onNavigationChangeToSmallLayout()
	{
		if(mViewPager != null){
			// The sizes are inverted on purpose: a small bar gives the pager the full layout with
			// the smaller top margin, and the reverse.
			mViewPager.changeToFullLayout();
		}
	}

	@Override
	public void onNavigationChangeToFullLayout()
	{
		if(mViewPager != null){
			mViewPager.changeToSmallLayout();
		}
	}
	
	public void displayWaitingBar(boolean display){
		if(display == true){
			mWaitingView.displayNow(this);
		}
		else{
			mWaitingView.hideNow();
		}
	}

	@Override
	public void onNavigationChangeTab(int index)
	{
		if(mViewPager != null){
			// The pager is switched only when the index differs from the current item.
			if(mViewPager.getCurrentItem() != index){
				mViewPager.setCurrentItem(index);
			}
		}
	}
	
	public void deleteMyFindJob(HashMap<String, Object> params){
		mDeleteMyFindJobInfo = (MyFindJobInfo) params.get("info");
		
		if(mDeleteMyFindJobInfo != null){
			// Type 1 marks a job deletion; onDeleteConfirmed reads the type back to pick the
			// request.
			mDeleteButton.setType(1);
			mDeleteButton.setTopButtonText("删除");
			mDeleteButton.display(this);
		}
	}
	
	private void click2DeleteMyFindJobRequest(){
		if(mDeleteMyFindJobInfo != null){
			displayWaitingBar(true);
			
			DeleteMyFindJobRequest request = new DeleteMyFindJobRequest(this);
			
			// Source 0 sends only the string id; any other source sends fid as a string plus the
			// current user id.
			if(mDeleteMyFindJobInfo.source == 0){
				request.setJobId(mDeleteMyFindJobInfo.id);
			}
			else{
				request.setJobId(String.valueOf(mDeleteMyFindJobInfo.fid));
				request.setuId(ConfigManager.getInstance().getCurrentUserIdString());
			}
			
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}
	
	private void deleteMyFindJobNetworkCallback(NetworkRequest request){
		// Success only when ret is exactly "true"; a null ret counts as failure, and the pending
		// job is cleared in both cases.
		if("true".equals(((DeleteMyFindJobRequest)request).ret) == true){
			if(mViewAdapter != null){
				mViewAdapter.deleteMyFindInfo(mDeleteMyFindJobInfo);
			}
			
			if(mNavigationBar != null){
				mNavigationBar.deleteMyFindCount();
			}
			
			Toast.makeText(SystemTools.getInstance().getAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(SystemTools.getInstance().getAppContext(), "删除失败", Toast.LENGTH_SHORT).show();
		}
		
		mDeleteMyFindJobInfo = null;
	}
	
	public void deleteMyLikeInfo(HashMap<String, Object> params){
		if(params.containsKey("isProduct") == true){
			mDeleteProduct = (Boolean) params.get("isProduct");
		}
		
		mDeleteMyLikeInfo = (MyLikeInfo) params.get("info");
		
		mDeleteButton.setType(2);
		mDeleteButton.setTopButtonText("删除");
		mDeleteButton.display(this);
	}
	
	private void click2DeleteLikeRequest(){
		// Without a login it opens the login page and sends nothing, leaving the pending like info
		// set.
		if(ConfigManager.getInstance().isUserLoginNow() == false){
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
		}
		else{
			if(mDeleteMyLikeInfo != null){
				//如果是商品
				if(mDeleteProduct == true){
					int likeStatus =  mDeleteMyLikeInfo.likeType;
					// A request is sent only for an item whose likeType is 1, asking for collect
					// type 2; any other type sends nothing.
					if(likeStatus == 1){
						LikeRequest request = new LikeRequest(this);
						request.setProductId(mDeleteMyLikeInfo.productId);
						request.setWebSite(mDeleteMyLikeInfo.webSite);
						request.setTtsId(mDeleteMyLikeInfo.ttsId);
						request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
						request.setCollectType(2);
						
						NetworkManager.getInstance().sendNetworkRequest(request);
						
						//先改变状态
						mDeleteMyLikeInfo.likeType = 2;
						// Applied before the reply: likeType 1 with likeCount 5 becomes 2 and 4,
						// and restoreMyLikeState turns it back into 1 and 5 if the request fails.
						mDeleteMyLikeInfo.likeCount -= 1;
						mChangedLikeInfo = mDeleteMyLikeInfo;
					}
				}
				else{
					//删除搭配的请求
					AddCollectRequest request = new AddCollectRequest(this);
					// Unlike the product path, the group request is sent whatever the likeType;
					// only a liked item gets collect type 2 and the local change.
					request.setType(7);
					request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
					request.setGroupId(mDeleteMyLikeInfo.groupId);
					if (mDeleteMyLikeInfo.likeType == 1)
					{
						request.setCollectType(2);
						mDeleteMyLikeInfo.likeType = 2;
						mDeleteMyLikeInfo.likeCount -=1;
						mChangedLikeInfo = mDeleteMyLikeInfo;
					}
					
					NetworkManager.getInstance().sendNetworkRequest(request);
					
				}
			}
		}
	}
	
	private void deleteMyLikeProductNetworkCallback(NetworkRequest request){
		LikeRequest request1 = (LikeRequest) request;
		// Clearing mChangedLikeInfo on success stops a later restore from undoing this confirmed
		// change.
		if(request1.status != null && "true".equals(request1.status) == true){
			mChangedLikeInfo = null;
			if(mDeleteMyLikeInfo == null){
				return;
			}
			
			if(mViewAdapter != null){
				mViewAdapter.deleteMyLikeInfo(mDeleteMyLikeInfo);
			}
			
			if(mNavigationBar != null){
				mNavigationBar.deleteMyLikeCount();
			}
			
			Toast.makeText(SystemTools.getInstance().getAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
			
			// The locally changed type and count go into ConfigManager, then PageManager is
			// signalled with state 1.
			ConfigManager.getInstance().changeProductInfoLikeState(
					mDeleteMyLikeInfo.ttsId, mDeleteMyLikeInfo.likeType, mDeleteMyLikeInfo.likeCount);
			PageManager.getInstance().changeState(1);
		}
		else{
			restoreMyLikeState();
			Toast.makeText(SystemTools.getInstance().getAppContext(), "删除失败", Toast.LENGTH_SHORT).show();
		}
		
		mDeleteMyLikeInfo = null;
	}
	
	/**
	 *  删除搭配的回调
	 * @param request
	 */
	private void deleteMyLikeDapeiRequest(NetworkRequest request){
		AddCollectRequest request1 = (AddCollectRequest) request;
		// Success means the server reports collect status 2; the returned status and count, not
		// the local values, go into both group caches.
		if(request1.getCollectStatus() == 2 ){
			mChangedLikeInfo = null;
			if(mDeleteMyLikeInfo == null){
				return;
			}
			
			if(mViewAdapter != null){
				mViewAdapter.deleteMyLikeInfo(mDeleteMyLikeInfo);
			}
			
			if(mNavigationBar != null){
				mNavigationBar.deleteMyLikeCount();
			}
			
			Toast.makeText(SystemTools.getInstance().getAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
			ConfigManager.getInstance().changeGroupDetailInfoLikeState(
					mDeleteMyLikeInfo.groupId, request1.getCollectStatus(), request1.getCollectCount());
			
			ConfigManager.getInstance().changeGroupInfoLikeState(
					mDeleteMyLikeInfo.groupId, request1.getCollectStatus(), request1.getCollectCount());
			PageManager.getInstance().changeState(5);
		}
		else{
			restoreMyLikeState();
			Toast.makeText(SystemTools.getInstance().getAppContext(), "删除失败", Toast.LENGTH_SHORT).show();
		}
		
		mDeleteMyLikeInfo = null;
	}

	private void restoreMyLikeState(){
		// It restores fixed values, type 1 and count plus one, which matches the only change
		// either sending path makes.
		if(mChangedLikeInfo != null){
			mChangedLikeInfo.likeType = 1;
			mChangedLikeInfo.likeCount += 1;
			mChangedLikeInfo = null;
		}
	}

	@Override
	public void onDeleteConfirmed()
	{
		// Type 1 comes from deleteMyFindJob and type 2 from deleteMyLikeInfo; any other type does
		// nothing.
		int type = mDeleteButton.getType();
		if(type == 1){
			click2DeleteMyFindJobRequest();
		}
		else if(type == 2){
			click2DeleteLikeRequest();
		}
	}

	@Override
	public void onCancelConfirmed()
	{
		mDeleteMyFindJobInfo = null;
		mDeleteMyLikeInfo = null;
	}

	@Override
	public void onNetworkCallback(NetworkRequest request)
	{
		// Every reply hides the waiting bar first, including like replies, whose senders never
		// showed it.
		displayWaitingBar(false);
		
		if(request.isNetworkException() == true){
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			// After a network exception, like and collect requests roll back their local change,
			// but the pending delete fields are left as they are.
			if(request instanceof LikeRequest || request instanceof AddCollectRequest){
				restoreMyLikeState();
			}
		}
		else{
			if(request instanceof DeleteMyFindJobRequest){
				deleteMyFindJobNetworkCallback(request);
			}
			else if(request instanceof LikeRequest){
				deleteMyLikeProductNetworkCallback(request);
			} else if (request instanceof AddCollectRequest){
				deleteMyLikeDapeiRequest(request);
			}
		}
	}

	public void reduceUnreadMyFindJobCount()
	{
		if(mNavigationBar != null){
			mNavigationBar.reduceUnreadMyFindJobCount();
		}
	}


	public void refreshUserInfo()
	{
		if(mNavigationBar != null){
			mNavigationBar.refreshUserInfo();
		}
	}
	
	public void refreshMyLikeView()
	{
		if(mViewAdapter != null){
			// Refreshes the navigation bar's user info before the like list.
			refreshUserInfo();
			mViewAdapter.refreshMyLikeView();
		}
	}
}
