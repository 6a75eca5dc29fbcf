/*
 * Feeds the waterfall list from the group list stored in ConfigManager under a key built from the
 * page tag, page id and id; count and items are read from there on each call. It creates
 * DapeiWaterfallCellView cells and keeps every created cell, so display, hide and destroy can
 * reach them. mSizeList caches each position's measured size, so a position is measured once until
 * the cache is cleared. notifyDataSetInvalidated and clearInfoList drop that cache, and
 * clearInfoList also unbinds every cell so it is rebound on next use.
 */
package com.fentavo.find.function.dapei.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.fentavo.find.widget.pubuliu.NewWaterfallViewSize;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;

import java.util.LinkedList;

public class DapeiWaterfallAdapter extends TTSBaseAdapter implements PLA_AbsListView.RecyclerListener {

	private Context mContext = null;
	private String mPageTag = null;
	private int mPageId = 0;
	private int mDapeiId = 0;
	private String mKey = null;
	
	private LinkedList<NewWaterfallViewSize> mSizeList = null;
	/**
	 * Every cell created by getView, including recycled ones, stays here until destroy.
	 */
	private LinkedList<DapeiWaterfallCellView> mViewList = null;
	
	/**
	 * Position most recently bound in getView; hide() keeps nearby cells shown.
	 */
	private int mLastItemPosition = 0;
	
	public DapeiWaterfallAdapter(Context context, String pageTag, int pageId, int dapeiId) {

		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mDapeiId = dapeiId;
		mKey = ConfigManager.getInstance().getGroupInfoKey(mPageTag, mPageId, mDapeiId);
		mSizeList = new LinkedList<NewWaterfallViewSize>();
		mViewList = new LinkedList<DapeiWaterfallCellView>();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only non-null observers are passed on to the base adapter.
		if(observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
	public void destroy() {
		mContext = null;
		for(DapeiWaterfallCellView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
		
		ConfigManager.getInstance().clearGroupInfo(mKey);
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// The group at a position may change after invalidation, so old sizes are dropped.
		mSizeList.clear();
		super.notifyDataSetInvalidated();
	}
	
	public void display() {

		for(DapeiWaterfallCellView view : mViewList) {
			view.display();
		}
	}
	
	public void hide() {
		for(DapeiWaterfallCellView view : mViewList) {
			
			// Skips cells within 3 positions of the last bound one: with mLastItemPosition 10,
			// cells bound to 7 through 13 stay shown.
			if(mLastItemPosition - 4 < view.cachedviewPosition && view.cachedviewPosition < mLastItemPosition + 4) {
				continue;
			}
			
			view.hide();
		}
	}
	
	public void clearInfoList() {
		ConfigManager.getInstance().clearGroupInfo(mKey);
		mSizeList.clear();
		for(DapeiWaterfallCellView view : mViewList) {
			// No position equals -1, so getView rebinds and remeasures each cell the next time it
			// is used.
			view.cachedviewPosition = -1;
		}
	}
	
	/**
	 * Returns 0 for an empty list, otherwise the updateTime of the first stored group;
	 * getLastInfoUpdateTime does the same for the last group.
	 */
	public long getFirstInfoUpdateTime() {
		
		long timeMillis = 0;
		
		if(ConfigManager.getInstance().getGroupInfoSize(mKey) == 0) {
			timeMillis = 0;
		}
		else {
			timeMillis = ConfigManager.getInstance().getGroupInfo(mKey, 0).updateTime;
		}
		return timeMillis;
	}
	
	public long getLastInfoUpdateTime() {
		
		long timeMillis = 0;
		
		if(ConfigManager.getInstance().getGroupInfoSize(mKey) == 0) {
			timeMillis = 0;
		}
		else {
			timeMillis = ConfigManager.getInstance().getGroupInfo(mKey, ConfigManager.getInstance().getGroupInfoSize(mKey) - 1).updateTime;
		}
		return timeMillis;
	}
	
	public long getCurrentInfoUpdateTime(int position) {
		
		long timeMillis = 0;
		
		if(ConfigManager.getInstance().getGroupInfoSize(mKey) == 0) {
			timeMillis = 0;
		}
		else {
			timeMillis = ConfigManager.getInstance().getGroupInfo(mKey, position).updateTime;
		}
		return timeMillis;
	}
	
	/**
	 * getCount and getItem then read the result from the store under this adapter's key.
	 */
	public void updateInfoList(LinkedList<DapeiInfo> list) {
		ConfigManager.getInstance().addGroupInfoList(mKey, list);
	}
	
	@Override
	public void onMovedToScrapHeap(View view) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Positions past the stored count yield no view.
		if(position >= ConfigManager.getInstance().getGroupInfoSize(mKey)) {
			return null;
		}
		
		mLastItemPosition = position;

		DapeiWaterfallCellView infoView = null;

		if(convertView != null) {
			infoView = (DapeiWaterfallCellView)convertView;
			
			// A recycled cell bound to another position is hidden before it is rebound.
			if(infoView.cachedviewPosition != position) {
				infoView.hide();
			}
		}
		else {
			infoView = new DapeiWaterfallCellView(mContext, mPageTag, mPageId, mDapeiId, mKey);
			mViewList.add(infoView);

			// A new cell for position 23 gets index 3.
			int viewIndex = position % 20;
			infoView.cachedViewIndex = viewIndex;
		}
		
		// Binding, sizing and display happen only when the position changes. setInfo runs before
		// setLayoutParams, so the height is measured from the new group.
		if(infoView.cachedviewPosition != position) {
			infoView.setInfo(getItem(position));
			setLayoutParams(infoView, position);
			infoView.display();
		}

		infoView.cachedviewPosition = position;

		return infoView;
	}
	
	private void setLayoutParams(NewWaterfallCellView infoView, int position) {
		
		NewWaterfallViewSize viewSize = null;
		
		if(mSizeList.size() > position && mSizeList.get(position) != null) {
			viewSize = mSizeList.get(position);
		}
		else {
			// Pads the list with empty entries up to position, so the list index equals the
			// position. Only the entry at position is measured here. With 3 entries and position
			// 5, entries 3, 4 and 5 are added and only 5 is measured; 3 and 4 are measured when bound.
			while(position >= mSizeList.size()) {
				mSizeList.add(null);
			}
			viewSize = new NewWaterfallViewSize();
			mSizeList.set(position, viewSize);
			
			// Width is the fixed cell width and height comes from measuring the bound cell.
			viewSize.mWidth = PxTools.WATER_FALL_CELL_WIDTH;
			viewSize.mHeight = infoView.measureView();
		}

		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(viewSize.mWidth, viewSize.mHeight);
		infoView.setLayoutParams(lp);
	}
	
	@Override
	public int getCount() {
		
		return ConfigManager.getInstance().getGroupInfoSize(mKey);
	}

	@Override
	public Object getItem(int position) {

		return ConfigManager.getInstance().getGroupInfo(mKey, position);
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0.
		return 0;
	}
}
