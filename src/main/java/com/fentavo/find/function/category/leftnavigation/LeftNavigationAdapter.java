/*
 * Backs the left category list: it keeps one LeftNavigationListItemView per position, fills each
 * with that position's CategoryPageInfo and tracks which row is highlighted. setCategoryList
 * supplies the data and triggers a redraw, getView hands out the cached row views, and setSelected
 * moves the highlight between them. setSelected relies on getView having already built views for
 * both the old and the new index.
 */
package com.fentavo.find.function.category.leftnavigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.category.info.CategoryPageInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;

public class LeftNavigationAdapter extends TTSBaseAdapter {

	private Context mContext;
	private ArrayList<LeftNavigationListItemView> arrView = null;
	private ArrayList<CategoryPageInfo> categoryList;//左侧列表的信息
	
	private int previousSelected = 0;
	private int currentSelected = 0;
	
	private boolean firstViewSelected = true;
	
	public LeftNavigationAdapter(Context context){
		super();
		mContext = context;
		arrView = new ArrayList<LeftNavigationListItemView>();
	}
	
	/**
	 * Clears the highlight on the previous row before setting it on the new one, then remembers
	 * the new index for the next call.
	 */
	public void setSelected(int selected){
		currentSelected = selected; 
		arrView.get(previousSelected).setSelected(false);
		arrView.get(currentSelected).setSelected(true);
		previousSelected = currentSelected;
	}

	public void setCategoryList(ArrayList<CategoryPageInfo> list){
		categoryList = list;
		this.notifyDataSetChanged();
	}
	
	public void destory(){
		if (categoryList != null && !categoryList.isEmpty()) {
			categoryList.clear();
		}
	}

	@Override
	public int getCount() {
		return (categoryList == null || categoryList.isEmpty()) ? 0 : categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return (categoryList == null || categoryList.isEmpty()) ? null : categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getLeftNavigationListItemView(position);
	}

	/**
	 * convertView is ignored; views are kept in arrView by position, so a later request for
	 * position 2 reuses arrView.get(2) once it exists, otherwise a new view is appended. Only the
	 * very first view built is highlighted, which matches previousSelected starting at 0.
	 */
	private View getLeftNavigationListItemView(int position) {
		LeftNavigationListItemView cell = null;
		if (arrView.size() > position) {
			cell = arrView.get(position);
		}
		if (cell == null) {
			cell = new LeftNavigationListItemView(mContext);
			
			arrView.add(cell);
		}
		if (firstViewSelected) {
			firstViewSelected = false;
			cell.setSelected(true);
		}
		cell.setInfo(categoryList.get(position));
		return cell;
	}

}
