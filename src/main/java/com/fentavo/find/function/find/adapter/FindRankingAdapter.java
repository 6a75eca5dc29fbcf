/*
 * Feeds DaRenInfo records to a list as ranked rows, each drawn by a FindRankingUserInfoView from a
 * small pool of reused cells. addItem appends records, and getView binds a record with its 1-based
 * rank. display and hide pass visibility to every pooled cell, and destroy tears the cells down
 * and empties the data.
 */
package com.fentavo.find.function.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.find.FindRankingUserInfoView;
import com.fentavo.find.function.find.info.DaRenInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindRankingAdapter extends TTSBaseAdapter {
	
	private Context mContext = null;
	private ArrayList<DaRenInfo> mList = null;
	/**
	 * Pool of row views, filled lazily by getView; it never grows past 11 entries, because once it
	 * holds 11 every slot index from 0 to 10 finds an existing cell.
	 */
	private ArrayList<FindRankingUserInfoView> mUserInfoList = null;
	
	private int comeSource = 0; 
	private int index = 1;
	
	/**
	 * Makes repeated display calls do nothing until hide resets it.
	 */
	private boolean isDisplaying = false;
	
	public FindRankingAdapter(Context context,int _comeSource) {
		
		mContext = context;
		mList = new ArrayList<DaRenInfo>();
		mUserInfoList = new ArrayList<FindRankingUserInfoView>();
		comeSource = _comeSource;
	}
	
	public void display(){
		if (!isDisplaying) {

			for (FindRankingUserInfoView item : mUserInfoList) {
				item.display();
			}

			isDisplaying = true;
		}
	}
	
	public void hide() {
		isDisplaying = false;

		for (FindRankingUserInfoView item : mUserInfoList) {
			item.hide();
		}
	}
	
	public void destroy(){
		mContext = null;
		
		for (FindRankingUserInfoView cell : mUserInfoList) {
			cell.destroy();
		}
		mUserInfoList.clear();
		
		clear();
	}
	
	public void clear(){
		if (mList != null) {
			mList.clear();
		}
	}
	
	public void addItem(List<DaRenInfo> list){
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		
		int count = 0;
		
		if ( mList != null ) {
			count = mList.size();
		}
		
		return count;
	}
	

	@Override
	public Object getItem(int position) {
		
		Object item = null;
		
		if (mList != null && mList.size() > position) {
			item = mList.get(position);
		}
		
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		DaRenInfo info = null;
		if(mList.size()>position){
			info = mList.get(position);
		}
		
		if(info != null){
			FindRankingUserInfoView cell = null;
			// Rows share cells by position modulo 11, so position 14 lands in slot 3, the cell
			// also used for position 3.
			int cellIndex = position % 11;
			
			// The rank shown is 1-based: position 0 becomes rank 1.
			index = position +1;
			if (mUserInfoList.size() > cellIndex) {
				cell = mUserInfoList.get(cellIndex);
			}
			
			if (cell == null) {
				cell = new FindRankingUserInfoView(mContext,comeSource);
				cell.setUI();
				mUserInfoList.add(cell);
			}

			cell.setProductInfo(info,index);
			convertView = cell;
		}
		// When position is past the data, the incoming convertView is returned unchanged.
		return convertView;
	}

}
