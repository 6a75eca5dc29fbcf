/*
 * Feeds MeizhuangCellView rows to a ListView from a list of MeizhuangInfo items and keeps every
 * row it creates, so the owner can show, hide or release all row pictures at once. It also serves
 * as the list's recycler listener, hiding each row as it is scrapped. It exposes the last item's
 * publish time and id as a paging cursor.
 */
package com.fentavo.find.function.aiguang.meizhuang;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.aiguang.meizhuang.info.MeizhuangInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.common.TTSCommonAdapterInterface;

import java.util.LinkedList;

public class MeizhuangListAdapter extends TTSBaseAdapter implements TTSCommonAdapterInterface,AbsListView.RecyclerListener{
	private Context								mContext		= null;
	/**
	 * Holds every cell getView has created, including ones in the scrap heap; it only grows until
	 * destroy clears it.
	 */
	private LinkedList<MeizhuangCellView>		mViewList		= null;
	private LinkedList<MeizhuangInfo>			mInfoList		= null;
	private	LongSparseArray<MeizhuangInfo> 		mInfoMap		= null;
	
	private boolean 							mDisplaying 	= false;
	
	public MeizhuangListAdapter(Context context) {
		mContext = context;
		
		mViewList = new LinkedList<MeizhuangCellView>();
		mInfoList = new LinkedList<MeizhuangInfo>();
		mInfoMap  = new LongSparseArray<MeizhuangInfo>();
	}

	public void display(){
		if(!mDisplaying){
			mDisplaying = true;
			
			for(MeizhuangCellView view : mViewList){
				view.display();
			}
		}
	}
	
	public void hide(){
		if(mDisplaying){
			mDisplaying = false;
			
			for(MeizhuangCellView view : mViewList){
				view.hide();
			}
		}
	}

	public void destroy(){
		for(MeizhuangCellView view : mViewList){
			view.destroy();
		}
		mViewList.clear();
	}

	public void setInfo(Object obj){
		if(obj != null){
			LinkedList<MeizhuangInfo> newList = (LinkedList<MeizhuangInfo>)obj;
			// Merging the new items into mInfoList and mInfoMap is left to
			// MeizhuangInfo.updateMeizhuangInfo; clearInfoList empties both together.
			MeizhuangInfo.updateMeizhuangInfo(newList,mInfoList,mInfoMap);
			notifyDataSetChanged();
		}
	}
	
	public void clearInfoList(){
		mInfoList.clear();
		mInfoMap.clear();
		
		notifyDataSetInvalidated();
	}
	
	public String getLastInfoPublishTime(){
		// Returns "0" for an empty list, which MeizhuangListView treats as a first-page request.
		return mInfoList.isEmpty() ? "0":mInfoList.getLast().publishTime;
	}
	
	public String getLastInfoRequestId(){
		return mInfoList.isEmpty() ? "0" : mInfoList.getLast().id+"";
	}

	@Override
	public int getCount() {
		return mInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeizhuangCellView view = null;
		
		// Recycled views are cast back to cells, which assumes this list holds no other view type.
		if(convertView != null){
			view = (MeizhuangCellView)convertView;
		}else{
			view = new MeizhuangCellView(mContext);
			mViewList.add(view);
		}
		
		MeizhuangInfo info = mInfoList.get(position);
		view.setInfo(info);
		// setInfo runs before display so the cell's flag is reset and its picture is reloaded for
		// the new item.
		view.display();
		
		return view;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		if(view != null && view instanceof MeizhuangCellView){
			((MeizhuangCellView) view).hide();
		}
	}

}
