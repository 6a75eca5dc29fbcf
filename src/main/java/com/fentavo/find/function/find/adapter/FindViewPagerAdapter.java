/*
 * Builds three pager pages up front (a camera menu bar, a waterfall feed and a ranking list) and
 * serves them to a ViewPager at indexes 0, 1 and 2. The same view objects last for the adapter's
 * whole life: instantiateItem attaches a page and returns the view itself as the page key, and
 * destroyItem only detaches it. display, hide, refresh and destroy fan out to all three pages, and
 * a flag makes display and hide act once per change of state.
 */
package com.fentavo.find.function.find.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.find.CameraMenuBarView;
import com.fentavo.find.function.find.FindRankingView;
import com.fentavo.find.function.find.FindWaterfallPageView;

import java.util.LinkedList;

public class FindViewPagerAdapter extends PagerAdapter {

	private Context mContext = null;

	private CameraMenuBarView mCameraMenuBarView = null;
	private FindWaterfallPageView mFindWaterfallPageView = null;
	private FindRankingView mFindRankingView = null;

	private LinkedList<View> mViewList = null;

	private boolean mDisplaying = false;

	public FindViewPagerAdapter(Context context, String pageTag, int pageId) {
		mContext = context;

		mViewList = new LinkedList<View>();

		// One layout-params object, filling the parent both ways, is shared by all three pages.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		
		mCameraMenuBarView = new CameraMenuBarView(mContext);
		mCameraMenuBarView.setLayoutParams(lp);
		mViewList.add(mCameraMenuBarView);

		mFindWaterfallPageView = new FindWaterfallPageView(mContext, pageTag,
				pageId);
		mFindWaterfallPageView.setLayoutParams(lp);
		mViewList.add(mFindWaterfallPageView);
		// The waterfall page is told to display here, before mDisplaying is set, so a later
		// display call reaches it a second time.
		mFindWaterfallPageView.display();

		mFindRankingView = new FindRankingView(mContext);
		mFindRankingView.setLayoutParams(lp);
		mViewList.add(mFindRankingView);
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;

			mCameraMenuBarView.display();
			mFindWaterfallPageView.display();
			mFindRankingView.display();
		}
	}

	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;

			mCameraMenuBarView.hide();
			mFindWaterfallPageView.hide();
			mFindRankingView.hide();
		}
	}

	/**
	 * Unlike hide, this leaves mDisplaying untouched, and it only hides the camera menu bar while
	 * the other two pages reload.
	 */
	public void refresh() {
		mCameraMenuBarView.hide();
		mFindWaterfallPageView.refreshRequest();
		mFindRankingView.refresh();
	}

	public View getView(int index) {
		return index < mViewList.size() ? mViewList.get(index) : null;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Page keys are the page views themselves, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = null;

		if (mViewList != null && mViewList.size() != 0) {
			((ViewPager) container).addView(mViewList.get(position));
			item = mViewList.get(position);
		}

		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in mViewList, so the same instance is reattached when the pager asks for
		// that position again.
		if (mViewList != null && mViewList.size() != 0) {
			((ViewPager) container).removeView(mViewList.get(position));
		}
	}

	
	public void destroy() {
		mContext = null;

		if (mCameraMenuBarView != null) {
			mCameraMenuBarView.destroy();
		}
		if (mFindWaterfallPageView != null) {
			mFindWaterfallPageView.destroy();
		}
		if (mFindRankingView != null) {
			mFindRankingView.destroy();
		}
		if (mViewList != null) {
			mViewList.clear();
		}
	}
}
