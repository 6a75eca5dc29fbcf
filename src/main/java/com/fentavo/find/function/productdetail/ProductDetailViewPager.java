/*
 * Wraps PrductDetailViewPagerAdapter in a ViewPager that sits below an 88-unit top bar, and gives
 * the adapter the page tag, page id, from-page key, window-manager flag and product id. display
 * and hide are passed to the adapter only when the shown state changes, while destroy is always
 * passed on.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

public class ProductDetailViewPager extends ViewPager implements
		TTSCommonViewInterface {
	
	private String mPageTag = null;
	private int mPageId = 0;
	private String mFromPageKey = null;
	private boolean mScrollPage = false;
	private long mTtsId = 0;
	
	private PrductDetailViewPagerAdapter mAdapter = null;
	
	private boolean mDisplaying = false;

	public ProductDetailViewPager(Context context,String pageTag,int pageId,String fromPageKey,boolean createOnWindowManager,long ttsId) {
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;
		mFromPageKey = fromPageKey;
		mScrollPage = createOnWindowManager;
		mTtsId = ttsId;
		
		// The height is the screen height minus the same scaled 88 used as the top margin, so the
		// pager ends at the bottom of the screen.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT-PxTools.px(88));
		lp.topMargin = PxTools.px(88);
		setLayoutParams(lp);
		
		
		// The adapter is built with every constructor value before setAdapter, so it has them
		// ready when it first creates its pages.
		mAdapter = new PrductDetailViewPagerAdapter(context,mPageTag,mPageId,mFromPageKey,mScrollPage,mTtsId);	
	
		setAdapter(mAdapter);
	}

	@Override
	public void setInfo(Object info) {
	}

	@Override
	public void display() {
		if(!mDisplaying){
			mDisplaying = true;
			mAdapter.display();
		}
	}

	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;
			mAdapter.hide();
		}
	}

	@Override
	public void destroy() {
		mAdapter.destroy();
	}
}
