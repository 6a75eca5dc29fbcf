/*
 * List adapter for group-buy items that keeps both the item data and a small pool of item views.
 * setInfo swaps in a new data list and appendInfoList adds a further page to it. getView binds a
 * pooled TuanGouListItemView to the item at each position. display, hide and destroy forward to
 * every pooled view, so the item views follow the list's visibility and lifetime.
 */
package com.fentavo.find.function.tuangou.tuangoulist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentavo.find.function.tuangou.info.TuanGouItemInfo;

import java.util.ArrayList;

public class TuanGouListAdapter extends BaseAdapter
{
	/**
	 * Data shown by the list. getCount treats null as empty.
	 */
	private ArrayList<TuanGouItemInfo> arrInfoList = null;
	private ArrayList<TuanGouListItemView> arrViewList = null;

	private Context mContext = null;
	
	public TuanGouListAdapter(Context context)
	{
		mContext = context;
		arrViewList = new ArrayList<TuanGouListItemView>();

	}
	
	public void setInfo(ArrayList<TuanGouItemInfo> arrInfoList)
	{
		// Clearing the old list also empties it for any other holder, such as the request whose
		// dataList was passed in earlier. The new list is kept by reference, and later appends go
		// into that same list.
		if (this.arrInfoList != null)
		{
			this.arrInfoList.clear();
			this.arrInfoList = null;
		}
		
		this.arrInfoList = arrInfoList;
		
		this.notifyDataSetInvalidated();
	}
	
	public void appendInfoList(ArrayList<TuanGouItemInfo> arrInfoList)
	{
		// A null or empty page changes nothing and sends no notification.
		if (arrInfoList == null || arrInfoList.size() == 0)
		{
			return;
		}
		if (this.arrInfoList == null)
		{
			this.arrInfoList = new ArrayList<TuanGouItemInfo>();
		}
		
		this.arrInfoList.addAll(arrInfoList);
		
		this.notifyDataSetChanged();
	}
	
	//-----------------------------------------
	
	private boolean isDisplaying = false;
	public void display()
	{
		if (!isDisplaying)
		{
			isDisplaying = true;
			
			if (arrViewList != null)
			{
				for (TuanGouListItemView item : arrViewList)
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
			
			if (arrViewList != null)
			{
				for (TuanGouListItemView item : arrViewList)
				{
					item.hide();
				}
			}
		}
	}
	
	public void destroy()
	{
		if (arrViewList != null)
		{
			for (TuanGouListItemView item : arrViewList)
			{
				item.destory();
			}
			
			arrViewList.clear();
		}
	}
	
	
	//-----------------------------------------
	
	@Override
	public int getCount()
	{
		// getCount returns 0 until setInfo or appendInfoList provides data.
		return arrInfoList != null ? arrInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return arrInfoList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
			// convertView is ignored, and rows come from the adapter's own pool instead.
			return getTuangGouItemView(position);
	}

	
	/*------------------------------- tuangou start ---------------------------------*/	
	private View getTuangGouItemView(int position)
	{
		TuanGouListItemView cell = null;
		
		// 最多复用 11 个 item view
		int cellIndex = position%11;
		
		if (arrViewList.size() > cellIndex)
		{
			cell = arrViewList.get(cellIndex);
		}
		
		if (cell == null)
		{
			cell = new TuanGouListItemView(mContext);
			arrViewList.add(cell);
		}
		
		// Binding happens on every call, so a reused view always shows the item for the current
		// position.
		cell.setInfo(arrInfoList.get(position));
			
		return cell;
	}

	

}
