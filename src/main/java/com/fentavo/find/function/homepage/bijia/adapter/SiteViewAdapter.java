/*
 * Feeds a list with one SiteItemView cell per BijiaInfo, building cells lazily in getView and
 * keeping them for later calls. It tracks whether the list is shown, so display and hide reach
 * every built cell and new cells start in the matching state. The site and color passed to addItem
 * are used by cells built after that call, and destroy releases the cells.
 */
package com.fentavo.find.function.homepage.bijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.function.homepage.bijia.navigation.view.SiteItemView;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one SiteItemView cell per item; convertView is not reused.
 */
public class SiteViewAdapter extends TTSBaseAdapter {
	private Context mContext = null;
	private ArrayList<BijiaInfo> mBijiaInfoList = null;
	private ArrayList<SiteItemView>mSiteItemViewList = null;
	private String color = null;
	private String webSite = null;
	
	/**
	 * True between display and hide; display does nothing while it is already true, and getView
	 * shows new cells only while it is true.
	 */
	private boolean isDisplaying = false;
	
	public SiteViewAdapter(Context context) {
		this.mContext = context;
		this.mBijiaInfoList = new ArrayList<BijiaInfo>();
		this.mSiteItemViewList = new ArrayList<SiteItemView>();
	}

	public void display() {
		if(!isDisplaying){
			for (SiteItemView cell : mSiteItemViewList) {
				cell.display();
			}
			isDisplaying=true;
		}
	}
	
	public void hide() {
		for (SiteItemView cell : mSiteItemViewList) {
			cell.hide();
		}
		isDisplaying=false;
	}
	
	/**
	 * Appends the items and replaces the site and color, while cells already built keep the values
	 * they were made with.
	 */
	public void addItem(List<BijiaInfo> list, String webSite, String color){
		this.color = color;
		this.webSite = webSite;
		mBijiaInfoList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = 0;
		if(mBijiaInfoList != null){
			size = mBijiaInfoList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if(mBijiaInfoList != null && mBijiaInfoList.size() > position){
			item = mBijiaInfoList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * For example, with two cells built, asking for position 4 builds cells for positions 2, 3 and
	 * 4 in turn. A position past the item list returns convertView unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BijiaInfo info = null;
		if(mBijiaInfoList.size() > position){
			info = mBijiaInfoList.get(position);
		}
		if(info != null){
			// A cell draws its info only once, so each item keeps its own cell, at its position in
			// the list; cells made while the list is shown are shown at once.
			while(mSiteItemViewList.size() <= position){
				SiteItemView cell = new SiteItemView(mContext);
				cell.setInfo(mBijiaInfoList.get(mSiteItemViewList.size()), webSite, color);
				if(isDisplaying){
					cell.display();
				}
				mSiteItemViewList.add(cell);
			}
			convertView = mSiteItemViewList.get(position);
		}
		return convertView;
	}

	public void destroy() {
		this.mContext = null;
		for (SiteItemView cell : mSiteItemViewList) {
			cell.destroy();
		}
		mSiteItemViewList.clear();
	}

}
