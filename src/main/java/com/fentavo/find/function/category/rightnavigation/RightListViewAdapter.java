/*
 * Feeds a list view from one mixed list in which String entries are section titles and ArrayList
 * entries are rows of categories. setInfo sorts the entries into two side lists. getView maps each
 * entry to a pooled SecondTitleView or RightListItemView by its position within its own kind
 * rather than by list position, ignoring convertView. display and hide fan out to every pooled
 * view, and one flag makes repeated calls do nothing.
 */
package com.fentavo.find.function.category.rightnavigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.category.views.SecondTitleView;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;

public class RightListViewAdapter extends TTSBaseAdapter 
{
	private Context mContext = null;
	private ArrayList<RightListItemView> arrRightListView = null;
	private ArrayList<SecondTitleView> arrSecondTitleView = null;
	/**
	 * Holds the very list passed to setInfo, so clearInfo and destroy empty the caller's list too.
	 */
	private ArrayList<Object> infoSparseArray = null;
	private ArrayList<String> titleInfoList = null;
	private ArrayList<ArrayList<CategoryInfo>> detailInfoList = null;
	private boolean isDisplaying = false;
	
	public RightListViewAdapter(Context context)
	{
		mContext = context;
		arrRightListView = new ArrayList<RightListItemView>();
		arrSecondTitleView = new ArrayList<SecondTitleView>();
		titleInfoList = new ArrayList<String>();
		detailInfoList = new ArrayList<ArrayList<CategoryInfo>>();
	}
	
	public void setInfo(ArrayList<Object> infoSparseArray)
	{
		if (infoSparseArray != null) 
		{
			titleInfoList.clear();
			detailInfoList.clear();
			
			this.infoSparseArray = infoSparseArray;
			
			// Entries that are neither String nor ArrayList go into neither side list, yet they
			// still count in getCount, and getPositionView returns null for them.
			for (Object obj : infoSparseArray)
			{
				if (obj instanceof String)
				{
					titleInfoList.add((String)obj);
				}
				
				if (obj instanceof ArrayList)
				{
					detailInfoList.add((ArrayList<CategoryInfo>)obj);
				}
			}
			
			// Invalidated rather than changed, which tells the list view the old data is gone.
			notifyDataSetInvalidated();
		}
	}
	
	public void clearInfo()
	{
		// Nothing is cleared when setInfo has never received a list.
		if (infoSparseArray != null) 
		{
			infoSparseArray.clear();
			arrRightListView.clear();
			arrSecondTitleView.clear();
			titleInfoList.clear();
			detailInfoList.clear();
			notifyDataSetChanged();
		}
	}
	
	public void display()
	{
		if(!isDisplaying)
		{
			isDisplaying = true;
			
			if(arrRightListView != null)
			{
				for (RightListItemView item : arrRightListView) 
				{
					item.display();
				}
			}
			
			if(arrSecondTitleView != null)
			{
				for (SecondTitleView item : arrSecondTitleView) 
				{
					item.display();
				}
			}
		}
	}
	
	public void hide()
	{
		if (isDisplaying) 
		{
			isDisplaying = false;
			
			if(arrRightListView != null)
			{
				for (RightListItemView item : arrRightListView) 
				{
					item.hide();
				}
			}
			
			if(arrSecondTitleView != null)
			{
				for (SecondTitleView item : arrSecondTitleView) 
				{
					item.hide();
				}
			}
		}
	}
	
	public void destroy()
	{
		if(arrRightListView != null)
		{
			for (RightListItemView item : arrRightListView) 
			{
				item.destroy();
			}
			arrRightListView.clear();
		}
		
		if(arrSecondTitleView != null)
		{
			for (SecondTitleView item : arrSecondTitleView) 
			{
				item.destroy();
			}
			arrSecondTitleView.clear();
		}
		
		if(infoSparseArray != null)
		{
			infoSparseArray.clear();
		}
	}
	
	@Override
	public int getCount()
	{
		return infoSparseArray == null ? 0 : infoSparseArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return infoSparseArray.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getPositionView(position);
	}
	
	public View getPositionView(int position)
	{
		View cell = null;
		Object obj = infoSparseArray.get(position);
		if (obj instanceof String)
		{
			// views are reused from a pool of at most 11 per kind
			int index = titleInfoList.indexOf(obj);
			// The title's index among titles picks a pooled view; for example, index 13 gives 13 %
			// 11 = 2 and shares the view of index 2.
			int localPosition = index%11;
			// The pool grows one view at a time until the slot exists, so a first request for slot
			// 3 on an empty pool creates four views.
			while(arrSecondTitleView.size() <= localPosition)
			{
				cell = new SecondTitleView(mContext);
				arrSecondTitleView.add((SecondTitleView)cell);
			}
			cell = arrSecondTitleView.get(localPosition);
			((SecondTitleView)cell).setInfo((String)obj); 
		}
		else if (obj instanceof ArrayList<?>)
		{
			int index = detailInfoList.indexOf(obj);
			int localPosition = index%11;
			while(arrRightListView.size() <= localPosition)
			{
				cell = new RightListItemView(mContext);
				arrRightListView.add((RightListItemView)cell);
			}
			// Rows are matched with indexOf, which compares lists by their contents. The reused
			// row is cleared before it is refilled, so leftover cells from a longer row stay
			// hidden.
			cell = arrRightListView.get(localPosition);
			((RightListItemView)cell).clearInfo();
			((RightListItemView)cell).setInfo((ArrayList<CategoryInfo>)obj); 
		}
		return cell;
	}
	
}
