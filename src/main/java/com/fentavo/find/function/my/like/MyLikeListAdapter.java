/*
 * Feeds a waterfall list that mixes MyLikeCellView cards (type 2) and MyDapeiCellView cards (every
 * other type). The items are kept in display order in a list, with a map keyed by
 * "type_groupId_productId" to merge duplicates. Sizes are cached per position so each position is
 * measured once. Cells are pooled: getView returns the recycled cell to a cache and hands out a
 * cached or new one. The visible count changes only in the notify methods, which also tell the
 * Listener whether to show the empty header.
 */
package com.fentavo.find.function.my.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.fentavo.find.widget.pubuliu.NewWaterfallViewSize;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;

import java.util.HashMap;
import java.util.LinkedList;

public class MyLikeListAdapter extends TTSBaseAdapter {

	private Context mContext = null;
	private LinkedList<MyLikeInfo> mItemList = null;
	/**
	 * The same objects as mItemList, keyed for duplicate detection. Both structures must change
	 * together.
	 */
	private HashMap<String, MyLikeInfo> mItemMap = null;

	private String mPageTag = null;
	private int mPageId = 0;
	private String mUserId = null;

	/**
	 * The entries follow the positions in mItemList, so removing an item also removes its size at
	 * the same index.
	 */
	private LinkedList<NewWaterfallViewSize> mViewSizeList = null;

	/**
	 * Running lists hold cells currently handed out. Cached lists hold hidden, idle cells ready
	 * for reuse.
	 */
	private LinkedList<MyLikeCellView> mRunningLikeVewList = null;
	private LinkedList<MyLikeCellView> mCachedLikeViewList = null;

	private LinkedList<MyDapeiCellView> mRunningDapeiViewList = null;
	private LinkedList<MyDapeiCellView> mCachedDapeiViewList = null;

	private Listener mListener = null;

	/**
	 * getCount returns this value, so changes to the item list are not visible to the list view
	 * until a notify method runs.
	 */
	private int mItemCount = 0;

	public MyLikeListAdapter(Context context, String pageTag, int pageId) {
		mContext = context;

		mPageTag = pageTag;
		mPageId = pageId;

		mItemList = new LinkedList<MyLikeInfo>();
		mItemMap = new HashMap<String, MyLikeInfo>();

		mViewSizeList = new LinkedList<NewWaterfallViewSize>();

		mRunningLikeVewList = new LinkedList<MyLikeCellView>();
		mCachedLikeViewList = new LinkedList<MyLikeCellView>();

		mRunningDapeiViewList = new LinkedList<MyDapeiCellView>();
		mCachedDapeiViewList = new LinkedList<MyDapeiCellView>();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * The new id is pushed to every pooled cell. Cells created later receive it in getLikeCellView
	 * or getDapeiCellView.
	 */
	public void setUserId(String userId) {
		if (userId != null) {
			if (mUserId == null || !mUserId.equals(userId)) {
				mUserId = userId;

				for (MyLikeCellView view : mRunningLikeVewList) {
					view.setUserId(mUserId);
				}

				for (MyLikeCellView view : mCachedLikeViewList) {
					view.setUserId(mUserId);
				}

				for (MyDapeiCellView view : mRunningDapeiViewList) {
					view.setUserId(mUserId);
				}

				for (MyDapeiCellView view : mCachedDapeiViewList) {
					view.setUserId(mUserId);
				}
			}
		}
	}

	/**
	 * mContext becomes null here, so getView must not be called after destroy.
	 */
	public void destroy() {
		mContext = null;
		mListener = null;

		mItemList.clear();
		mItemMap.clear();
		mViewSizeList.clear();

		for (MyLikeCellView view : mRunningLikeVewList) {
			view.destroy();
		}
		mRunningLikeVewList.clear();

		for (MyLikeCellView view : mCachedLikeViewList) {
			view.destroy();
		}
		mCachedLikeViewList.clear();

		for (MyDapeiCellView view : mRunningDapeiViewList) {
			view.destroy();
		}
		mRunningDapeiViewList.clear();

		for (MyDapeiCellView view : mCachedDapeiViewList) {
			view.destroy();
		}
		mCachedDapeiViewList.clear();
	}

	/**
	 * This does not notify, so getCount keeps its old value until a notify method is called.
	 */
	public void clear() {
		mItemList.clear();
		mItemMap.clear();
		mViewSizeList.clear();
	}

	public void display() {
		for (MyLikeCellView view : mRunningLikeVewList) {
			view.display();
		}

		for (MyDapeiCellView view : mRunningDapeiViewList) {
			view.display();
		}
	}

	public void hide() {
		for (MyLikeCellView view : mRunningLikeVewList) {
			view.hide();
		}

		for (MyDapeiCellView view : mRunningDapeiViewList) {
			view.hide();
		}
	}

	/**
	 * Each incoming item is merged by key. For example, type 2, groupId 7 and productId "abc" give
	 * "2_7_abc". A key already present replaces the old object at the same index. A new key is
	 * appended. A null or empty list changes nothing and does not notify.
	 */
	public void updateInfoList(LinkedList<MyLikeInfo> list) {
		if (list != null && !list.isEmpty()) {
			String key = null;
			MyLikeInfo oldInfo = null;
			for (MyLikeInfo info : list) {
				key = info.type + "_" + info.groupId + "_" + info.productId;
				if (mItemMap.containsKey(key)) {
					oldInfo = mItemMap.get(key);
					// replace the existing entry in place so list and map stay in sync
					int index = mItemList.indexOf(oldInfo);
					if (index >= 0) {
						mItemList.set(index, info);
					} else {
						mItemList.add(info);
					}
					mItemMap.remove(key);
					mItemMap.put(key, info);
				} else {
					mItemMap.put(key, info);
					mItemList.add(info);
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * This returns 0 when the list is empty.
	 */
	public long getLastInfoUpdateTime() {
		long time = 0;

		if (mItemList != null && !mItemList.isEmpty()) {
			time = mItemList.getLast().updateTime;
		}

		return time;
	}

	/**
	 * The size entry at the removed index is dropped too. For example, deleting index 3 shifts the
	 * size of former index 4 to index 3.
	 */
	public void deleteInfo(MyLikeInfo info) {
		if (info != null && mItemList.contains(info)) {
			String key = info.type + "_" + info.groupId + "_" + info.productId;

			int index = mItemList.indexOf(info);
			mItemList.remove(info);
			if (index < mViewSizeList.size()) {
				mViewSizeList.remove(index);
			}
			mItemMap.remove(key);

			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// An empty list sets the count to 0 and asks the listener to show the header.
		if (mItemList != null && !mItemList.isEmpty()) {
			mItemCount = mItemList.size();

			if (mListener != null) {
				mListener.displayHeader(false);
			}
		} else {
			mItemCount = 0;
			if (mListener != null) {
				mListener.displayHeader(true);
			}
		}

		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		if (mItemList != null && !mItemList.isEmpty()) {
			mItemCount = mItemList.size();

			if (mListener != null) {
				mListener.displayHeader(false);
			}
		} else {
			mItemCount = 0;
			if (mListener != null) {
				mListener.displayHeader(true);
			}
		}

		// Unlike notifyDataSetChanged, this also drops every cached size, so each position is
		// measured again.
		mViewSizeList.clear();

		super.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	@Override
	public Object getItem(int position) {
		// This returns null when the list is empty. Otherwise LinkedList.get throws for a position
		// out of range.
		Object obj = null;

		if (mItemList != null && !mItemList.isEmpty()) {
			obj = mItemList.get(position);
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled cell other than a TextView is returned to the cache. The returned cell
		// always comes from the cache or is newly built.
		if (convertView != null) {
			if (!(convertView instanceof TextView)) {
				cacheView(convertView);
			}
		}

		MyLikeInfo info = mItemList.get(position);

		convertView = null;
		// Type 2 builds a like cell. Any other type builds a MyDapeiCellView.
		if (info.type == 2) {
			MyLikeCellView view = getLikeCellView();
			convertView = view;
			view.setInfo(info);
			setLayoutParams(view, position);
		} else {
			MyDapeiCellView view = getDapeiCellView();
			convertView = view;
			view.setInfo(info);
			setLayoutParams(view, position);
		}

		return convertView;
	}

	private void destroyView(View convertView) {
		if (convertView != null) {
			if (convertView instanceof MyLikeCellView) {
				MyLikeCellView view = (MyLikeCellView) convertView;
				view.destroy();
			}

			if (convertView instanceof MyDapeiCellView) {
				MyDapeiCellView view = (MyDapeiCellView) convertView;
				view.destroy();
			}
		}
	}

	/**
	 * A position with a cached size reuses it. Otherwise the list is padded with new size objects
	 * up to the position, and only the entry at that position is measured. For example, with 3
	 * sizes and position 5, entries 3, 4 and 5 are added and only entry 5 gets a measured height.
	 */
	private void setLayoutParams(NewWaterfallCellView view, int position) {
		NewWaterfallViewSize size = null;
		if (mViewSizeList.size() > position) {
			size = mViewSizeList.get(position);
		} else {
			while (position >= mViewSizeList.size()) {
				NewWaterfallViewSize newSize = new NewWaterfallViewSize();
				mViewSizeList.add(newSize);
			}
			size = mViewSizeList.get(position);
			size.mHeight = view.measureView();
		}

		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
				size.mWidth, size.mHeight);
		view.setLayoutParams(lp);
	}

	/**
	 * The cell is hidden first so its image is released. It then moves from the running list to
	 * the cached list, and the contains checks prevent duplicate entries.
	 */
	private void cacheView(View convertView) {
		if (convertView != null) {
			if (convertView instanceof MyLikeCellView) {
				MyLikeCellView view = (MyLikeCellView) convertView;
				view.hide();

				if (mRunningLikeVewList.contains(view)) {
					mRunningLikeVewList.remove(view);
				}

				if (!mCachedLikeViewList.contains(view)) {
					mCachedLikeViewList.addLast(view);
				}
			}

			if (convertView instanceof MyDapeiCellView) {
				MyDapeiCellView view = (MyDapeiCellView) convertView;
				view.hide();

				if (mRunningDapeiViewList.contains(view)) {
					mRunningDapeiViewList.remove(view);
				}

				if (!mCachedDapeiViewList.contains(view)) {
					mCachedDapeiViewList.addLast(view);
				}
			}
		}
	}

	/**
	 * Cached cells are reused last-in, first-out. Only new cells need setUserId here, because
	 * setUserId on the adapter already updates pooled ones.
	 */
	private MyLikeCellView getLikeCellView() {
		MyLikeCellView view = null;

		if (mCachedLikeViewList.isEmpty()) {
			view = new MyLikeCellView(mContext, mPageTag, mPageId);
			view.setUserId(mUserId);
		} else {
			view = mCachedLikeViewList.removeLast();
		}

		if (!mRunningLikeVewList.contains(view)) {
			mRunningLikeVewList.add(view);
		}

		return view;
	}

	private MyDapeiCellView getDapeiCellView() {
		MyDapeiCellView view = null;

		if (mCachedDapeiViewList.isEmpty()) {
			view = new MyDapeiCellView(mContext, mPageTag, mPageId);
			view.setUserId(mUserId);
		} else {
			view = mCachedDapeiViewList.removeLast();
		}

		if (!mRunningDapeiViewList.contains(view)) {
			mRunningDapeiViewList.add(view);
		}

		return view;
	}

	public interface Listener {

		public void displayHeader(boolean display);
	}
}
