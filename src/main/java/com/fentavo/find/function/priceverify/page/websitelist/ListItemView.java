/*
 * Lays out one list row as two side-by-side WebsiteItemView cells, with a vertical divider between
 * them and a line along the bottom. setInfo fills the cells from a list of at most two entries and
 * blanks the rest, then forces display so each filled cell gets its display call. hide and destroy
 * pass down to both cells. ListViewAdapter calls changeVerticalLineViewParams with 1 for the first
 * row and 2 for the last row to reshape the divider.
 */
package com.fentavo.find.function.priceverify.page.websitelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.function.priceverify.view.WebsiteItemView;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;

/**
 *1.继承实现ListView中每个Cell的样式及功能
 *2.会实现初始化界面、重写显示周期函数
 *
 */
public class ListItemView extends RelativeLayout
{
	//Views
	private ArrayList<WebsiteItemView> viewArr = null;
	/**
	 * Holds the caller's list itself, so destroy clears that same list object.
	 */
	private ArrayList<WebsiteInfo> infoArr = null;
	//用来分割WebsiteItemView的View
	private View horizontalLineView = null;
	private View verticalLineView = null;
	//变量
	private Context mContext = null;
	/**
	 * Keeps display and hide from repeating their child calls.
	 */
	private boolean isDisplaying = false;
	
	public ListItemView(Context context)
	{
		super(context);
		//初始化
		//context,view Array
		this.mContext = context;
		this.viewArr = new ArrayList<WebsiteItemView>();
		//设置布局
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.px(272));
		// Uses AbsListView.LayoutParams because the row is placed directly in a list; the height
		// matches the cells' px(272).
		this.setLayoutParams(params);

		//初始化界面
		this.initView();
	}
	
	//初始化界面
	private void initView()
	{
		// Splits the width left after 28-unit side margins; for example, if the screen is 1080
		// wide and px(56) gives 56, each cell is (1080-56)/2 = 512.
		final int websiteViewWidth = (SystemTools.getInstance().getScreenWidth() - PxTools.px(56))/2;
		final int websiteViewHeight = PxTools.px(272);
		//第一个WebsiteItemView
		WebsiteItemView websiteItemView = new WebsiteItemView(this.mContext);
		LayoutParams firstParams = new LayoutParams(websiteViewWidth, websiteViewHeight);
		firstParams.leftMargin = PxTools.px(28);
		websiteItemView.setLayoutParams(firstParams);
		// INVISIBLE keeps the slot's space, so an empty second cell does not shift the layout.
		websiteItemView.setVisibility(INVISIBLE);
		this.addView(websiteItemView);
		this.viewArr.add(websiteItemView);
		//第二个WebsiteItemView
		WebsiteItemView secondWebsiteItemView = new WebsiteItemView(this.mContext);
		LayoutParams secondParams = new LayoutParams(websiteViewWidth, websiteViewHeight);
		// Places the second cell right after the first; with the numbers above, 28+512 = 540.
		secondParams.leftMargin = PxTools.px(28) + websiteViewWidth;
		secondWebsiteItemView.setLayoutParams(secondParams);
		secondWebsiteItemView.setVisibility(INVISIBLE);
		this.addView(secondWebsiteItemView);
		this.viewArr.add(secondWebsiteItemView);
		//分割线
		this.horizontalLineView = new View(mContext);
		// Spans both cells, 1 pixel high, pinned to the row's bottom.
		LayoutParams lineParams = new LayoutParams(websiteViewWidth * 2, 1);
		lineParams.leftMargin = PxTools.px(28);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.horizontalLineView.setLayoutParams(lineParams);
		this.horizontalLineView.setBackgroundColor(Color.parseColor("#d0d0d0"));
		this.addView(horizontalLineView);
		
		this.verticalLineView = new View(mContext);
		LayoutParams verticalLineParams = new LayoutParams(1, websiteViewHeight);
		// Sits on the boundary between the two cells, at the same offset as the second cell.
		verticalLineParams.leftMargin = PxTools.px(28) + websiteViewWidth;
		this.verticalLineView.setLayoutParams(verticalLineParams);
		this.verticalLineView.setBackgroundColor(Color.parseColor("#d0d0d0"));
		this.addView(verticalLineView);
	}
	
	public void changeVerticalLineViewParams(int type)
	{
		// Both shapes are px(226) tall; type 1 adds a px(46) top margin so the divider ends at the
		// row bottom (46+226 = 272), while other types start it at the top and leave the bottom 46
		// empty.
		if(type==1)
		{
			LayoutParams verticalLineParams = new LayoutParams(1, PxTools.px(226));
			verticalLineParams.leftMargin = (SystemTools.getInstance().getScreenWidth() - PxTools.px(56))/2 + PxTools.px(28);
			verticalLineParams.topMargin = PxTools.px(46);
			this.verticalLineView.setLayoutParams(verticalLineParams);
		}
		else
		{
			LayoutParams verticalLineParams = new LayoutParams(1, PxTools.px(226));
			verticalLineParams.leftMargin = (SystemTools.getInstance().getScreenWidth() - PxTools.px(56))/2 + PxTools.px(28);
			this.verticalLineView.setLayoutParams(verticalLineParams);
		}
	}

//-----------------------------------
//显示周期相关的方法
	
	/** 显示 */
	public void display()
	{
		// The flag is set even when there is no info and the method returns early, so a later call
		// returns at once until setInfo resets the flag.
		if(!isDisplaying)
		{
			isDisplaying = true;
			if(this.viewArr != null )
			{
				if(this.infoArr == null)
					return;
				// Indexes the two-cell viewArr by info position, so more than two entries throws
				// IndexOutOfBoundsException.
				for(int i=0;i<this.infoArr.size();i++)
				{
					this.viewArr.get(i).display();
				}
			}
		}
	}
	
	/** 隐藏 */
	public void hide()
	{
		if(isDisplaying)
		{
			isDisplaying = false;
			if(viewArr != null)
			{
				// Reaches both cells, including ones left empty.
				for(WebsiteItemView item : viewArr)
				{
					item.hide();
				}
			}
		}
	}
	
	/** 销毁 */
	public void destroy()
	{
		// Detaches the cells before destroying them; viewArr is then emptied, so the row cannot be
		// filled again.
		this.removeAllViews();
		if(this.viewArr != null)
		{
			for(WebsiteItemView item : viewArr)
			{
				item.destroy();
			}
		}
		this.viewArr.clear();
		// A cell the adapter made ahead of its row has no info yet.
		if(this.infoArr != null)
			this.infoArr.clear();
	}
//-----------------------------------------------
	
	/**
	 * 设置Cell的基本信息
	 * 
	 */
	public void setInfo(ArrayList<WebsiteInfo> infoArr)
	{
		// A null list keeps the current contents.
		if(infoArr == null)
			return;
		// Blanks both cells first, so a row reused with one entry does not keep showing a previous
		// second entry.
		for(WebsiteItemView item : viewArr)
		{
			item.setVisibility(View.INVISIBLE);
			item.clearInfo();
		}
		
		this.infoArr = infoArr;
		for(int i=0 ;i<this.infoArr.size();i++)
		{
			WebsiteItemView item = viewArr.get(i);
			item.setVisibility(View.VISIBLE);
			item.setInfo(infoArr.get(i));
		}
		// Resetting the flag lets display() get past its guard, so new info reaches the cells even
		// if the row was already displaying.
		isDisplaying = false;
		display();
	}
}
