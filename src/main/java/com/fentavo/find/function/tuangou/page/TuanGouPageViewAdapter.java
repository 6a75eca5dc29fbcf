/*
 * Pager adapter that owns one pre-built TuanGouList page per category entry and hands those same
 * view instances to a ViewPager. setInfo builds the pages from the category list and gives a
 * banner only to the first page. instantiateItem attaches a page and starts it, and destroyItem
 * stops and detaches it. displayView, display and hide switch which page is active, with
 * mCurrentIndex remembering the page to resume when the whole adapter is shown again. destroy
 * tears down every page.
 */
package com.fentavo.find.function.tuangou.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.tuangou.info.TuanGouInfo;
import com.fentavo.find.function.tuangou.tuangoulist.TuanGouList;

import java.util.ArrayList;
import java.util.LinkedList;

public class TuanGouPageViewAdapter extends PagerAdapter
{
	private Context mContext = null;
	
	/**
	 * Pages in category order. getCount, instantiateItem and destroyItem all index into this list,
	 * so page i belongs to entry i of the list given to setInfo.
	 */
	private ArrayList<TuanGouList> arrViewList = null;
	private int mCurrentIndex = 0;
	
	private LinkedList<TuanGouInfo> infoList = null;
	
	public TuanGouPageViewAdapter(Context context)
	{
		mContext = context;
		arrViewList = new ArrayList<TuanGouList>();
	}
	
	public void setInfo(LinkedList<TuanGouInfo> dataList)
	{
		if (dataList != null)
		{
			infoList = dataList;
			// Pages are appended to whatever arrViewList already holds, and only entry 0 is built
			// with the banner header.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			
			for (int i = 0; i < infoList.size(); i++)
			{
				if (i == 0)
				{
					TuanGouList view = new TuanGouList(mContext, true, infoList.get(i));
					view.setLayoutParams(params);
					arrViewList.add(view);
				}
				else
				{
					TuanGouList view = new TuanGouList(mContext, false, infoList.get(i));
					view.setLayoutParams(params);
					arrViewList.add(view);
				}
			}
		}
	}
	
	public void destroy()
	{
		mContext = null;
		
		for (TuanGouList view : arrViewList)
		{
			view.destroy();
		}
		arrViewList.clear();
	}
	
	//----------------------------------------------------
	//获取指定索引的view
	public TuanGouList getView(int index)
	{
		return  index < arrViewList.size() ? arrViewList.get(index) : null;
	}
	
	public void displayView(int position)
	{
		for (TuanGouList view : arrViewList)
		{
			// Only the page at position is displayed and every other page is hidden. A position
			// outside the list hides all pages and leaves mCurrentIndex unchanged.
			int index = arrViewList.indexOf(view);
			
			if (index == position)
			{
				mCurrentIndex = position;
				view.display();
			}
			else
			{
				view.hide();
			}
		}
	}
	
	private boolean isDisplaying = false;
	public void display()
	{
		if (!isDisplaying)
		{
			isDisplaying = true;
			
			displayView(mCurrentIndex);
		}
	}
	
	public void hide()
	{
		if (isDisplaying)
		{
			isDisplaying = false;
			
			for (TuanGouList view : arrViewList)
			{
				view.hide();
			}
		}
	}
	
	//--------------------------------------------------
	
	@Override
	public int getCount()
	{
		return arrViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = null;
		if (arrViewList == null || arrViewList.size() == 0 || position >= arrViewList.size())
		{
			return null;
		}
		v = (View) arrViewList.get(position);
		// The getParent check keeps a page that is still attached from being added a second time,
		// which ViewGroup.addView would reject with an exception.
		if (v != null && v.getParent() == null)
		{
			container.addView(v);
			((TuanGouList) v).display();
		}
		return v;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (arrViewList == null || arrViewList.size() == 0 || position >= arrViewList.size())
		{
			return;
		}

		View v = (View) arrViewList.get(position);
		// Only a page that is still attached is hidden and removed, so a repeated destroyItem for
		// the same position does nothing.
		if (v != null && v.getParent() != null)
		{
			((TuanGouList) v).hide();
			container.removeView(v);
		}
	}

}
