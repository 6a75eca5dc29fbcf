/*
 * Shows a horizontal row of ProductViewItem cards for comparable products and flags at most one of
 * them. setBijiaSameInfo stores the list and picks the index of the cheapest promo price, or a
 * negative sentinel. The first display after construction or refresh builds one card per entry,
 * and every display or hide is passed on to the cards. refresh empties both lists and rearms the
 * build, and destroy releases the cards.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.function.homepage.bijia.info.BijiaSameInfo;
import com.fentavo.find.support.common.PxTools;

import java.util.ArrayList;
import java.util.List;

public class ProductResultView extends RelativeLayout {
	private Context mContext = null;
	private List<ProductViewItem> mProductViewItemList = null;
	private List<BijiaSameInfo> mBijiaSameInfoList = null;
	private int width = PxTools.SCREEN_WIDTH - PxTools.px(164);
	private int position = 0;//记录同款的具体位置
	/**
	 * Zero means the cards still have to be built on the next display; refresh resets it.
	 */
	private int i = 0;//判断初始化是否加载了
	
	public ProductResultView(Context context) {
		super(context);
		mContext = context;
		
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, PxTools.px(252));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = PxTools.px(164);
		
		this.setLayoutParams(lp);
		
	}
	
	public void display()
	{
		this.setVisibility(View.VISIBLE);
		
		// Cards are built only once, so data set afterwards is shown only after refresh.
		if(i == 0)
		{
			if(mBijiaSameInfoList != null && mBijiaSameInfoList.size()>0)
			{
				addProductView(mBijiaSameInfoList,position);
			}
			
			i++;
		}
		
		
		if(mProductViewItemList != null && mProductViewItemList.size()>0)
		{
			for(ProductViewItem mProductViewItem : mProductViewItemList)
			{
				mProductViewItem.display();
			}
		}
	}
	
	public void hide()
	{
		this.setVisibility(View.GONE);

		if(mProductViewItemList != null && mProductViewItemList.size()>0)
		{
			for(ProductViewItem mProductViewItem : mProductViewItemList)
			{
				mProductViewItem.hide();
			}
		}
	}
	
	public void refresh()
	{
		i = 0;
		
		if(mProductViewItemList != null && mProductViewItemList.size()>0)
		{
			for(ProductViewItem mProductViewItem : mProductViewItemList)
			{
				mProductViewItem.hide();
			}
			
			removeAllViews();
			mProductViewItemList.clear();
		}
		
		if(mBijiaSameInfoList != null && mBijiaSameInfoList.size()>0)
		{
			mBijiaSameInfoList.clear();
		}
	}
	
	public void setBijiaSameInfo(List<BijiaSameInfo> mBijiaSameInfoList,float price,boolean isSame)
	{
		this.mBijiaSameInfoList = mBijiaSameInfoList;
		
		if(mBijiaSameInfoList != null && mBijiaSameInfoList.size()>0)
		{
			setSameOrSimilar(price,isSame);
		}
		
	}
	
	/**
	 * Picks the lowest parseable promoPrice and keeps the earliest index on ties. Any parse
	 * failure, including a null or empty first entry, gives -999999, as does isSame being false or
	 * a lowest price not below jsTaobaoPrice. Example: prices 12.5, 9.9 and 10 with jsTaobaoPrice
	 * 11 give index 1; with 9.5 no index is chosen.
	 */
	private void setSameOrSimilar(float jsTaobaoPrice,boolean isSame)
	{
		
		position = 0;
		float minPrice = 0;
		try
		{
			minPrice = Float.parseFloat(mBijiaSameInfoList.get(0).promoPrice);
			
			for(int i = 0;i < mBijiaSameInfoList.size();i++)
			{
				if(mBijiaSameInfoList.get(i).promoPrice != null && !"".equals(mBijiaSameInfoList.get(i).promoPrice))
				{
					float nowPrice = Float.parseFloat(mBijiaSameInfoList.get(i).promoPrice);
					
					if(nowPrice < minPrice)
					{
						minPrice = nowPrice;
						position = i;
					}
				}
				else if(i == 0)
				{
					position = -999999;
				}
			}
		}
		catch(Exception e)
		{
			position = -999999;
		}
		
		if(!isSame || minPrice >= jsTaobaoPrice)
		{
			position = -999999;
		}
		
		
	}
	
	
	private void addProductView(List<BijiaSameInfo> mList,int displayPositon)
	{
		mProductViewItemList = new ArrayList<ProductViewItem>();
		
		// Three cards fit the width with two px(20) gaps; a fourth or later card is placed past
		// the right edge.
		int itemViewWidth = (width - PxTools.px(40))/3;
		
		for(int i = 0; i < mList.size();i++)
		{
			ProductViewItem mProductViewItem = new ProductViewItem(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemViewWidth, PxTools.px(252));
			
			lp.leftMargin = (PxTools.px(20) + itemViewWidth) * i;
			
			mProductViewItem.setLayoutParams(lp);
			
			mProductViewItem.setInfo(mList.get(i));
			
			// The sentinel -999999 never matches an index, so in that case every card gets false.
			if(i == displayPositon && displayPositon >= 0)
			{
				mProductViewItem.setStautsTTSImageView(true);
			}
			else
			{
				mProductViewItem.setStautsTTSImageView(false);
			}
			
			mProductViewItemList.add(mProductViewItem);
			
			addView(mProductViewItem);
		}
		
	}
	
	public void destroy() 
	{
		// Clears the context and child views before destroying each card; the card list itself is
		// kept.
		mContext = null;
		
		this.removeAllViews();
		
		if(mProductViewItemList != null && !mProductViewItemList.isEmpty())
		{
			for(ProductViewItem mProductViewItem : mProductViewItemList)
			{
				mProductViewItem.destroy();
			}
		}
	}
}
