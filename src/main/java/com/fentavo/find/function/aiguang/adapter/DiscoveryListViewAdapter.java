/*
 * Backs a discovery ListView with a list of DiscoveryInfo and a pool of at most five
 * DiscoveryListItemView cells. getView ignores convertView, takes the pool cell for the position
 * modulo 5, creating one on first use, and binds that position's item to it. display, hide and
 * destroy forward to every pooled cell, while setInfo swaps the data list, invalidates the list
 * view and resets the display flag so the next display runs again.
 */
package com.fentavo.find.function.aiguang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.aiguang.discovery.DiscoveryListItemView;
import com.fentavo.find.function.aiguang.info.DiscoveryInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

/**
 * 爱逛发现ListView的Adapter
 */
public class DiscoveryListViewAdapter extends TTSBaseAdapter {
	private Context 									mContext        = null;
	/**
	 * Grows by at most one cell per getView call and never beyond five.
	 */
	private LinkedList<DiscoveryListItemView>			viewLinkedList  = null;
	private LinkedList<DiscoveryInfo> 					infoLinkedList  = null;
	private boolean 									isDisplay       = false;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public DiscoveryListViewAdapter(Context context) {
		viewLinkedList = new LinkedList<DiscoveryListItemView>();
		infoLinkedList = new LinkedList<DiscoveryInfo>();
		mContext       = context;
	}
	
	/**
	 * 更新数据信息
	 * @param infoLinkedList 新的数据信息
	 */
	public void setInfo(LinkedList<DiscoveryInfo> infoLinkedList) {
		if (infoLinkedList != null) {
			// The caller's list is kept by reference, so destroy's clear empties that same list.
			this.infoLinkedList = infoLinkedList;
			notifyDataSetInvalidated();
			
			isDisplay = false;
		}
	}
	
	public void display() {
		if (!isDisplay) {
			if (viewLinkedList != null && viewLinkedList.size() != 0) {
				for (DiscoveryListItemView view : viewLinkedList) {
					view.display();
				}
			}
			isDisplay = true;
		}
	}
	
	public void hide() {
		if (isDisplay) {
			if (viewLinkedList != null && viewLinkedList.size() != 0) {
				for (DiscoveryListItemView view : viewLinkedList) {
					view.hide();
				}
			}
			isDisplay = false;
		}
	}
	
	public void destroy() {
		if (viewLinkedList != null && viewLinkedList.size() != 0) {
			for (DiscoveryListItemView view : viewLinkedList) {
				view.destroy();
			}
		}
		
		viewLinkedList.clear();
		infoLinkedList.clear();
	}
	
	@Override
	public int getCount() {
		return infoLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getDiscoveryView(position);
	}
	
	/**
	 * 获得相应次序的DiscoveryView
	 * @param idx
	 * @return
	 */
	private View getDiscoveryView(int idx) {
		View                 discoveryView = null;
		DiscoveryListItemView homeView     = null;
		
		if (infoLinkedList != null) {
			// 设置view，最多复用5个
			int cellIndex = idx % 5;
			if (cellIndex >= viewLinkedList.size()) {
				homeView = new DiscoveryListItemView(mContext);
				viewLinkedList.add(homeView);
			} else {
				homeView = viewLinkedList.get(cellIndex);
			}
			
			// 设置数据
			homeView.setInfo(infoLinkedList.get(idx));
			
			discoveryView = (View)homeView;
		}
		
		return discoveryView;
	}
}
