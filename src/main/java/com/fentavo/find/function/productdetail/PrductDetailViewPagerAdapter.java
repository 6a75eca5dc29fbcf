/*
 * Supplies the pages of a ViewPager, one ProductDetailPageView per position, either for a single
 * product or for a list of products that ConfigManager holds under a page key. Counts are loaded
 * lazily: the first display() call runs notifyDataSetChanged, which reads the counts and makes the
 * pager instantiate its items. Each page made in instantiateItem is tracked in mViewList and
 * removed in destroyItem. The display, hide and destroy calls fan out over that list, and
 * mDisplaying stops display or hide from running twice in a row.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.common.TTSCommonAdapterInterface;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.LinkedList;

public class PrductDetailViewPagerAdapter extends PagerAdapter implements TTSCommonAdapterInterface{
	private String mPageTag		= null;
	private int mPageId			= 0;
	private String mFromPageKey	= null;
	private int mCount			= 0;
	/**
	 * Number of leading stored entries that get no page; pager positions are shifted by it, so
	 * page 0 shows stored index mAdCount.
	 */
	private int mAdCount		= 0;
	private boolean mScrollPage = false;
	private long mTtsId			= 0;

	private LinkedList<TTSCommonViewInterface> mViewList	= null;
	
	/**
	 * Starts true so counts are read at the first display, not at construction; until then mCount
	 * is 0 and getCount returns 0.
	 */
	private boolean mNeedToRefreshData	= false;
	private boolean mDisplaying			= false;
	public PrductDetailViewPagerAdapter(Context context, String pageTag, int pageId,
			String fromPageKey, boolean scrollPage, long ttsId){
		mPageTag		= pageTag;
		mPageId			= pageId;
		mFromPageKey	= fromPageKey;
		mScrollPage		= scrollPage;
		mTtsId			= ttsId;

		mNeedToRefreshData	= true;
		mDisplaying			= false;
		
		mViewList	= new LinkedList<TTSCommonViewInterface>();
	}
	@Override
	public void display() {
		if(mDisplaying){
			return;
		}
		mDisplaying	= true;
		
		if(mNeedToRefreshData){
			// This reloads the counts and makes the pager rebuild its items; new pages display
			// themselves in instantiateItem, so the loop over mViewList is not needed on this
			// path.
			notifyDataSetChanged();
			mNeedToRefreshData	= false;
		}
		else{
			for(TTSCommonViewInterface viewInterface : mViewList){
				viewInterface.display();
			}
		}
	}

	/**
	 * Same guard as display(), but once data is loaded only the one page at position is shown.
	 */
	public void display(int position){
		if(mDisplaying){
			return;
		}
		mDisplaying	= true;
		
		if(mNeedToRefreshData){
			notifyDataSetChanged();
			mNeedToRefreshData	= false;
		}
		else{
			displayView(position);
		}
	}
	@Override
	public void hide() {
		if(mDisplaying == false){
			return;
		}
		mDisplaying	= false;
		
		for(TTSCommonViewInterface viewInterface : mViewList){
			viewInterface.hide();
		}
	}
	
	public void displayView(int position){
		// Indexes mViewList, which is kept in instantiation order; an index past its end is
		// ignored.
		if(position < mViewList.size()){
			TTSCommonViewInterface viewInterface = mViewList.get(position);
			((ProductDetailPageView)viewInterface).display();
		}
	}
	@Override
	public void destroy() {
		for(TTSCommonViewInterface viewInterface : mViewList){
			viewInterface.destroy();
		}
		// Pages are destroyed before the list is emptied, so none are left without a destroy call.
		mViewList.clear();
	}

	@Override
	public void setInfo(Object info) {
	}
	@Override
	public void notifyDataSetChanged(){
		if(mScrollPage){
			mCount		= ConfigManager.getInstance().getProductInfoSize(mFromPageKey);
			mAdCount	= ConfigManager.getInstance().getProductInfoHasAdSize(mFromPageKey);
		}
		else{
			// A single product gives one page and no offset.
			mCount		= 1;
			mAdCount	= 0;
		}
		
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// For example, 12 stored entries with 2 ads give 10 pages.
		return mCount - mAdCount;
	}
	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each item object is the page view itself, as returned by instantiateItem.
		return view == object;
	}
	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pager position to stored index: with 2 ads, page 0 reads entry 2.
		position += mAdCount;
		ProductDetailPageView pageView	=
				new ProductDetailPageView(SystemTools.getInstance().getAppContext(),
													mPageTag, mPageId, mFromPageKey);
		if(mScrollPage){
			long ttsId				= ConfigManager.getInstance().getProductId(mFromPageKey, position);
			pageView.setId(ttsId);
		}
		else{
			pageView.setId(mTtsId);
		}
		if(pageView != null && pageView.getParent() == null){
			if(mViewList.contains(pageView) == false){
				mViewList.add(pageView);
			}
			
			container.addView(pageView);
			// New pages display as soon as they are attached.
			pageView.display();
		}
		
		return pageView;
	}
	

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Only a view still attached is removed and destroyed, so a repeat call for the same
		// object does nothing.
		if (view != null && view.getParent() != null) {
			if(mViewList.contains(view)){
				mViewList.remove(view);
			}
			
			container.removeView(view);
			
			TTSCommonViewInterface pageView = (TTSCommonViewInterface) view;
			pageView.destroy();
		}
	}
}
