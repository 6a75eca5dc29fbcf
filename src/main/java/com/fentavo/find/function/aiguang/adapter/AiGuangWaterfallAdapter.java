/*
 * Feeds an AiGuang waterfall list from product data held in ConfigManager under a key built from
 * page tag, page id and aiguang id; the adapter itself keeps only the cells it created and a
 * per-position size cache. getView reuses a recycled cell and rebinds, resizes and displays it
 * only when its cached position differs from the requested one. setInfo hands new data to the
 * shared store and notifies; clearInfoList empties the store and size cache and resets each cell's
 * cached position so later getView calls rebind. display and hide toggle the cells, with hide
 * leaving cells near the last requested position shown.
 */
package com.fentavo.find.function.aiguang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.aiguang.waterfall.AiGuangWaterfallCellView;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.fentavo.find.widget.pubuliu.NewWaterfallViewSize;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;

import java.util.LinkedList;

/**
 * 爱逛瀑布流的Adapter
 */
public class AiGuangWaterfallAdapter extends TTSBaseAdapter implements PLA_AbsListView.RecyclerListener {
	private String 									   	 mPageTag    = null;
	private int 									 	 mPageId     = 0;
	private int 									 	 mAiGuangId  = 0;
	private String 									 	 mAiGuangName= null;
	/**
	 * getCount and getItem read through this key, so the item count follows whatever the shared
	 * store holds for it.
	 */
	private String 									 	 mProductKey = null;
	private int											 mLastPosition = 0;
	/**
	 * Measured cell sizes indexed by list position; an entry with width 0 counts as not yet
	 * measured.
	 */
	private LinkedList<NewWaterfallViewSize> 			 mSizeList   = null;
	/**
	 * Every cell created by getView, kept until destroy so display, hide and refresh reach all of
	 * them.
	 */
	private LinkedList<AiGuangWaterfallCellView> 		 mViewList   = null;
	private boolean 								 	 mDisplaying = false;
	
	/**
	 * 构造函数
	 * @param context
	 * @param pageTag
	 * @param pageId
	 * @param aiguangId
	 * @param aiguangName
	 */
	public AiGuangWaterfallAdapter(Context context, String pageTag, int pageId, int aiguangId, String aiguangName) {
		mPageTag     = pageTag;
		mPageId      = pageId;
		mAiGuangId   = aiguangId;
		mAiGuangName = aiguangName;
		mProductKey  = ConfigManager.getInstance().getProductInfoKey(mPageTag, mPageId, mAiGuangId);
		
		mSizeList = new LinkedList<NewWaterfallViewSize>();
		mViewList = new LinkedList<AiGuangWaterfallCellView>();
	}
	
	/**
	 * 析构函数
	 */
	public void destroy() {
		for (AiGuangWaterfallCellView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
		mSizeList.clear();
		mDisplaying = false;
	}
	
	/**
	 * 显示函数
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			for (AiGuangWaterfallCellView view : mViewList) {
				view.display();
			}
		}
	}

	/**
	 * 隐藏函数，最后显示位置附近的View保持显示
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			for (AiGuangWaterfallCellView view : mViewList) {
				// Cells whose cached position lies strictly within 3 of the last requested
				// position stay shown: with mLastPosition 10, positions 7 to 13 are kept and all
				// others are hidden.
				if (mLastPosition - 4 < view.cachedviewPosition && view.cachedviewPosition < mLastPosition + 4) {
					continue;
				} else {
					view.hide();
				}
			}
		}
	}

	/**
	 * 设置数据信息
	 * @param object 数据信息
	 */
	public void setInfo(Object object) {
		if (object != null) {
			ConfigManager.getInstance().addProductInfoList(mProductKey, (LinkedList)object);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空数据信息
	 */
	public void clearInfoList() {
		ConfigManager.getInstance().clearProductInfo(mProductKey);
		mSizeList.clear();
		for (AiGuangWaterfallCellView view : mViewList) {
			// -1 matches no list position, so the next getView for this cell always rebinds it.
			view.cachedviewPosition = -1;
			view.hide();
		}
		
		notifyDataSetInvalidated();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// Cached heights were measured for the old items, so they are dropped whenever the data
		// set is invalidated.
		mSizeList.clear();
		super.notifyDataSetInvalidated();
	}
	
	/**
	 * 刷新
	 */
	public void refresh() {
		for (AiGuangWaterfallCellView view : mViewList) {
			view.refresh();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AiGuangWaterfallCellView view = null;
		mLastPosition = position;
		
		if (convertView != null) {
			view = (AiGuangWaterfallCellView)convertView;
			// A recycled cell that showed another position is hidden before it is rebound.
			if (view.cachedviewPosition != position) {
				view.hide();
			}
		} else {
			view = new AiGuangWaterfallCellView(SystemTools.getInstance().getAppContext(), mPageTag, mPageId, mAiGuangId, mAiGuangName);
			mViewList.add(view);
			// Position 47 gives index 17.
			int idx = position % 30;
			view.cachedViewIndex = idx;
		}
		
		// A cell already bound to this position is returned without rebinding, measuring or
		// display.
		if (view.cachedviewPosition != position) {
			// 设置数据信息
			view.setInfo(getItem(position));
			
			// 设置LayoutParams信息
			setLayoutParams(view, position);
			
			// 显示信息
			view.display();
		}
		
		view.cachedviewPosition = position;
		
		return view;
	}
	
	@Override
	public void onMovedToScrapHeap(View view) {
		
	}
	
	/**
	 * 设置LayoutParams信息
	 * @param view
	 * @param position
	 */
	private void setLayoutParams(NewWaterfallCellView view, int position) {
		NewWaterfallViewSize size = null;
		
		// A measured entry is reused; otherwise empty entries are appended up to the position and
		// that one is measured at the fixed cell width. With 2 cached sizes and position 4,
		// entries 2, 3 and 4 are added and only entry 4 is filled.
		if (mSizeList.size() > position && mSizeList.get(position).mWidth != 0) {
			size = mSizeList.get(position);
		} else {
			while (position >= mSizeList.size()) {
				size = new NewWaterfallViewSize();
				mSizeList.add(size);
			}
			
			size          = mSizeList.get(position);
			size.mWidth   = PxTools.WATER_FALL_CELL_WIDTH;
			size.mHeight  = view.measureView();
		}

        PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(size.mWidth, size.mHeight);
		view.setLayoutParams(lp);
	}
	
	@Override
	public int getCount() {
		return ConfigManager.getInstance().getProductInfoSize(mProductKey);
	}

	@Override
	public Object getItem(int position) {
		return ConfigManager.getInstance().getProductInfo(mProductKey, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
