/*
 * Supplies JingPinTuiJianCellView cells for every item of a JingPinTuiJianInfo list, keeping each
 * cell it creates in mViewList. display(), hide() and destroy() reach all of those cells through
 * that list. setInfo stores the list and marks a refresh. The next display() invalidates the data
 * so the grid rebinds each cell through getView. Scrapped cells are hidden through
 * onMovedToScrapHeap.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.common.TTSCommonAdapterInterface;

import java.util.ArrayList;
import java.util.LinkedList;

public class JingPinTuiJianListAdapter extends TTSBaseAdapter implements TTSCommonAdapterInterface, AbsListView.RecyclerListener{

	private LinkedList<JingPinTuiJianInfo>		mInfoList			= null;
	private ArrayList<JingPinTuiJianCellView>	mViewList			= null;
	
	/**
	 * Set by setInfo so the next display() rebinds all cells instead of redisplaying stale ones.
	 */
	private boolean						mNeedToRefreshData	= false;
	private boolean						mDisplaying			= false;
	
	public JingPinTuiJianListAdapter(Context context) {
		mViewList		= new ArrayList<JingPinTuiJianCellView>();
	}
	
	public void setInfo(Object obj) {

		if (null != obj) {

			mInfoList					= (LinkedList<JingPinTuiJianInfo>) obj;
			mNeedToRefreshData			= true;
			mDisplaying					= false;

			notifyDataSetInvalidated();
		}
	}

	@Override
	public void destroy() {

		for (JingPinTuiJianCellView view : mViewList) {
			view.destroy();
		}

		mViewList.clear();
	}

	@Override
	public void display() {
		if (!mDisplaying) {

			mDisplaying = true;

			// Rebinding through getView calls setInfo on each cell, which already displays it. The
			// loop is needed only when the data is unchanged.
			if (mNeedToRefreshData) {

				notifyDataSetInvalidated();

				mNeedToRefreshData = false;
			} else {

				for (JingPinTuiJianCellView view : mViewList) {
					view.display();
				}
			}
		}
	}

	@Override
	public void hide() {
		if (mDisplaying) {

			mDisplaying = false;
			
			for (JingPinTuiJianCellView view : mViewList) {
				view.hide();
			}
		}
	}

	@Override
	public int getCount() {
		// No upper limit: every item in the list gets a cell.
		return null == mInfoList ? 0 : mInfoList.size();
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

		JingPinTuiJianCellView view		= null;

		// A reused view is rebound; only a newly built cell is tracked in mViewList.
		if (null != convertView) {
			view						= (JingPinTuiJianCellView) convertView;
		} else {
			view						= new JingPinTuiJianCellView(SystemTools.getInstance().getAppContext());
			mViewList.add(view);
		}
		
		// Only reached when getCount is above 0, which requires a non-null list.
		JingPinTuiJianInfo info	= mInfoList.get(position);
		
		view.setInfo(info);

		return view;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		
		// Hides cells leaving the screen; a later rebind loads their image again.
		if (null != view) {
			((JingPinTuiJianCellView)view).hide();
		}
	}

}
