/*
 * Pager adapter over three DapeiWaterfallPageView pages, created with ids 1, 2 and 3, that share
 * the page tag, page id and callback. The same view objects are kept for the adapter's whole life.
 * instantiateItem attaches a stored view only when it has no parent, and destroyItem detaches it
 * again. Most other methods forward to the page at a given index. displayView shows one page,
 * hides the others and remembers that index for display().
 */
package com.fentavo.find.function.dapei.waterfall;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.support.config.ConfigManager;

import java.util.LinkedList;

public class DapeiViewPagerAdapter extends PagerAdapter {

	private Context mContext = null;
	private LinkedList<DapeiWaterfallPageView> mViewList = null;
	
	private int mCurrentIndex = 0;
	
	public DapeiViewPagerAdapter(Context context, String pageTag, int pageId, DapeiWaterfallPageView.Callback callback) {
		mContext = context;
		mViewList = new LinkedList<DapeiWaterfallPageView>();

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		DapeiWaterfallPageView pageView1 = new DapeiWaterfallPageView(mContext, 1, pageTag, pageId);
		pageView1.setLayoutParams(lp);
		pageView1.setCallback(callback);
		mViewList.add(pageView1);

		DapeiWaterfallPageView pageView2 = new DapeiWaterfallPageView(mContext, 2, pageTag, pageId);
		pageView2.setLayoutParams(lp);
		pageView2.setCallback(callback);
		mViewList.add(pageView2);
		
		DapeiWaterfallPageView pageView3 = new DapeiWaterfallPageView(mContext, 3, pageTag, pageId);
		pageView3.setLayoutParams(lp);
		pageView3.setCallback(callback);
		mViewList.add(pageView3);
	}
	
	/**
	 * Destroys every page and then empties the list, so getCount returns 0 afterwards.
	 */
	public void destroy() {
		mContext = null;
		for(DapeiWaterfallPageView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
	}
	
	/**
	 * Returns null when the index is at or past the page count.
	 */
	public View getView(int currentItem) {
		
		View view = null;
		
		if(currentItem < mViewList.size()) {
			view = mViewList.get(currentItem);
		}
		
		return view;
	}
	
	/**
	 * Unlike getView, these methods index the list directly, and LinkedList.get throws for an
	 * index outside 0 to size - 1.
	 */
	public void scrollToGroup(int currentItem, long id) {
		
		DapeiWaterfallPageView view = mViewList.get(currentItem);
		view.scrollToGroup(id);
	}
	
	public void scrollToView(int currentItem, long id) {
		
		DapeiWaterfallPageView view = mViewList.get(currentItem);
		
		
		// Looks up the group's position in the page's own stored list before scrolling to it.
		int position = ConfigManager.getInstance().getGroupInfoPosition(view.mKey, id);
		view.scrollToPosition(position);
	}
	
	public void scrollToTop(int currentItem) {
		
		DapeiWaterfallPageView view = mViewList.get(currentItem);
		view.scrollToPosition(0);
	}
	
	public void autoGetNextPage(int currentItem) {
		DapeiWaterfallPageView view = mViewList.get(currentItem);
		view.autoGetNextPage();
	}
	
	/**
	 * mCurrentIndex changes only when a page matches the index; an out-of-range index hides every
	 * page and keeps the previous index.
	 */
	public void displayView(int index) {

		for(DapeiWaterfallPageView view : mViewList) {
			int viewIndex = mViewList.indexOf(view);
			if(viewIndex == index) {
				mCurrentIndex = index;
				view.display();
			}
			else {
				view.hide();
			}
		}
	}
	
	public void display() {
		displayView(mCurrentIndex);
	}
	
	public void hide() {
		for(DapeiWaterfallPageView view : mViewList) {
			view.hide();
		}
	}
	
	public void refresh() {
		for(DapeiWaterfallPageView view : mViewList) {
			view.refresh();
		}
	}
	
	public void cleanAndRefresh() {
		for(DapeiWaterfallPageView view : mViewList) {
			view.cleanAndRefresh();
		}
	}
	
	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page view is its own key object, as returned by instantiateItem.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		DapeiWaterfallPageView v = null;
	    if(mViewList != null && mViewList.size() != 0 && position < mViewList.size()) {
	    	
	        v = mViewList.get(position);
	        // A page that already has a parent is not added again; adding it would fail.
	        if(v != null && v.getParent() == null) {
	                container.addView(v);
	        }
	    }
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	    if(mViewList != null && mViewList.size() != 0 && position < mViewList.size()) {
	    	
	        DapeiWaterfallPageView v = mViewList.get(position);
	        if(v != null && v.getParent() != null) {
	                container.removeView(v);
	        }
	    }
	}
}
