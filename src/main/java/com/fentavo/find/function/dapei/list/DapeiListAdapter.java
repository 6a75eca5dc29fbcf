/*
 * Feeds a waterfall list with DapeiInfo items that are held in ConfigManager under the key built
 * by setParams, so setParams must run before the list asks for data. getView reuses cell views and
 * rebinds one only when its position changes, and it fixes each cell's size from a per-position
 * cache. Every cell ever created stays in mViewList, so display, hide and destroy can act on all
 * of them. hide spares the cells near the last bound position. clearInfoList empties the store and
 * the size cache and resets cell positions, so every reused cell rebinds afterwards.
 */
package com.fentavo.find.function.dapei.list;

import android.content.Context;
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

public class DapeiListAdapter extends TTSBaseAdapter{
	private Context mContext = null;
	private String mPageTag = null;
	private int mPageId = 0;
	private String mTagIds = null;
	/**
	 * Used by every ConfigManager call here. It is null until setParams runs.
	 */
	private String mKey = null;
	
	/**
	 * Indexed by list position. Entries are created on demand by setLayoutParams.
	 */
	private LinkedList<NewWaterfallViewSize> mSizeList = null;
	/**
	 * Cells are added when created and removed only by destroy.
	 */
	private LinkedList<DapeiListCellView> mViewList = null;
	
	/**
	 * The position most recently bound in getView. hide uses it as the centre of the range of
	 * cells it keeps.
	 */
	private int mLastItemPosition = 0;
	
	public DapeiListAdapter(Context context) {
		mContext = context;
		mSizeList = new LinkedList<NewWaterfallViewSize>();
		mViewList = new LinkedList<DapeiListCellView>();
	}
	
	public void setParams(String tagIds, String pageTag, int pageId) {
		mKey = ConfigManager.getInstance().getGroupInfoKey(pageTag, pageId, tagIds);
		mPageTag = pageTag;
		mPageId = pageId;
		mTagIds = tagIds;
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DapeiListCellView view = null;
		// Returns null for any position past the end of the stored data.
		if (position >= ConfigManager.getInstance().getGroupInfoSize(mKey)) {
			view = null;
		} else {
			mLastItemPosition = position;
			if (convertView != null) {
				// reuse a recycled view
				view = (DapeiListCellView)convertView;
				// A recycled cell that last showed another position releases its content before it
				// is rebound.
				if (view.cachedviewPosition != position) {
					view.hide();
				}
			} else {
				// init view
				view = new DapeiListCellView(mContext, mPageTag, mPageId, mTagIds, mKey);
				mViewList.add(view);
				
				// Set only when a cell is created. For example, position 45 gives 5. The value is
				// not updated when the cell is recycled.
				int value = position % 20;
				view.cachedViewIndex = value;
			}
			// rebind when the view shows a different position
			if (view.cachedviewPosition != position) {
				view.setInfo((DapeiInfo)getItem(position));
				// Runs after setInfo, so measureView measures the new content.
				setLayoutParams(view, position);
				view.display();
				
			}
			// Recording the position lets a later call for the same position skip rebinding.
			view.cachedviewPosition = position;
		}
		
		return view;
	}
	
	/**
	 * Heights are cached per position. The first view bound at a position fixes its size until
	 * clearInfoList. Entries padded for skipped positions keep width 0 until their position is bound.
	 */
	private void setLayoutParams(NewWaterfallCellView view, int position) {
		NewWaterfallViewSize size;
		// The width check tells padded entries apart from measured ones. For example, binding
		// position 3 on an empty cache pads entries 0 to 3 and measures only entry 3.
		if (mSizeList.size() > position && mSizeList.get(position).mWidth != 0) {
			// already have size info, use directly
			size = mSizeList.get(position);
		} else {
			// do not have size info yet, calculate
			while (position >= mSizeList.size()) {
				NewWaterfallViewSize newSize = new NewWaterfallViewSize();
				mSizeList.add(newSize);
			}
			
			int viewHeight = view.measureView();
			size = mSizeList.get(position);
			size.mWidth = PxTools.WATER_FALL_CELL_WIDTH;
			size.mHeight = viewHeight;
		}
		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(size.mWidth, size.mHeight);
		view.setLayoutParams(lp);
	}
	
	public void destroy() {
		mContext = null;
		for (DapeiListCellView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
		// Also clears the shared data stored under this key.
		ConfigManager.getInstance().clearGroupInfo(mKey);
	}
	
	public void display() {
		for (DapeiListCellView view : mViewList) {
			view.display();
		}
	}
	
	public void hide() {
		for (DapeiListCellView view : mViewList) {
			// Keeps the cells within three positions of the last bound one. If the last position
			// was 10, cells at 7 to 13 stay, and the rest are hidden.
			if (mLastItemPosition - 4 < view.cachedviewPosition &&
					view.cachedviewPosition < mLastItemPosition + 4) {
				
			} else {
				view.hide();
			}			
		}
	}
	
	public void clearInfoList() {
		ConfigManager.getInstance().clearGroupInfo(mKey);
		mSizeList.clear();
		for (DapeiListCellView view : mViewList) {
			// No position is -1, so each reused cell rebinds on its next getView.
			view.cachedviewPosition = -1;
		}
		notifyDataSetInvalidated();
	}
	
	public long getFirstInfoUpdateTime() {
		// Returns 0 when nothing is stored. Otherwise it returns the updateTime of the first item.
		return ConfigManager.getInstance().getGroupInfoSize(mKey) == 0? 0 : ConfigManager.getInstance().getGroupInfo(mKey, 0).updateTime;
	}
	
	public long getLastInfoUpdateTime() {
		// Returns 0 when nothing is stored. Otherwise it returns the updateTime of the last item.
		return ConfigManager.getInstance().getGroupInfoSize(mKey) == 0? 0 : ConfigManager.getInstance().getGroupInfo(mKey, ConfigManager.getInstance().getGroupInfoSize(mKey) - 1).updateTime;
	}
	
	public long getCurrentInfoUpdateTime(int pos) {
		// Returns 0 when nothing is stored. Otherwise it returns the updateTime of the item at
		// pos.
		return ConfigManager.getInstance().getGroupInfoSize(mKey) == 0? 0 : ConfigManager.getInstance().getGroupInfo(mKey, pos).updateTime;
	}
	
	public void updateInfoList(LinkedList<DapeiInfo> list) {
		// Appends the list to ConfigManager under the current key.
		ConfigManager.getInstance().addGroupInfoList(mKey, list);
	}
}
