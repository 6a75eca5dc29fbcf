/*
 * Adapts a flat list of recommended-product records to list rows that show three records each,
 * drawn by TuijianProductionCellView. getCount rounds the record count up to whole rows, and
 * getView hands each row the records at position*3 to position*3+2. Each cell getView creates is
 * also kept in mCellList, so destroy can release every cell and clear its context reference.
 */
package com.fentavo.find.function.bijia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;

public class TuijianProductionListAdapter extends TTSBaseAdapter {

    private Context mContext = null;

    private ArrayList<TuijianProductionInfo> mInfoList = null;
    
    private ArrayList<TuijianProductionCellView> mCellList = null;
    
    private String mPageTag = null;
    
    private int mPageId = 0;

    public TuijianProductionListAdapter(Context content, String pageTag, int pageId) {
        mContext = content;

        mInfoList = new ArrayList<TuijianProductionInfo>();
        
        mCellList = new ArrayList<TuijianProductionCellView>();
        
        mPageTag = pageTag;
        mPageId = pageId;
    }

    /**
     * Calls destroy on every cell this adapter created, including cells still attached to the
     * list, then empties the pool.
     */
    public void destroy() {
        mContext = null;
        
        for (TuijianProductionCellView cell : mCellList) {
            cell.destroy();
        }
        mCellList.clear();
    }

    /**
     * A null or empty list is ignored, so the records already shown stay. Any other list is kept
     * by reference and the list is told to redraw.
     */
    public void setInfoList(ArrayList<TuijianProductionInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            mInfoList = infoList;
            notifyDataSetChanged();
        }
    }

    public ArrayList<TuijianProductionInfo> getInfoList() {
        return mInfoList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // Record indexes covered by this row: row 2, for example, covers records 6, 7 and 8.
        int info_pos_0 = position * 3;
        int info_pos_1 = position * 3 + 1;
        int info_pos_2 = position * 3 + 2;

        // A slot whose index is at or past the end of the list stays null. With 7 records, row 2
        // gets record 6 and two nulls.
        TuijianProductionInfo info0 = null;
        if (mInfoList.size() > info_pos_0) {
            info0 = mInfoList.get(info_pos_0);
        }

        TuijianProductionInfo info1 = null;
        if (mInfoList.size() > info_pos_1) {
            info1 = mInfoList.get(info_pos_1);
        }

        TuijianProductionInfo info2 = null;
        if (mInfoList.size() > info_pos_2) {
            info2 = mInfoList.get(info_pos_2);
        }
        
        TuijianProductionCellView cell = null;
        // A recycled convertView is reused. Otherwise a new cell is created and kept in the pool
        // so that destroy can release it.
        if (convertView instanceof TuijianProductionCellView) {
            cell = (TuijianProductionCellView) convertView;
        }
        if (cell == null) {
            cell = new TuijianProductionCellView(mContext, mPageTag, mPageId);
            mCellList.add(cell);
        }
        cell.setInfo(info0, info1, info2);
        
        return cell;
    }

    @Override
    public int getCount() {
        // Ceiling division by three: 7 records give 7/3+1 = 3 rows and 6 records give 2 rows. A
        // null list gives 0 rows.
        int count = 0;
        if (mInfoList != null) {
            count = mInfoList.size();
            if (count % 3 != 0) {
                count = count / 3 + 1;
            } else {
                count = count / 3;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat record list directly by position, not by the three-per-row grouping
        // that getView uses. An out-of-range position yields null.
        Object item = null;

        if (mInfoList != null && mInfoList.size() > position) {
            item = mInfoList.get(position);
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
