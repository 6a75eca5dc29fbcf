/*
 * List adapter for the products shown as rows. It holds a list of TongKuanProductInfo, can sort
 * that list in place by price, sales or credit grade, and tells the list view to refresh after
 * each sort. getView binds each position to a cell taken from a small reusable pool, so cell views
 * are created lazily and released together in destroy.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.productdetail.info.TongKuanProductInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class TongkuanProductionListAdapter extends TTSBaseAdapter 
{
	private Context mContext = null;
	private LinkedList<TongKuanProductInfo> mInfoList = null;
	/**
	 * The cell pool is indexed by position modulo ten. Slots can be null until that index is first
	 * needed.
	 */
	private ArrayList<TongkuanProductionCellView> mCellList = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	
	private PriceComparator mPriceComparator = new PriceComparator();
	private SellCountComparator mSellCountComparator = new SellCountComparator();
	private TrustComparator mTrustComparator = new TrustComparator();
	
	public TongkuanProductionListAdapter(Context context, String pageTag, int pageId)
	{
		mContext = context;
		mInfoList = new LinkedList<TongKuanProductInfo>();
		mCellList = new ArrayList<TongkuanProductionCellView>();
		mPageTag = pageTag;
		mPageId = pageId;
	}
	/**
	 * Destroys every pooled cell and empties the pool. The info list is kept.
	 */
	public void destroy()
	{
		mContext = null;
		
		for( TongkuanProductionCellView cell : mCellList )
		{
			if( cell != null )
			{
				cell.destroy();
			}
		}
		mCellList.clear();
	}
	
	/**
	 * A null or empty list is ignored, so this method cannot clear the rows. The list is stored as
	 * given, and later sorts reorder the caller's list.
	 */
	public void setInfoList(LinkedList<TongKuanProductInfo> list)
	{
		if( list != null && !list.isEmpty() )
		{
			mInfoList = list;
			this.notifyDataSetInvalidated();
		}
	}
	
	public LinkedList<TongKuanProductInfo> getInfoList()
	{
		return mInfoList;
	}
	

	
	/**
	 * Each sort reorders the stored list in place, then notifyDataSetChanged redraws the rows in
	 * the new order.
	 */
	public void orderByPrice()
	{
		Collections.sort(mInfoList, mPriceComparator);
		this.notifyDataSetChanged();
	}
	
	public void orderBySellCount()
	{
		Collections.sort(mInfoList, mSellCountComparator);
		this.notifyDataSetChanged();
	}
	
	public void orderByTrust()
	{
		Collections.sort(mInfoList, mTrustComparator);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Orders by creditGrade from highest to lowest. For example, grades 5 and 3 give 3 - 5 = -2,
	 * so grade 5 comes first.
	 */
	private static class TrustComparator implements Comparator<TongKuanProductInfo>
	{
		@Override
		public int compare(TongKuanProductInfo lhs, TongKuanProductInfo rhs) 
		{
			int lcount = lhs.creditGrade;
			int rcount = rhs.creditGrade;
			return rcount - lcount;
		}
	}
	
	/**
	 * Orders by sales, highest first, with counts capped at 9999. For example, 12000 and 15000
	 * both become 9999 and compare equal, and Collections.sort is stable, so those two keep their
	 * order. A null item counts as zero.
	 */
	private static class SellCountComparator implements Comparator<TongKuanProductInfo>
	{
		@Override
		public int compare(TongKuanProductInfo lhs, TongKuanProductInfo rhs) 
		{
			int lcount = 0;
			if( lhs != null && lhs.sales != 0 )
			{
				lcount = lhs.sales > 9999 ? 9999 : lhs.sales;
			}
			int rcount = 0;
			if( rhs != null && rhs.sales != 0 )
			{
				rcount = rhs.sales > 9999 ? 9999 : rhs.sales;
			}
			return rcount - lcount;
		}
	}
	
	/**
	 * Orders by price, lowest first. A null item or a null price counts as 0 and sorts to the
	 * front. A price parseFloat cannot read throws NumberFormatException, which ends the sort.
	 */
	private static class PriceComparator implements Comparator<TongKuanProductInfo>
	{

		@Override
		public int compare(TongKuanProductInfo lhs, TongKuanProductInfo rhs) 
		{
			float lprice = 0;
			if( lhs != null && lhs.price != null )
			{
				lprice = Float.parseFloat(lhs.price);
			}
			float rprice = 0;
			if( rhs != null && rhs.price != null )
			{
				rprice = Float.parseFloat(rhs.price);
			}
			
			return Float.compare(lprice, rprice);
		}
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TongKuanProductInfo info = null;
		// If the position is past the list's end, convertView is returned unchanged.
		if( mInfoList.size() > position )
		{
			info = mInfoList.get(position);
		}
		
		if( info != null )
		{
			// cells are reused from a pool of at most ten views
			TongkuanProductionCellView cell = null;
			// For example, position 13 uses slot 3, the same cell as position 3, and is rebound
			// through setInfo.
			int cellIndex = position % 10;
			if( mCellList.size() > cellIndex )
			{
				cell = mCellList.get(cellIndex);
			}
			if( cell == null )
			{
				cell = new TongkuanProductionCellView(mContext, mPageTag, mPageId, false);
				AbsListView.LayoutParams lp = 
						new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TongkuanProductionCellView.HEIGHT);
				cell.setLayoutParams(lp);
				cell.displaySeparator(true);
				// The pool is padded with nulls so set works on a fresh index. A first request for
				// position 5 with an empty pool adds six nulls and then fills slot 5.
				while( mCellList.size() <= cellIndex )
				{
					mCellList.add(null);
				}
				mCellList.set(cellIndex, cell);
			}
			
			cell.setInfo(info, false);
			convertView = cell;
		}
		
		return convertView;
	}

	@Override
	public int getCount() 
	{
		// Reports zero rows when the list is null or empty.
		int count = 0;
		if( mInfoList != null && !mInfoList.isEmpty() )
		{
			count = mInfoList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		Object item = null;
		if( mInfoList != null && mInfoList.size() > position )
		{
			item = mInfoList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) 
	{
		// Position is the id, so after a sort an id points to whichever product now sits at that
		// position.
		return position;
	}

}
