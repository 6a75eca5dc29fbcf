/*
 * Builds one page view per menu entry and serves them to a ViewPager, while tracking whether the
 * pager is shown and whether its data changed. setInfo takes a LinkedList of MenuInfo, destroys
 * and rebuilds the page list, and flags a pending refresh. The next display then calls
 * notifyDataSetChanged instead of showing a page; later display calls show only the page at
 * mCurrentIndex and hide the rest. The scroll, paging and refresh helpers pick a page by index and
 * forward the call only to the page types that handle it. destroy tears down every page and
 * empties the list, so getCount drops to zero.
 */
package com.fentavo.find.function.aiguang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.aiguang.info.MenuInfo;
import com.fentavo.find.function.aiguang.meizhuang.MeizhuangListView;
import com.fentavo.find.function.aiguang.waterfall.AiGuangWaterfallPageView;
import com.fentavo.find.function.aiguang.zuijin.ZuijinWaterfallPageView;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.common.TTSCommonAdapterInterface;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.LinkedList;

/**
 * 爱逛横向滑动的ViewPagerAdapter
 */
public class AiGuangViewPagerAdapter extends PagerAdapter implements TTSCommonAdapterInterface {
	/**
	 * Pages in pager order; a page's list index is both its pager position and the value passed to
	 * its setPosition.
	 */
	private LinkedList<TTSCommonViewInterface> mViewList     = null;
	private LinkedList<MenuInfo> 			   mInfoList     = null;
	/**
	 * Last index that displayView matched; display falls back to it when no refresh is pending,
	 * starting from page 0.
	 */
	private int 							   mCurrentIndex = 0;
	private String							   mPageTag      = null;
	private int								   mPageId       = 0;
	private boolean 						   mNeedToRefreshData = false;	// 是否需要刷新数据
	private boolean 						   mDisplaying        = false;	// 是否处于显示状态
	
	/**
	 * 构造函数，创建相应数据管理类
	 * @param context	上下文
	 * @param pageTag	页面标记
	 * @param pageId	页面id
	 */
	public AiGuangViewPagerAdapter(Context context, String pageTag, int pageId) {
		mViewList = new LinkedList<TTSCommonViewInterface>();
		mPageTag  = pageTag;
		mPageId   = pageId;
		
		// 状态初始化
		mNeedToRefreshData = false;
		mDisplaying        = false;
	}
	
	@Override
	public void setInfo(Object object) {
		if (object != null) {
			mInfoList = (LinkedList<MenuInfo>) object;
			
			// 创建ListView
			createListView();
			
			// Clearing mDisplaying together with setting the refresh flag lets the next display
			// run even if the pager was already shown, so it calls notifyDataSetChanged exactly
			// once.
			mNeedToRefreshData = true;
			mDisplaying        = false;
		}
	}

	@Override
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			// After new data, the pager is told to rebuild instead of showing mCurrentIndex,
			// because the old page objects were destroyed in createListView.
			if (mNeedToRefreshData) {
				notifyDataSetChanged();
				mNeedToRefreshData = false;
			} else {
				displayView(mCurrentIndex);
			}
		}
	}
	
	@Override
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			// 更新各个模块状态
			for (TTSCommonViewInterface iterator : mViewList) {
				iterator.hide();
			}
		}
	}
	
	@Override
	public void destroy() {
		// 更新各个模块状态
		for (TTSCommonViewInterface iterator : mViewList) {
			iterator.destroy();
		}
		
		// 清空缓冲池
		mViewList.clear();
	}
	
	/**
	 * 显示次序为index所对应的View
	 * @param index
	 */
	public void displayView(int index) {
		TTSCommonViewInterface view    = null;
		int                    viewIdx = 0;
		
		// 更新各个模块可见性
		for (TTSCommonViewInterface iterator : mViewList) {
			// Each page's index is looked up in the list; the match is displayed and all others
			// hidden, so an index out of range hides every page and leaves mCurrentIndex
			// unchanged.
			viewIdx = mViewList.indexOf(iterator);
			if (viewIdx == index) {
				mCurrentIndex = index;
				view          = iterator;
				view.display();
			} else {
				iterator.hide();
			}
		}
	}
	
	/**
	 * 其子View全部刷新
	 */
	public void refresh() {
		// 更新各个模块状态
		for (TTSCommonViewInterface iterator : mViewList) {
			if (iterator instanceof AiGuangWaterfallPageView) {
				AiGuangWaterfallPageView view = (AiGuangWaterfallPageView)iterator;
				view.refresh();
			}
			if (iterator instanceof ZuijinWaterfallPageView) {
				ZuijinWaterfallPageView view = (ZuijinWaterfallPageView)iterator;
				view.refresh();
			}
			if (iterator instanceof MeizhuangListView) {
				MeizhuangListView view = (MeizhuangListView)iterator;
				view.refresh();
			}
		}
	}
	
	/**
	 * 获得次序为index所对应的View
	 * @param index	当前界面次序
	 * @return 次序为index的View
	 */
	public View getView(int index) {
		// Indexes at or past the list size give null.
		if (index < mViewList.size() && mViewList != null && mViewList.size() > index) {
			return (View)mViewList.get(index);
		}
		
		return null;
	}
	
	/**
	 * 滑动到对应的ttsId
	 * @param index	次序
	 * @param ttsId	为ttsId
	 */
	public void scrollToId(int index, long ttsId) {
		// Only the two waterfall page types can scroll to an id; a meizhuang list page at this
		// index ignores the call, and an index past the end is ignored.
		if (index < mViewList.size()) {
			TTSCommonViewInterface iterator = mViewList.get(index);
			if (iterator instanceof AiGuangWaterfallPageView) {
				AiGuangWaterfallPageView view = (AiGuangWaterfallPageView)iterator;
				view.scrollToId(ttsId);
			}
			if (iterator instanceof ZuijinWaterfallPageView) {
				ZuijinWaterfallPageView view = (ZuijinWaterfallPageView)iterator;
				view.scrollToId(ttsId);
			}
		}
	}
	
	/**
	 * 滑动到最顶端
	 * @param index
	 */
	public void scrollToTop(int index) {
		if (index < mViewList.size()) {
			// All three page types scroll to position 0 here.
			TTSCommonViewInterface iterator = mViewList.get(index);
			if (iterator instanceof AiGuangWaterfallPageView) {
				AiGuangWaterfallPageView view = (AiGuangWaterfallPageView)iterator;
				view.scrollToPosition(0);
			}
			if (iterator instanceof MeizhuangListView) {
				MeizhuangListView view = (MeizhuangListView)iterator;
				view.scrollToPosition(0);
			}
			if (iterator instanceof ZuijinWaterfallPageView) {
				ZuijinWaterfallPageView view = (ZuijinWaterfallPageView)iterator;
				view.scrollToPosition(0);
			}
		}
	}
	
	/**
	 * 刷新下一页
	 * @param index	次序
	 * @param isScrollToBottom
	 */
	public void getNextPage(int index, boolean isScrollToBottom) {
		// Asks the page at this index for its next page of data; isScrollToBottom is passed
		// through unchanged.
		if (index < mViewList.size()) {
			TTSCommonViewInterface iterator = mViewList.get(index);
			if (iterator instanceof AiGuangWaterfallPageView) {
				AiGuangWaterfallPageView view = (AiGuangWaterfallPageView)iterator;
				view.getNextPage(isScrollToBottom);
			}
			if (iterator instanceof MeizhuangListView) {
				MeizhuangListView view = (MeizhuangListView)iterator;
				view.getNextPage(isScrollToBottom);
			}
			if (iterator instanceof ZuijinWaterfallPageView) {
				ZuijinWaterfallPageView view = (ZuijinWaterfallPageView)iterator;
				view.getNextPage(isScrollToBottom);
			}
		}
	}
	
	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// A view no longer in the list reports POSITION_NONE, so after notifyDataSetChanged the
		// ViewPager drops it; pages still in the list keep their index.
		int index = mViewList.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (mViewList != null && mViewList.size() != 0 && position < mViewList.size()) {
			view = (View)mViewList.get(position);
			// A page that already has a parent is returned as is, because adding a view that
			// already has a parent throws; display runs only when the page is attached here.
			if (view != null && view.getParent() == null) {
				container.addView(view);
				((TTSCommonViewInterface)view).display();
			}
		}
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only views that are no longer in the page list are removed from the container; current
		// pages stay attached when swiped away.
		if (!mViewList.contains(object)) {
			container.removeView((View)object);
		}
		View view = null;
		if (mViewList != null && mViewList.size() != 0 && position < mViewList.size()) {
			view = (View)mViewList.get(position);
			if (view != null && view.getParent() != null) {
			}
		}
	}
	
	private void createListView() {
		// 清空缓冲池
		for (TTSCommonViewInterface iterator : mViewList) {
			// Old pages are destroyed before the list is cleared, so their display state is torn
			// down before new pages replace them.
			iterator.destroy();
		}
		mViewList.clear();
		
		// 初始化
		for (MenuInfo info : mInfoList) {
			int     aiguangId   = info.id;
			String  name        = info.name;
			int     idx         = mInfoList.indexOf(info);
			boolean displayType = false;
			// Only the first menu entry is built with displayType true, and that flag only reaches
			// the AiGuang waterfall page.
			if (idx == 0) {
				displayType = true;
			}
			
			// Ids -1000 and -2000 select the meizhuang list and the zuijin waterfall page; any
			// other id builds an AiGuang waterfall page for that id and name. For menu ids [12,
			// -1000] this gives a waterfall page for 12 with displayType true at position 0 and a
			// meizhuang list at position 1.
			if (aiguangId == -1000) {
				MeizhuangListView view = new MeizhuangListView(SystemTools.getInstance().getAppContext(), mPageTag, mPageId);
				mViewList.add(view);
				view.setPosition(idx);
			} else if (aiguangId == -2000) {
				ZuijinWaterfallPageView view = new ZuijinWaterfallPageView(SystemTools.getInstance().getAppContext(), mPageTag, mPageId, -2000, false);
				mViewList.add(view);
				view.setPosition(idx);
			} else {
				AiGuangWaterfallPageView view = new AiGuangWaterfallPageView(SystemTools.getInstance().getAppContext(), mPageTag, mPageId, aiguangId, name, displayType);
				mViewList.add(view);
				view.setPosition(idx);
			}
		}
	}
}
