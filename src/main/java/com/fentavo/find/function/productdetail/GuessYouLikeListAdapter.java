/*
 * Feeds GuessYouLikeCellViewNew cells to a grid, showing at most six items of a
 * GuessYouLikeInfoNew list. Every cell the adapter creates is kept in mViewList, so display(),
 * hide() and destroy() can reach all cells, including ones in the scrap heap. setInfo only stores
 * the list and marks a refresh. The next display() then invalidates the data, so the grid calls
 * getView and each bound cell loads its image. Cells moved to the scrap heap are hidden to drop
 * their images.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfoNew;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.common.TTSCommonAdapterInterface;

import java.util.ArrayList;
import java.util.LinkedList;

public class GuessYouLikeListAdapter extends TTSBaseAdapter implements TTSCommonAdapterInterface, AbsListView.RecyclerListener{
	
	private LinkedList<GuessYouLikeInfoNew>		mInfoList			= null;
	/**
	 * Grows by one for each cell built in getView and is emptied only by destroy().
	 */
	private ArrayList<GuessYouLikeCellViewNew>	mViewList			= null;
	
	private String						mPageTag			= null;
	private int							mPageId				= 0;
	private String						mPageKey			= null;
	
	/**
	 * Set by setInfo so the next display() rebinds every cell instead of redisplaying the old
	 * ones.
	 */
	private boolean						mNeedToRefreshData	= false;
	private boolean						mDisplaying			= false;
	
	public GuessYouLikeListAdapter(Context context, String pageTag, int pageId, String pageKey) {
		
		mViewList			= new ArrayList<GuessYouLikeCellViewNew>();
		
		mPageTag			= pageTag;
		mPageId				= pageId;
		mPageKey			= pageKey;
	}
	
	
	@SuppressWarnings("unchecked")
	public void setInfo(Object obj) {
		
		if (null != obj) {
			
			mInfoList			= (LinkedList<GuessYouLikeInfoNew>) obj;
			mDisplaying			= false;
			mNeedToRefreshData	= true;
			
			// Invalidating here makes the grid drop its current cells and fetch views again.
			notifyDataSetInvalidated();
		}
	}

	public void destroy() {
		
		for (GuessYouLikeCellViewNew view : mViewList) {
			view.destroy();
		}
		
		mViewList.clear();
	}

	public void display() {
		
		if (!mDisplaying) {
			
			mDisplaying = true;

			// After new data, rebinding through getView already calls setInfo and display() on
			// each cell. The loop is needed only when the data is unchanged.
			if (mNeedToRefreshData) {
				
				notifyDataSetInvalidated();
				
				mNeedToRefreshData = false;
			} else {

				for (GuessYouLikeCellViewNew view : mViewList) {
					view.display();
				}
			}
		}
	}

	public void hide() {
		
		if (mDisplaying) {
			
			mDisplaying		= false;
			
			for (GuessYouLikeCellViewNew view : mViewList) {
				view.hide();
			}
		}
	}

	@Override
	public int getCount() {
		
		if (null == mInfoList) {
			return 0;
		} else {
			
			// The grid shows at most six items: a list of 9 gives 6, a list of 4 gives 4.
			if (mInfoList.size() > 6) {
				return 6;
			}
			return mInfoList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null == mInfoList ? null : mInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GuessYouLikeCellViewNew view	= null;
		
		// A recycled view is reused and rebound; only a newly built cell is added to mViewList.
		if (convertView != null) {
			view						= (GuessYouLikeCellViewNew)convertView;
		} else {
			view						= new GuessYouLikeCellViewNew(SystemTools.getInstance().getAppContext(),//
					mPageTag,//
					mPageId,//
					mPageKey);
			mViewList.add(view);
		}
		
		// getCount returns 0 while mInfoList is null, so the grid never asks for a position here
		// without a list.
		GuessYouLikeInfoNew info			= mInfoList.get(position);
		
		view.setInfo(info);
		
		return view;
	}


	@Override
	public void onMovedToScrapHeap(View view) {
		
		// Hides the cell as it leaves the screen; a later rebind through setInfo loads its image
		// again.
		if (null != view) {
			((GuessYouLikeCellViewNew)view).hide();
		}
	}
}
