/*
 * Flattens a list of groups, each holding its own job list, into list rows, where row positions
 * run through each group's jobs in order. getItem, isFirstItem, getListInfo and getJobInfo all map
 * a position back by walking the groups and subtracting each group's size. mItemCount caches the
 * total job count and is recomputed whenever either overridden notify method runs; while it is
 * zero a single placeholder text row is shown. Every row view that getView creates is kept in
 * mViewList, so display, hide, setUserId and destroy can be forwarded to each of them.
 */
package com.fentavo.find.function.my.answer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.function.my.info.MyFindListInfo;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class MyAnswerAdapter extends TTSBaseAdapter {

	private Context mContext = null;
	
	private String mUserId = null;
	
	private LinkedList<MyFindListInfo> mInfoList = null;
	/**
	 * Holds every row view created in getView; a recycled view is not added again, so each view
	 * appears once.
	 */
	private LinkedList<MyAnswerJobView> mViewList = null;
	private TextView mNoFindView = null;
	/**
	 * Sum of all groups' job counts, refreshed only by the overridden notify methods, so any
	 * change to mInfoList must be followed by one of them.
	 */
	private int mItemCount = 0;
	
	private boolean mMyPage = false;
	
	public MyAnswerAdapter(Context context) {
		mContext = context;
		
		mInfoList = new LinkedList<MyFindListInfo>();
		mViewList = new LinkedList<MyAnswerJobView>();
	}
	
	public void setMyPage(boolean isMyPage) {
		mMyPage = isMyPage;
	}
	
	public void setUserId(String userId) {
		if (null != userId) {
			// A null id is ignored, and the existing row views are updated only when the id really
			// changes.
			if (null == mUserId || !mUserId.equals(userId)) {
				mUserId = userId;
				
				if (null != mViewList) {
					for (MyAnswerJobView view : mViewList) {
						view.setUserId(mUserId);
					}
				}
			}
		}
	}
	
	/**
	 * Destroys every created row view and empties both lists and the count.
	 */
	public void destroy() {
		mContext = null;
		
		mInfoList.clear();
		
		for (MyAnswerJobView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
		
		mItemCount = 0;
	}
	
	public void display() {
		for (MyAnswerJobView view : mViewList) {
			view.display();
		}
	}
	
	public void hide() {
		for (MyAnswerJobView view : mViewList) {
			view.hide();
		}
	}
	
	public void clear() {
		mInfoList.clear();
		
		mItemCount = 0;
		
		notifyDataSetInvalidated();
	}
	
	public void changeUserId(String userId) {
		// Unlike setUserId, this does not pass the new id on to the row views.
		if (!mUserId.equals(userId)) {
			mUserId = userId;
		}
	}
	
	public void deleteInfo(MyFindJobInfo listInfo) {
		for (MyFindListInfo info : mInfoList) {
			LinkedList<MyFindJobInfo> list = info.jobList;
			if (null != list) {
				// contains and remove match by equals, and only the first group holding the job is
				// changed.
				if (list.contains(listInfo)) {
					list.remove(listInfo);
					if (list.size() == 0) {
						// A group whose job list becomes empty is dropped; the break below ends
						// the loop right after this removal, so iteration never continues over the
						// modified list.
						mInfoList.remove(info);
					}
					// notifyDataSetChanged recounts all jobs immediately afterwards, so mItemCount
					// ends up as the recomputed total.
					mItemCount--;
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	public void updateInfoList(List<MyFindListInfo> list) {
		if (null == list || list.isEmpty()) {
			return;
		}
		
		// The group count before merging decides the kind of notification: an empty list before
		// means a full invalidate, otherwise a change.
		int count = mInfoList.size();

		MyFindListInfo.updateList(list, mInfoList);
		
		if (count == 0) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// Same recount as notifyDataSetChanged; a null job list counts as zero.
		int count = 0;
		for (MyFindListInfo info : mInfoList) {
			if (info.jobList != null) {
				count += info.jobList.size();
			}
		}
		
		mItemCount = count;
		
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public void notifyDataSetChanged() {
		int count = 0;
		for (MyFindListInfo info : mInfoList) {
			if (info.jobList != null) {
				count += info.jobList.size();
			}
		}
		
		mItemCount = count;
		
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		//// with no items, one row is kept for the placeholder text
		if (mItemCount == 0) {
			return 1;
		} else {
			return mItemCount;
		}
	}

	@Override
	public Object getItem(int position) {
		// Example with groups of 3 and 2 jobs at position 4: 4 < 3 fails, so position becomes 1,
		// then 1 < 2 returns the second group's job at index 1. Positions past the end, including
		// the placeholder row, give null.
		for (MyFindListInfo info : mInfoList) {
			LinkedList<MyFindJobInfo> list = info.jobList;
			int size = 0;
			if (null != list) {
				size = list.size();
			}
			if (position < size) {
				return list.get(position);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The placeholder row ignores convertView.
		if (mItemCount == 0) {
			//// position == 0
			view = getNoFindView();
		} else {
			MyAnswerJobView jobView = null;
			// Only a MyAnswerJobView is reused; any other recycled view, such as the placeholder,
			// is replaced by a new row view.
			if (convertView != null && convertView instanceof MyAnswerJobView) {
				jobView = (MyAnswerJobView)convertView;
				view = jobView;
			} else {
				jobView = new MyAnswerJobView(mContext);
				view = jobView;
				
				jobView.setUserId(mUserId);
				
				mViewList.add(jobView);
			}
			
			// setFirstItem runs before setInfo so that the date label visibility it sets can then
			// be overridden by setInfo.
			jobView.setFirstItem(isFirstItem(position));
			jobView.setInfo(getListInfo(position), getJobInfo(position));
		}
		
		return view;
	}
	
	/**
	 * True when the position is index 0 of some group. With groups of 3 and 2 jobs, position 3 is
	 * not 0 for the first group; it becomes 0 after subtracting 3, so the second group matches and
	 * the result is true.
	 */
	private boolean isFirstItem(int position) {
		for (MyFindListInfo info : mInfoList) {
			LinkedList<MyFindJobInfo> list = info.jobList;
			if (position == 0) {
				return true;
			}
			//// if current position not match, minus the position and continue
			int size = 0;
			if (null != list) {
				size = list.size();
			}
			position -= size;
		}
		return false;
	}
	
	private MyFindListInfo getListInfo(int position) {
		for (MyFindListInfo info : mInfoList) {
			LinkedList<MyFindJobInfo> list = info.jobList;
			int size = 0;
			if (null != list) {
				size = list.size();
			}
			if (position < size) {
				return info;
			}
			//// if current position not match, minus the position and continue
			position -= size;
		}
		return null;
	}
	
	private MyFindJobInfo getJobInfo(int position) {
		for (MyFindListInfo info : mInfoList) {
			LinkedList<MyFindJobInfo> list = info.jobList;
			int size = 0;
			if (null != list) {
				size = list.size();
			}
			if (position < size) {
				//// if current position matched in the index
				return list.get(position);
			}
			//// if current position not match, minus the position and continue
			position -= size;
		}
		return null;
	}
	
	private View getNoFindView() {
		// Built once and cached, so the text chosen from mMyPage is fixed by whatever mMyPage held
		// on the first empty display.
		if (null != mNoFindView) {
			return mNoFindView;
		}
		
		int px146 = SystemTools.getInstance().changePixels(146);
		int px28 = SystemTools.getInstance().changePixels(28);
		mNoFindView = new TextView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px146);
		mNoFindView.setLayoutParams(lp);
		if (mMyPage) {
			mNoFindView.setText("成为找物达人，帮助小伙伴们找同款");
		} else {
			mNoFindView.setText("还没回答过呢");
		}
		mNoFindView.setTextColor(Color.BLACK);
		mNoFindView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mNoFindView.setIncludeFontPadding(false);
		mNoFindView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		
		return mNoFindView;
	}
}
