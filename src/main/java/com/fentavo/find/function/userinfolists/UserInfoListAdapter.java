/*
 * Keeps user rows in mList and renders them with UserInfoListView cells that it caches itself in
 * up to 20 slots keyed by position % 20, ignoring recycled convertViews. display, hide and destroy
 * fan out to every cached cell, and addItem and clear each call notifyDataSetChanged so the list
 * redraws.
 */
package com.fentavo.find.function.userinfolists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListAdapter extends TTSBaseAdapter {
    private Context mContext = null;
    private ArrayList<UserAttFaFavListUsers> mList = null;
    private ArrayList<UserInfoListView> mUserAttFaFavListInfoList;
    
    private int comeSource = 0;

    /**
     * Makes repeated display() calls forward only once, until hide() resets it.
     */
    private boolean isDisplaying = false;

    public UserInfoListAdapter(Context context, int _comeSource) {
        mContext = context;
        mList = new ArrayList<UserAttFaFavListUsers>();
        mUserAttFaFavListInfoList = new ArrayList<UserInfoListView>();
        comeSource = _comeSource;
    }
    
    /**
     * Cells are destroyed and the cache emptied, but mList keeps its rows.
     */
    public void destroy() {
        mContext = null;
        
        for (UserInfoListView cell : mUserAttFaFavListInfoList) {
            if (cell != null) {
                cell.destroy();
            }
        }
        mUserAttFaFavListInfoList.clear();
    }
    
    public void display() {
        if (!isDisplaying) {
            for (UserInfoListView cell : mUserAttFaFavListInfoList) {
                if (cell != null) {
                    cell.display();
                }
            }
            isDisplaying = true;
        }
    }
    
    public void hide() {
        for (UserInfoListView cell : mUserAttFaFavListInfoList) {
            if (cell != null) {
                cell.hide();
            }
        }
        isDisplaying = false;
    }
    
    public void clear() {

        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a next page extends the list; callers clear first when
     * loading a fresh first page.
     */
    public void addItem(List<UserAttFaFavListUsers> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
        
    @Override
    public int getCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (mList != null) {
            if (mList.size() > position) {
                item = mList.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserAttFaFavListUsers info = null;
        if (mList.size() > position) {
            info = mList.get(position);
        }
        // For a position past the end of mList, the incoming convertView is returned unchanged,
        // possibly null.
        if (info != null) {
            UserInfoListView cell = null;

            // Positions 5, 25 and 45 share slot 5, so at most 20 cells are ever created, and each
            // one is rebound with setProductInfo when reused.
            int cellIndex = position % 20;

            if (mUserAttFaFavListInfoList.size() > cellIndex) {
                cell = mUserAttFaFavListInfoList.get(cellIndex);
            }

            if (cell == null) {
            	cell = new UserInfoListView(mContext, comeSource);
                cell.setUI();
                // Pads with nulls so that set() is in range: on an empty cache, position 7 adds
                // eight nulls and then fills slot 7.
                while (mUserAttFaFavListInfoList.size() <= cellIndex) {
                    mUserAttFaFavListInfoList.add(null);
                }
                mUserAttFaFavListInfoList.set(cellIndex, cell);
            }
            cell.setProductInfo(info);
            convertView = cell;
        }

        return convertView;
    }
}
