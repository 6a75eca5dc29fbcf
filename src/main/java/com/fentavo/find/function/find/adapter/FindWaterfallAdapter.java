/*
 * Binds EveryoneFindInfo records to FindWaterfallCellView cells in a waterfall list, sizing each
 * cell from a per-position cache of measured heights. updateInfoList appends records and
 * clearInfoList empties them, while getLastInfoUpdateTime reads the requestTime of the newest
 * record. getView rebinds a cell only when it moves to a new position, tracked through the cell's
 * cachedviewPosition. Every cell the adapter creates is kept in mViewList so display, hide and
 * destroy can reach it.
 */
package com.fentavo.find.function.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.find.FindWaterfallCellView;
import com.fentavo.find.function.find.info.EveryoneFindInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.fentavo.find.widget.pubuliu.NewWaterfallViewSize;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;

import java.util.LinkedList;

public class FindWaterfallAdapter extends TTSBaseAdapter {

	private Context mContext = null;
	/**
	 * Measured size per list position; an entry with width 0 has not been measured yet.
	 */
	private LinkedList<NewWaterfallViewSize> mSizeList = null;
	/**
	 * Every cell created by getView, whether or not it is on screen.
	 */
	private LinkedList<FindWaterfallCellView> mViewList = null;

	private LinkedList<EveryoneFindInfo> mAiGuangInfoList = null;

	public FindWaterfallAdapter(Context context) {
		mContext = context;

		mSizeList = new LinkedList<NewWaterfallViewSize>();

		mViewList = new LinkedList<FindWaterfallCellView>();

		mAiGuangInfoList = new LinkedList<EveryoneFindInfo>();
	}

	public void destroy() {
		mContext = null;

		for (FindWaterfallCellView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
	}

	@Override
	public void notifyDataSetInvalidated() {
		// Dropping the size cache makes each position be measured again on its next bind.
		mSizeList.clear();
		super.notifyDataSetInvalidated();
	}

	public void display() {
		for (FindWaterfallCellView view : mViewList) {
			view.display();
		}
	}

	public void hide() {
		for (FindWaterfallCellView view : mViewList) {
			view.hide();
		}
	}

	public void clearInfoList() {
		if (mAiGuangInfoList != null && !mAiGuangInfoList.isEmpty()) {
			mAiGuangInfoList.clear();
		}

		for (FindWaterfallCellView view : mViewList) {
			// Setting -1, a position no row has, forces each cell to rebind on its next getView.
			view.cachedviewPosition = -1;
		}
	}

	public void updateInfoList(LinkedList<EveryoneFindInfo> list) {
		mAiGuangInfoList.addAll(list);
	}

	public long getLastInfoUpdateTime() {
		long time = 0;

		// Returns 0 when there are no records or the last one is null.
		if (mAiGuangInfoList != null && !mAiGuangInfoList.isEmpty()) {
			EveryoneFindInfo everyoneFindInfo = mAiGuangInfoList.get(mAiGuangInfoList
					.size() - 1);

			if (everyoneFindInfo != null) {
				time = everyoneFindInfo.requestTime;
			}
		}

		return time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindWaterfallCellView view;

		if (convertView != null) {
			view = (FindWaterfallCellView) convertView;

			if (view.cachedviewPosition != position) {
				// A recycled cell moving to another row is hidden before it takes the new record.
				view.hide();
			}

		} else {
			view = new FindWaterfallCellView(mContext);
			mViewList.add(view);
			// Each new cell records its creating position modulo 20; position 23 gives 3.
			int index = position % 20;
			view.cachedViewIndex = index;
		}

		if (view.cachedviewPosition != position) {
			// The record is bound before setLayoutParams so that measureView measures the new
			// content.
			view.setInfo(getItem(position));

			setLayoutParams(view, position);

			view.display();
		}

		view.cachedviewPosition = position;

		return view;
	}

	/**
	 * A cached size is reused without measuring again. Otherwise the list grows with empty sizes
	 * until position is a valid index, and only that entry is measured; an empty size (width 0)
	 * left for a skipped position is measured when that position is bound.
	 */
	private void setLayoutParams(NewWaterfallCellView view, int position) {
		NewWaterfallViewSize size;
		if (mSizeList.size() > position && mSizeList.get(position).mWidth != 0) {
			size = mSizeList.get(position);

		} else {
			// For example, position 5 with 3 cached sizes appends entries 3, 4 and 5.
			while (position >= mSizeList.size()) {
				NewWaterfallViewSize tempSize = new NewWaterfallViewSize();
				mSizeList.add(tempSize);
			}

			int viewHeight = view.measureView();
			size = mSizeList.get(position);
			// Width is always the fixed cell width; only the height comes from measuring.
			size.mWidth = PxTools.WATER_FALL_CELL_WIDTH;
			size.mHeight = viewHeight;
		}

		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(size.mWidth, size.mHeight);
		view.setLayoutParams(lp);
	}

	@Override
	public int getCount() {
		return (mAiGuangInfoList == null || mAiGuangInfoList.isEmpty()) ? 0
				: mAiGuangInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		return (mAiGuangInfoList == null || mAiGuangInfoList.isEmpty()) ? null
				: mAiGuangInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
