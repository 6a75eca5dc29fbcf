/*
 * Lays out one row of up to three ImageItemView cells for a list; the cells are created once in
 * the constructor and reused. setInfo shows one cell per entry of the given list and expects at
 * most three entries, since cell i is read by index. display and hide pass through to the cells,
 * and clearInfo hides all three so a refilled row shows only the cells it needs.
 */
package com.fentavo.find.function.category.rightnavigation;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;

public class RightListItemView extends RelativeLayout 
{
	private Context mContext = null;
	private ArrayList<CategoryInfo> arrInfo = null;
	private ArrayList<ImageItemView> arrView = null;
	private boolean isDisplaying = false;
	int itemViewWidth;
	int itemViewHeight;
	
	public RightListItemView(Context context) 
	{
		super(context);
		mContext = context;
	
		arrView = new ArrayList<ImageItemView>();
		
		itemViewWidth = (SystemTools.getInstance().getScreenWidth() - PxTools.px(196))/3;
		// The cell height is a width computed with px(246) instead of px(196), plus px(64) for the
		// caption row.
		itemViewHeight = (SystemTools.getInstance().getScreenWidth() - PxTools.px(246))/3 + PxTools.px(64);
		
		// The row's own height is fixed at px(218), the sum 22 + 168 + 28.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(22+168+28));
		setLayoutParams(lp);
		
		for(int i = 0;i< 3;i++)
		{
			ImageItemView itemView = new ImageItemView(mContext);
			LayoutParams params = new LayoutParams(itemViewWidth,itemViewHeight);
			if(i == 0)
			{
				params.leftMargin = PxTools.px(10);
			}
			else if(i == 1)
			{
				params.leftMargin = PxTools.px(10);
			}
			// Each cell is offset by the widths of the cells before it plus a px(10) gap ahead of
			// each one. For i = 2, width 294 and px(10) as 10, this gives 588 + 30 = 618.
			params.leftMargin = itemViewWidth*i + (i+1) * PxTools.px(10);
			itemView.setLayoutParams(params);
			addView(itemView);
			
			arrView.add(itemView);
		}
	}

	public void clearInfo()
	{
		for (ImageItemView itemView : arrView) 
		{
			itemView.clearInfo();
			itemView.setVisibility(RightListItemView.GONE);
		}
	}
	
	public void setInfo(ArrayList<CategoryInfo> arrInfo)
	{
		this.arrInfo = arrInfo;
		if (this.arrInfo != null) 
		{
			for (int i=0;i < this.arrInfo.size();i++)
			{
				ImageItemView itemView = arrView.get(i);
				itemView.setVisibility(RightListItemView.VISIBLE);
				itemView.setInfo(arrInfo.get(i));
			}	
			isDisplaying = false;
			display();
		}
	}
	
	public void display()
	{
		if(!isDisplaying)
		{
			isDisplaying = true;
			
			if(arrView != null && arrInfo != null)
			{
				for (int i=0;i< arrInfo.size();i++)
				{
					arrView.get(i).display();
				}
			}
		}
	}
	
	public void hide()
	{
		isDisplaying = false;
		
		if(arrView != null)
		{
			for (ImageItemView item : arrView) 
			{
				item.hide();
			}
		}
	}
	
	public void destroy()
	{
		removeAllViews();
		
		if(arrView != null)
		{
			for (ImageItemView item : arrView) 
			{
				item.destroy();
			}
		}
		
		arrView.clear();
		arrInfo.clear();
	}
}
