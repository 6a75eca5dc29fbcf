package com.fentavo.find.function.priceverify.page.websitelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;

/**
 * 特价验证-网站列表PageView中的ListView的适配器
 */
public class ListViewAdapter extends TTSBaseAdapter
{

	private Context mContext = null;
	/** View数组 */
	private ArrayList<ListItemView> viewArr = null;
	/** 数据 */
	private ArrayList<ArrayList<WebsiteInfo>> infoArr = null;
	/** 是否显示中 */
	private boolean isDisplaying = false;
	
	public ListViewAdapter(Context context)
	{
		
		this.mContext = context;
		this.viewArr = new ArrayList<ListItemView>();
	}

	
	/**
	 * 外部传入页面的信息
	 */
	public void setInfo(ArrayList<ArrayList<WebsiteInfo>> infoArr)
	{
		if(infoArr == null)
			return;
		// Cells are rebuilt for the new data. infoArr is kept by reference, and destroy() clears
		// that same list.
		this.viewArr.clear();
		this.infoArr = infoArr;
		this.notifyDataSetInvalidated();
	}

//-----------------------------------
//显示周期相关的方法
	
	/** 显示 */
	public void display()
	{
		if(isDisplaying == false)
		{
			isDisplaying = true;
			if(viewArr != null)
			{
				for(ListItemView item : viewArr)
				{
					item.display();
				}
			}
		}
	}
	
	/** 隐藏 */
	public void hide()
	{
		if(isDisplaying == true)
		{
			isDisplaying = false;
			if(viewArr != null)
			{
				for(ListItemView item : viewArr)
				{
					item.hide();
				}
			}			
		}
	}
	
	/** 销毁 */
	public void destroy()
	{
		if(viewArr != null)
		{
			for(ListItemView item : viewArr)
			{
				item.destroy();
			}
			viewArr.clear();
			if(this.infoArr != null)
			{
				infoArr.clear();
			}
		}
	}
//-----------------------------------------------
	
	/**
	 * 显示数目
	 */
	@Override
	public int getCount() 
	{
		// Each entry is one row holding up to two sites.
		return this.infoArr == null ? 0 : this.infoArr.size();
	}

	@Override
	public Object getItem(int position) { return null; }

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return getListItemVew(position);
	}
	
	private View getListItemVew(int position)
	{
		ListItemView cell = null;
		// Cells are pooled by position modulo 10, so at most ten ListItemView instances exist, and
		// convertView is ignored. For example, position 13 reuses the cell at index 3. The pool is
		// filled up to the needed index, so the index lines up whatever row is requested first.
		int temp = position%10;
		while(viewArr.size() <= temp)
		{
			viewArr.add(new ListItemView(mContext));
		}
		cell = viewArr.get(temp);
		if(cell==null)
		{
			cell = new ListItemView(mContext);
			viewArr.add(cell);
		}
		cell.setInfo(infoArr.get(position));
		// Row 0 gets the lowered divider and the last row gets the top-aligned one. When there is
		// a single row, the last-row setting wins.
		if(position==0)
		{
			cell.changeVerticalLineViewParams(1);
		}
		if(position==getCount()-1)
		{
			cell.changeVerticalLineViewParams(2);
		}
		return cell;
	}

}
