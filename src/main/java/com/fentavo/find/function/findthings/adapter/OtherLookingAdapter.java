/*
 * Adapts a list of OtherLookingResultInfo into rows, with one OtherLookingAdapterView per
 * position, created once, cached in viewMap and rebound on every getView. setResultList replaces
 * the list and refreshes, and destroy releases and forgets every cached view.
 */
package com.fentavo.find.function.findthings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.findthings.detail.OtherLookingAdapterView;
import com.fentavo.find.function.myfind.info.OtherLookingResultInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class OtherLookingAdapter extends TTSBaseAdapter {

	private Context mContext = null;

	private List<OtherLookingResultInfo> resultList = null;

	private HashMap<Integer, OtherLookingAdapterView> viewMap;

	public OtherLookingAdapter(final Context context) {
		mContext = context;
		viewMap = new HashMap<Integer, OtherLookingAdapterView>();
	}

	@Override
	public int getCount() {
		return resultList != null && !resultList.isEmpty() ? resultList.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return resultList != null && !resultList.isEmpty() ? resultList.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0, so row ids do not distinguish items.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		// convertView is ignored; the position-keyed cache supplies the view instead.
		OtherLookingAdapterView view = viewMap.get(position);

		if (view == null) {
			view = new OtherLookingAdapterView(mContext);
			viewMap.put(position, view);
		}

		view.setData(resultList.get(position));

		return view;
	}

	/**
	 * Stores the given list reference; a null or empty list gives zero rows.
	 */
	public void setResultList(final List<OtherLookingResultInfo> list) {

		resultList = list;

		notifyDataSetChanged();
	}

	public void destroy() {
		Iterator<Integer> it = viewMap.keySet().iterator();
		while (it.hasNext()) {
			int idx = (int) it.next();
			OtherLookingAdapterView view = viewMap.get(idx);
			if (view != null) {
				view.destroy();
			}
		}
		// Clearing the map means a later getView builds fresh views.
		viewMap.clear();

	}

}
