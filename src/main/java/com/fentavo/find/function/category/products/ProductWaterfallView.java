/*
 * Shows a product list as a multi-column waterfall inside a pull-to-refresh container, and hands
 * data, keyword, search type and show/hide state to a ProductWaterfallAdapter. The owner adds
 * pages with addDataList and empties the list with clearDataList. Scroll events become two
 * callbacks: one reports whether the first visible item is the top, the other asks for the next
 * page when the user nears the end. Both the index used to scroll to a product and the size used
 * for paging come from ConfigManager under a key built from the page tag, page id and the id
 * passed in.
 */
package com.fentavo.find.function.category.products;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.MultiColumnListView;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;
import com.fentavo.find.widget.pubuliu.PullToRefreshContentView;

import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class ProductWaterfallView extends PullToRefreshContentView implements PLA_AbsListView.OnScrollListener{
	
	
	
	/**
	 * Lets display and hide reach the adapter only when the state really changes, so repeated
	 * display calls do nothing.
	 */
	private boolean mDisplaying = false;
	
	/**
	 * Key into ConfigManager's stored product data for this page. It is fixed in the constructor
	 * and used both for position lookups and for the paging threshold.
	 */
	private String mKey = null;
	
	private int refchannel = 0;
	
	private MultiColumnListView mWaterfallView = null;
	private ProductWaterfallAdapter mAdapter = null;
	/**
	 * Last first-visible index seen by onScroll. Starting at -1 lets the first scroll event pass
	 * the change check whatever its index.
	 */
	private int mFirstVisibleItem = -1;
	
	private Callback mCallback = null;
	
	public interface Callback{
		public void movingAtTop(View view, boolean isAtTop);
		public void getNextPage(View view);
	}
	
	public ProductWaterfallView(Context context, String pageTag, int pageId, int aiGuangId, int refchannel) {
		super(context);
		this.refchannel = refchannel;
		// These fields must be set before init runs, because init passes them to the adapter
		// constructor.
		mPageId = pageId;
		mPageTag = pageTag;
		mAiGuangId = aiGuangId;
		mKey = ConfigManager.getInstance().getProductInfoKey(pageTag, pageId, aiGuangId);
		init(context);
	}
	
	private void init(Context context){		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		mWaterfallView = new MultiColumnListView(context);
		LinearLayout.LayoutParams water_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		water_lp.leftMargin = SystemTools.getInstance().changePixels(7);
		water_lp.rightMargin = SystemTools.getInstance().changePixels(7);
		water_lp.topMargin = SystemTools.getInstance().changePixels(7);
		mWaterfallView.setLayoutParams(water_lp);
		mWaterfallView.setBackgroundColor(Color.parseColor("#ffffff"));
		mWaterfallView.setOnScrollListener(this);
		mWaterfallView.setCachedViewCount(10);
		this.addView(mWaterfallView);

		mAdapter = new ProductWaterfallAdapter(context, mPageTag, mPageId, mAiGuangId,refchannel);
		mWaterfallView.setAdapter(mAdapter);
		super.updateSubView();
	}
	
	public void setKeyWord(String keyWord) {
		mAdapter.setKeyWord(keyWord);
	}
	
	public void setTextSearchResType(int textSearchResType) {
		mAdapter.setTextSearchResType(textSearchResType);
	}
		
	public void destroy(){
		this.removeAllViews();
		mAdapter.destroy();
	}
	
	public void display(){
		if(mDisplaying){
			return;
		}
		mDisplaying = true;
		mAdapter.display();
	}
	
	public void hide(){
		if(!mDisplaying){
			return;
		}
		mDisplaying = false;
		mAdapter.hide();
	}
	
	public void addDataList(LinkedList<AiGuangInfo> dataList){
		mAdapter.addDataList(dataList);
		// Appends the new items and notifies the adapter, so the list redraws with the extra
		// items.
		mAdapter.notifyDataSetChanged();
	}
	
	public void clearDataList(){
		mAdapter.clearInfoList();
		// Invalidates rather than merely notifying a change, so the list drops its view of the old
		// data.
		mAdapter.notifyDataSetInvalidated();
	}
	
	public void scrollToGroup(long groupId){
		// The looked-up index goes straight to scrollToPosition, so a product at index 0 resets
		// the list instead of smooth-scrolling.
		int index = ConfigManager.getInstance().getProductInfoPosition(mKey, groupId);
		scrollToPosition(index);
	}
	
	public void scrollToPosition(int position){
		// Position 0 is handled by invalidating the adapter, which redraws the list from its
		// start; any other position smooth-scrolls.
		if(position == 0){
			mAdapter.notifyDataSetInvalidated();
		}else {
			mWaterfallView.smoothScrollToPosition(position);
		}
	}
	/**
	 * 附加page类
	 */
	private String mPageTag;
	private int mPageId;
	private int mAiGuangId;
	
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		
		
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires many times for the same first item during one scroll. Only a change of
		// the first visible index is acted on, so each change yields one round of callbacks.
		if(mFirstVisibleItem == firstVisibleItem){
			return;
		}
		mFirstVisibleItem = firstVisibleItem;
		
		if(view == mWaterfallView){
			if(firstVisibleItem == 0){
				if(mCallback != null){
					mCallback.movingAtTop(this, true);
				}
			}else{
				if(mCallback != null){
					mCallback.movingAtTop(this, false);
				}
			}

			// Example: with 30 stored items, the next page is asked for once the first visible
			// index reaches 20; lists of 10 or fewer never trigger it here. Each new index from 20
			// on calls getNextPage again, so the receiver must ignore repeats.
			int size = ConfigManager.getInstance().getProductInfoSize(mKey);
			if (size > 10) {
				if (firstVisibleItem >= size - 10) {
					if (mCallback != null) {
						mCallback.getNextPage(this);
					}
				}
			}

		}
		
	}
	
	/**
	 * Only one callback is held; a later call replaces it, and null turns off both notifications.
	 */
	public void setCallback(Callback callback){
		mCallback = callback;
	}
}
