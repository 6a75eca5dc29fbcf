/*
 * Supplies the cells of a multi-column waterfall list whose items are stored in ConfigManager
 * under a product key built from the page tag, page id and aiguang id. getCount and getItem read
 * from that store, and setInfo appends to it. getView reuses or creates AiGuangWaterfallCellView
 * cells and records each new one in mViewList, so display, hide, refresh and destroy can reach
 * every cell it has made. A per-position size cache in mSizeList avoids measuring a cell again;
 * clearInfoList and notifyDataSetInvalidated empty it so heights are measured afresh.
 */
package com.fentavo.find.function.aiguang.zuijin;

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

public class ZuijinWaterfallAdapter extends TTSBaseAdapter implements PLA_AbsListView.RecyclerListener{

	private String mPageTag = null;
	private int mPageId = 0;
	private int mAiGuangId = 0;
	private String mProductKey = null;
	/**
	 * Position passed to the most recent getView call; hide keeps cells near it shown.
	 */
	private int mLastPosition = 0;
	/**
	 * Indexed by adapter position; an entry whose width is 0 has not been measured yet.
	 */
	private LinkedList<NewWaterfallViewSize> mSizeList = null;
	
	/**
	 * Every cell getView has created; only destroy empties it.
	 */
	private LinkedList<AiGuangWaterfallCellView> mViewList = null;
	
	private boolean mDisplaying = false;
	
	public ZuijinWaterfallAdapter(Context context, String pageTag, int pageId, int aiguangId){

		mPageTag = pageTag;
		mPageId = pageId;
		
		mAiGuangId = aiguangId;
		
		// Same key the page view computes, so both read one stored list.
		mProductKey = ConfigManager.getInstance()
				.getProductInfoKey(mPageTag, mPageId, mAiGuangId);

		 mSizeList = new LinkedList<NewWaterfallViewSize>();
		 mViewList = new LinkedList<AiGuangWaterfallCellView>();
	}

	public void destroy(){
		
		for(AiGuangWaterfallCellView view : mViewList){
			view.destroy();
		}
		
		mViewList.clear();
		mSizeList.clear();
		
		mDisplaying = false;
	}
	
	public void display(){
		
		if(!mDisplaying){
			
			mDisplaying = true;
			
			for(AiGuangWaterfallCellView view : mViewList){
				view.display();
			}
		}
	}
	
	public void hide(){
		
		if(mDisplaying){
			mDisplaying = false;
			
			// With mLastPosition 20, cells cached at 17 to 23 stay shown because both bounds are
			// exclusive; a cell reset to -1 by clearInfoList is kept only while mLastPosition is
			// below 3.
			for(AiGuangWaterfallCellView view : mViewList){
				
				// cells close to the last shown position stay visible
				if(mLastPosition - 4 < view.cachedviewPosition && view.cachedviewPosition < mLastPosition + 4){
					continue;
				}
				
				view.hide();
			}
		}
	}
	
	public void setInfo(Object obj) {
		
		if(obj != null){
			// The raw cast means obj must be a LinkedList, or a ClassCastException is thrown.
			ConfigManager.getInstance().addProductInfoList(mProductKey, (LinkedList)obj);
			notifyDataSetChanged();
		}
	}
	
	public void clearInfoList(){
		
		ConfigManager.getInstance().clearProductInfo(mProductKey);
		
		mSizeList.clear();
		
		for(AiGuangWaterfallCellView view : mViewList){
			// Setting -1 makes getView refill and re-measure the cell even if it returns to the
			// same position.
			view.cachedviewPosition = -1;
			view.hide();
		}
		
		notifyDataSetInvalidated();
	}

	@Override
	public void notifyDataSetInvalidated() {
		// Any invalidation, including the ones the page view triggers, also drops the cached
		// sizes.
		mSizeList.clear();
		super.notifyDataSetInvalidated();
	}
	
	public void refresh(){
		
		for(AiGuangWaterfallCellView view : mViewList){
			view.refresh();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		mLastPosition = position;
		
		AiGuangWaterfallCellView view = null;
		
		if(convertView != null){
			
			view = (AiGuangWaterfallCellView)convertView;
			
			// A recycled cell still holding another position is hidden before it is refilled
			// below.
			if(view.cachedviewPosition != position){
				view.hide();
			}
		}
		else{	

			view = new AiGuangWaterfallCellView(SystemTools.getInstance().getAppContext(), 
					mPageTag, mPageId, mAiGuangId, "最近");
			mViewList.add(view);
			
			// Set only when the cell is created, e.g. position 45 gives index 15.
			int index = position % 30;
			view.cachedViewIndex = index;
		}
		
		// The cell is refilled, resized and displayed only when its position changed; asking again
		// for the same position returns it untouched.
		if(view.cachedviewPosition != position){
			view.setInfo(getItem(position));
			
			setLayoutParams(view, position);
			
			view.display();
		}

		view.cachedviewPosition = position;
		
		return view;
	}
	
	private void setLayoutParams(NewWaterfallCellView view, int position){
		NewWaterfallViewSize viewSize = null;
		
		// A cached size is reused only if it exists and has a nonzero width.
		if(mSizeList.size() > position && mSizeList.get(position).mWidth != 0){
			viewSize = mSizeList.get(position);
		}
		else{
			
			// Pads with unmeasured entries up to position, e.g. a list of 3 with position 5 gains
			// entries 3, 4 and 5.
			while(position >= mSizeList.size()){
				NewWaterfallViewSize tempSize = new NewWaterfallViewSize();
				mSizeList.add(tempSize);
			}
			
			viewSize = mSizeList.get(position);

			viewSize.mWidth = PxTools.WATER_FALL_CELL_WIDTH;
			// Measured after setInfo in getView, so the height fits the new item's content.
			viewSize.mHeight = view.measureView();
		}
		
		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
				viewSize.mWidth, viewSize.mHeight);
		view.setLayoutParams(lp);
	}

	@Override
	public int getCount() {
		return  ConfigManager.getInstance()
				.getProductInfoSize(mProductKey);
	}

	@Override
	public Object getItem(int position) {
		
		return ConfigManager.getInstance().getProductInfo(mProductKey, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		
	}
}
