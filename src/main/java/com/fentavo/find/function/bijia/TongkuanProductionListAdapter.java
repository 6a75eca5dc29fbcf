/*
 * Backs a list of same-style products. It holds the product list and hands out
 * TongkuanProductionCellView rows from a pool of ten, keyed by position modulo 10. It re-sorts the
 * list in place by price, sales or credit grade and refreshes the list after each change.
 * setInfoList must run before sorting has anything to order, and destroy releases every pooled
 * row.
 */
package com.fentavo.find.function.bijia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TongkuanProductionListAdapter extends TTSBaseAdapter {

    private Context mContext;
    private ArrayList<TongkuanProductionInfo> mInfoList = null;
    /**
     * Pool of up to ten rows indexed by position % 10; slots start as null and are filled on first
     * use.
     */
    private ArrayList<TongkuanProductionCellView> mCellList = null;
    private PriceComparator mPriceComparator = new PriceComparator();
    private SellCountComparator mSellCountComparator = new SellCountComparator();
    private TrustComparator mTrustComparator = new TrustComparator();
    private String mPageTag = null;
    private int mPageId = 0;

    public TongkuanProductionListAdapter(Context context, String pageTag, int pageId) {
        this.mContext = context;
        mInfoList = new ArrayList<TongkuanProductionInfo>();
        mCellList = new ArrayList<TongkuanProductionCellView>();
        mPageTag = pageTag;
        mPageId = pageId;
    }

    /**
     * Clears the context, so getView must not be called after this.
     */
    public void destroy() {
        mContext = null;
        for (TongkuanProductionCellView cell : mCellList) {
            if (cell != null) {
                cell.destroy();
            }
        }
        mCellList.clear();
    }

    /**
     * A null or empty list is ignored and the current rows stay; otherwise the caller's own list
     * object is kept, so later sorts reorder that same list.
     */
    public void setInfoList(ArrayList<TongkuanProductionInfo> list) {
        if (list != null && !list.isEmpty()) {
            mInfoList = list;
            notifyDataSetChanged();
        }
    }

    public ArrayList<TongkuanProductionInfo> getInfoList() {
        return mInfoList;
    }

    /**
     * Ascending price; the list refreshes after sorting.
     */
    public void orderByPrice() {
        Collections.sort(mInfoList, mPriceComparator);
        notifyDataSetChanged();
    }

    /**
     * Highest sales first.
     */
    public void orderBySellCount() {
        Collections.sort(mInfoList, mSellCountComparator);
        notifyDataSetChanged();
    }

    /**
     * Highest creditGrade first.
     */
    public void orderByTrust() {
        Collections.sort(mInfoList, mTrustComparator);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TongkuanProductionInfo info = null;
        // Positions past the end yield no info, and convertView is then returned unchanged.
        if (mInfoList.size() > position) {
            info = mInfoList.get(position);
        }

        // 10个cell重复使用，避免频繁new
        boolean source = false;
        if (info != null) {
            TongkuanProductionCellView cell = null;
            // Example: position 13 uses slot 3, the same row object as positions 3 and 23, which
            // setInfo refills each time.
            int cellIndex = position % 10;
            if (mCellList.size() > cellIndex) {
                cell = mCellList.get(cellIndex);
            }
            if (cell == null) {
                // source is false here, so every row reports buytype 2 and no taobao icon is
                // shown.
                cell = new TongkuanProductionCellView(mContext, mPageTag, mPageId, source);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TongkuanProductionCellView.HEIGHT);
                cell.setLayoutParams(lp);
                cell.displaySeparator(true);
                // Pads the pool with nulls so set works for any slot; reaching slot 5 first on an
                // empty pool adds six nulls, then fills index 5.
                while (mCellList.size() <= cellIndex) {
                    mCellList.add(null);
                }
                mCellList.set(cellIndex, cell);
            }
            cell.setInfo(info, source);
            convertView = cell;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mInfoList != null && !mInfoList.isEmpty()) {
            count = mInfoList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (mInfoList != null) {
            if (mInfoList.size() > position) {
                item = mInfoList.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class PriceComparator implements Comparator<TongkuanProductionInfo> {
        @Override
        public int compare(TongkuanProductionInfo lhs, TongkuanProductionInfo rhs) {
            // A null product or price counts as 0; otherwise the price is parsed as a float.
            float lprice = 0;
            if (lhs != null) {
                if (lhs.price != null) {
                    lprice = Float.parseFloat(lhs.price);
                }
            }
            float rprice = 0;
            if (rhs != null) {
                if (rhs.price != null) {
                    rprice = Float.parseFloat(rhs.price);
                }
            }
            return Float.compare(lprice, rprice);
        }
    }

    private static class SellCountComparator implements Comparator<TongkuanProductionInfo> {
        @Override
        public int compare(TongkuanProductionInfo lhs, TongkuanProductionInfo rhs) {
            int lcount = 0;
            if ((lhs != null) && (lhs.sales != null)) {
                // "9999+" is taken as 9999 so it sorts among plain numbers; other values must
                // parse as integers.
                if (lhs.sales.equals("9999+")) {
                    lcount = 9999;
                } else {
                    lcount = Integer.parseInt(lhs.sales);
                }
            }
            int rcount = 0;
            if ((rhs != null) && (rhs.sales != null)) {
                if (rhs.sales.equals("9999+")) {
                    rcount = 9999;
                } else {
                    rcount = Integer.parseInt(rhs.sales);
                }
            }
            // Subtracting left from right gives descending order.
            return rcount - lcount;
        }
    }

    private static class TrustComparator implements Comparator<TongkuanProductionInfo> {
        @Override
        public int compare(TongkuanProductionInfo lhs, TongkuanProductionInfo rhs) {
            // Reads creditGrade directly, so both products must be non-null here.
            int lcount = lhs.creditGrade;
            int rcount = rhs.creditGrade;
            return rcount - lcount;
        }
    }
}
