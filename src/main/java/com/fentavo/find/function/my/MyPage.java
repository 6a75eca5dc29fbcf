/*
 * Wraps a MyPageView in a page lifecycle and forwards page parameters to it. createPage feeds
 * parameters in before any view exists, so the user id and the own-page flag are kept in fields.
 * The flag goes to the view's constructor in onCreateView, and the id is applied once the enter
 * animation ends. Display and hide calls are passed on to the view. On display, the page checks
 * the shared login, like and collect change flags, refreshes its own-page content and clears each
 * flag so it is handled once.
 */
package com.fentavo.find.function.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;

import java.util.HashMap;

public class MyPage extends Page
{
	/**
	 * Null until onCreateView runs, which is why the lifecycle and parameter handlers check it
	 * before use.
	 */
	private MyPageView mView = null;
	private String mUserId = null;
	/**
	 * Must be known before onCreateView, because the view fixes its height, navigation setup and
	 * pager size from this flag in its constructor.
	 */
	private boolean mMyPage = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The view itself is not destroyed here; that happens in onAnimationOutFinished via
		// destroy().
		startAnimationOut();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Context context = container.getContext();
		
		// The flag is read only at this point, so a later "myPage" parameter changes this field
		// but not the built layout.
		mView = new MyPageView(context, this.getPageTag(), this.getPageId(), mMyPage);
		
		startAnimationIn();
		
		return mView;
	}

	@Override
	public void onAnimationOutFinished()
	{
		destroy();
	}

	@Override
	public void onAnimationInFinished()
	{
		// Applies the id kept by onReceivePageParams, since createPage delivers parameters while
		// mView is still null.
		mView.setUserId(mUserId);
	}

	@Override
	public void onDisplay()
	{
		if(mView != null){
			mView.display();
			mView.setVisibility(View.VISIBLE);
		}
		
		// Only the user's own page reloads with the current user id; the flag is cleared either
		// way so the change is consumed once.
		if(isUserLoginStateChanged() == true){
			if(mMyPage == true){
				String userId = ConfigManager.getInstance().getCurrentUserIdString();
				
				if(mView != null && userId != null){
					mUserId = userId;
					mView.setUserId(mUserId);
				}
			}
			
			setUserLoginStateChanged(false);
		}
		
		// refreshMyLikeView also refreshes the navigation bar's user info, not just the like list.
		if(isLikeStateChanged() == true){
			if(mMyPage == true && mView != null){
				mView.refreshMyLikeView();
			}
			
			setLikeStateChanged(false);
		}
		
		if(isCollectStateChanged() == true){
			if(mMyPage == true && mView != null){
				mView.refreshMyLikeView();
			}
			
			setCollectStateChanged(false);
		}
	}

	@Override
	public void onHide()
	{
		if(mView != null){
			mView.hide();
			mView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params)
	{
		if(params == null){
			return;
		}
		
		// Keys are checked in this order and only the first match runs; a map holding both
		// "changeToSmallNavigationLayout" and "userId" only switches the layout.
		if(params.containsKey("changeToSmallNavigationLayout") == true){
			if(mView != null){
				mView.changeToSmallNavigationLayout();
			}
		}
		else if(params.containsKey("changeToFullNavigationLayout") == true){
			if(mView != null){
				mView.changeToFullNavigationLayout();
			}
		}
		else if(params.containsKey("userId") == true){
			// "myPage" is read only alongside "userId"; without it the previous flag value stays.
			if(params.containsKey("myPage") == true){
				mMyPage = (Boolean) params.get("myPage");
			}
			
			// From createPage the id is only stored here, because mView does not exist yet.
			mUserId = (String) params.get("userId");
			if(mView != null){
				mView.setUserId(mUserId);
			}
		}
		else if(params.containsKey("displayWaitingBar") == true){
			boolean display = (Boolean) params.get("displayWaitingBar");
			mView.displayWaitingBar(display);
		}
		else if(params.containsKey("deleteMyLikeInfo") == true){
			mView.deleteMyLikeInfo(params);
		}
		else if(params.containsKey("reduceUnreadMyFindJobCount") == true){
			mView.reduceUnreadMyFindJobCount();
		}
		else if(params.containsKey("deleteMyFindJob") == true){
			mView.deleteMyFindJob(params);
		}
		else if(params.containsKey("refreshUserInfo") == true){
			mView.refreshUserInfo();
		}
	}
	
	private void destroy(){
		if(mView != null){
			mView.destroy();
		}
	}
	
	/**
	 * Builds a page and hands it the parameters before the page framework creates its view.
	 */
	public static Page createPage(HashMap<String, Object> params){
		Page page = new MyPage();
		
		page.onReceivePageParams(params);
		
		return page;
	}
}
