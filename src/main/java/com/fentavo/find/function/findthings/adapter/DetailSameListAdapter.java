/*
 * Adapts a list of FindDetailThirdFloorInfo products into rows, with one SameResultView per
 * position. Each row view is created once, cached in viewMap under its position and rebound with
 * setData on every getView. setProductsList swaps the backing list and refreshes, and destroy
 * releases the cached views.
 */
package com.fentavo.find.function.findthings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.function.findthings.detail.itemview.SameResultView;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class DetailSameListAdapter extends TTSBaseAdapter {
    
    private Context mContext;
    
    private List <FindDetailThirdFloorInfo> mProductsList;
    
    /**
     * Passed unchanged to each SameResultView this adapter creates.
     */
    private int owner = 0;
    
    /**
     * Position-to-view cache; getView adds entries and nothing here removes them, so a position
     * keeps the same view object across list changes.
     */
    private HashMap <Integer, SameResultView> viewMap;
    
    public DetailSameListAdapter(final Context context, final int owner) {
        mContext = context;
        this.owner = owner;
        viewMap = new HashMap <Integer, SameResultView>();
    }
    
    @Override
	public int getCount() {
        // A null or empty list both give zero rows, so getView is not reached before
        // setProductsList supplies items.
        if (mProductsList == null || mProductsList.isEmpty()) {
			return 0;
		}
        return mProductsList.size();
    }
    
    @Override
	public Object getItem(final int position) {
        if (mProductsList == null || mProductsList.isEmpty()) {
			return null;
		}
        return mProductsList.get(position);
    }
    
    @Override
	public long getItemId(final int position) {
        return position;
    }
    
    @Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
        
        // convertView is not reused. A view is built and kept in viewMap whenever viewMap holds
        // nothing for the position, and is bound from mProductsList on every call.
        SameResultView view = viewMap.get(position);
        if (view == null) {
        	view = new SameResultView(mContext, owner);
        	viewMap.put(position, view);
       }
        view.setData(mProductsList.get(position), position);
        
        return view;
    }
    
    /**
     * Keeps the caller's list reference itself, not a copy.
     */
    public void setProductsList(final List <FindDetailThirdFloorInfo> productsList) {
        mProductsList = productsList;
        notifyDataSetChanged();
    }
    
    /**
     * Calls destroy on each cached view; the map entries stay in place afterwards.
     */
    public void destroy() {
    	Iterator <Integer> it = viewMap.keySet().iterator();
        while (it.hasNext()) {
        	int idx = it.next();
        	viewMap.get(idx).destroy();
        }
    }
}
