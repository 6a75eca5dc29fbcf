/*
 * Pager adapter with exactly one page, a MyLikeView built in the constructor and reused.
 * instantiateItem and destroyItem add and remove that same instance. The user id, deletions,
 * refreshes, display, hide and destroy calls are all forwarded to it. mCurrentIndex remembers the
 * last selected position, so display() can replay displayView.
 */
package com.fentavo.find.function.my;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.function.my.like.MyLikeView;

public class MyViewPagerAdapter extends PagerAdapter
{
	private int mCurrentIndex = 0;
	
	private MyLikeView mLikeView = null;
	
	private String mUserId = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	
	private boolean mMyPage = false;
	
	public MyViewPagerAdapter(Context context, String pageTag, int pageId)
	{
		super();
		mPageTag = pageTag;
		mPageId = pageId;
		
		mLikeView = new MyLikeView(context, mPageTag, mPageId);
	}
	
	public void setMyPage(boolean myPage){
		mMyPage = myPage;
	}
	
	public void setUserId(String userId){
		if(userId == null){
			return;
		}
		
		// A null or repeated id is ignored, so the like view reloads only when the id changes.
		if(mUserId == null || mUserId.equals(userId) == false){
			mUserId = userId;
			
			mLikeView.setUserId(mUserId);
		}
	}
	
	public void deleteMyFindInfo(MyFindJobInfo info){
	}
	
	public void deleteMyLikeInfo(MyLikeInfo info){
		if(info != null && mLikeView != null){
			mLikeView.deleteMyLikeInfo(info);
		}
	}
	
	public void refreshMyLikeView(){
		if(mLikeView != null){
			mLikeView.refresh();
		}
	}
	
	public void destroy(){
		if(mLikeView != null){
			mLikeView.destroy();
		}
	}
	
	public void displayView(int position){
		// Whatever the position, the same like view is shown; the position is only stored for
		// display().
		mLikeView.display();
		
		mCurrentIndex = position;
	}
	
	public void display(){
		displayView(mCurrentIndex);
	}
	
	public void hide(){
		mLikeView.hide();
	}

	@Override
	public int getCount()
	{
		return 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// The page object returned by instantiateItem is the view itself, so identity is enough.
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		// The same instance is added each time; destroyItem removes it before it can be added
		// again.
		container.addView(mLikeView);
		return mLikeView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView(mLikeView);
	}
}
