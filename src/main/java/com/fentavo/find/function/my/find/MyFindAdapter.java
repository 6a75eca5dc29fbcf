/*
 * Flattens a list of dated groups, each holding jobs, into one list-view row per job, and shows a
 * single placeholder row when there are no jobs. mItemCount caches the total job count, and both
 * notify overrides recompute it, so any change to mInfoList must end in one of them. Every row
 * view the adapter creates is kept in mViewList, so display, hide, destroy and user-id changes
 * reach all rows at once. Position lookups walk the groups and subtract each group's size until
 * the position falls inside one.
 */
package com.fentavo.find.function.my.find;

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

/** 我的找 adapter */
public class MyFindAdapter extends TTSBaseAdapter {
	/** 上下文 */
	private Context mContext = null;
	/** 用户id */
	private String mUserId = null;
	/** 找列表 */
	private LinkedList<MyFindListInfo> mInfoList = null;
	/** 布局列表 */
	private LinkedList<MyFindJobView> mViewList = null;
	/** 没有任务时显示的view */
	private TextView mNoFindView = null;
	/** list-view item的总数 */
	private int mItemCount = 0;
	
	/** 构造函数 */
	public MyFindAdapter(Context context) {
		mContext = context;
		mInfoList = new LinkedList<MyFindListInfo>();
		mViewList = new LinkedList<MyFindJobView>();
	}
	
	public void setUserId(String userId) {
		// A null or unchanged id is ignored; otherwise the new id is pushed to every row created
		// so far.
		if(userId != null && (mUserId == null || !mUserId.equals(userId))) {
			mUserId = userId;
			if(mViewList != null) {
				for(MyFindJobView view : mViewList) {
					view.setUserId(mUserId);
				}
			}
		}
	}
	
	/** 销毁所有的view */
	public void destroy() {
		// Only views and the count are dropped and mInfoList is kept; rows created after this
		// would get a null context.
		mContext = null;
		for(MyFindJobView view : mViewList) {
			view.destroy();
		}
		mViewList.clear();
		mItemCount = 0;
	}
	
	/** 呈现所有view */
	public void display(){
		for(MyFindJobView view : mViewList) {
			view.display();
		}
	}
	
	/** 隐藏所有view */
	public void hide(){
		for(MyFindJobView view : mViewList) {
			view.hide();
		}
	}
	
	/** 清空数据 */
	public void clear() {
		// notifyDataSetInvalidated recounts to zero here, so the list falls back to the
		// placeholder row.
		mInfoList.clear();
		mItemCount = 0;
		notifyDataSetInvalidated();
	}
	
	/** 切换用户id */
	public void changeUserId(String userId) {
		// Unlike setUserId, this also accepts null and passes it to every row.
		if(mUserId == null || !mUserId.equals(userId)) {
			mUserId = userId;
			for(MyFindJobView view : mViewList) {
				view.setUserId(mUserId);
			}
		}
	}
	
	/** 删除找列表的某一项 */
	public void deleteInfo(MyFindJobInfo listInfo) {
		if(listInfo != null) {
			// Only the first group holding the job loses it, and a group left empty is removed as
			// well; the loop breaks right after that change.
			for(MyFindListInfo info : mInfoList){
				LinkedList<MyFindJobInfo> list = info.jobList;
				if(list != null && list.contains(listInfo)) {
					list.remove(listInfo);
					if(list.size() == 0) {
						mInfoList.remove(info);
					}
					// This decrement is overwritten by notifyDataSetChanged, which recounts from
					// the groups.
					mItemCount--;
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	public void updateInfoList(List<MyFindListInfo> list) {
		if(list != null && !list.isEmpty()) {
			// Merging into mInfoList is done by MyFindListInfo.updateList. Going from no groups to
			// some invalidates the list, otherwise only a change is signalled; null or empty input
			// does nothing.
			int count = mInfoList.size();
			MyFindListInfo.updateList(list, mInfoList);
			if(count == 0) {
				notifyDataSetInvalidated();
			}else {
				notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// Counts jobs across all groups and skips groups whose jobList is null, so groups of 2 and
		// 3 jobs give 5.
		int count = 0;
		for(MyFindListInfo info : mInfoList){
			if(info.jobList != null) {
				count += info.jobList.size();
			}
		}
		mItemCount = count;
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The same recount is done before the base call, so getCount is current when the list asks
		// again.
		int count = 0;
		for(MyFindListInfo info : mInfoList){
			if(info.jobList != null) {
				count += info.jobList.size();
			}
		}
		mItemCount = count;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero jobs still gives one row, the placeholder from getNoFindView.
		return (mItemCount == 0) ? 1 : mItemCount;
	}

	@Override
	public Object getItem(int position) {
		// With groups of sizes 2 and 3, position 3 skips the first group (3-2=1) and returns index
		// 1 of the second; a position past the end gives null.
		Object item = null;
		for(MyFindListInfo info : mInfoList){
			LinkedList<MyFindJobInfo> list = info.jobList;
			int size = (list != null) ? list.size() : 0;
			if(position < size) {
				item = list.get(position);
				break;
			}else {
				position -= size;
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
		View result = null;
		
		if(mItemCount == 0) {
			result = getNoFindView();
		}else {
			MyFindJobView view = null;
			// A placeholder convertView fails the instanceof check, so it is never reused as a job
			// row.
			if(convertView != null && convertView instanceof MyFindJobView) {
				view = (MyFindJobView) convertView;
				result = view;
			}else {
				view = new MyFindJobView(mContext);
				result = view;
				
				// New rows get the current user id and are tracked in mViewList; reused rows
				// already got any later id through setUserId or changeUserId.
				view.setUserId(mUserId);
				mViewList.add(view);
			}
			
			
			// First-item state is set before the data, since it decides row height and whether the
			// date views show.
			view.setFirstItem(isFirstItem(position));
			view.setInfo(getListInfo(position), getJobInfo(position));
		}
		
		return result;
	}
	
	/** 是否是第一个 item */
	private boolean isFirstItem(int position) {
		// True only for the first job of a group: with sizes 2 and 3, positions 0 and 2 are first
		// items.
		boolean isFirst = false;
		for(MyFindListInfo info : mInfoList){
			LinkedList<MyFindJobInfo> list = info.jobList;
			if(position == 0) {
				isFirst = true;
				break;
			}else {
				int size = (list != null) ? list.size() : 0;
				position -= size;
			}
		}
		return isFirst;
	}
	
	private MyFindListInfo getListInfo(int position) {
		// Uses the same subtraction walk as getJobInfo, but returns the group rather than the job.
		MyFindListInfo info = null;
		for(MyFindListInfo listInfo : mInfoList){
			LinkedList<MyFindJobInfo> list = listInfo.jobList;
			int size = (list != null) ? list.size() : 0;
			if(position < size) {
				info = listInfo;
				break;
			}else {
				position -= size;
			}
		}
		return info;
	}
	
	private MyFindJobInfo getJobInfo(int position) {
		MyFindJobInfo item = null;
		for(MyFindListInfo info : mInfoList){
			LinkedList<MyFindJobInfo> list = info.jobList;
			int size = (list != null) ? list.size() : 0;
			if(position < size) {
				item = list.get(position);
				break;
			}else {
				position -= size;
			}
		}
		return item;
	}
	
	/** 没有任务时显示的view */
	private View getNoFindView() {
		View noFindView = null;
		// The placeholder is built once and reused; it is 146 units tall, with its text at the
		// bottom centre.
		if(mNoFindView != null) {
			noFindView = mNoFindView;
		}else {
			int px146 = SystemTools.getInstance().changePixels(146.0F);
			int px28 = SystemTools.getInstance().changePixels(28.0F);
			mNoFindView = new TextView(mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px146);
			mNoFindView.setLayoutParams(lp);
			mNoFindView.setText("还没找过呢");
			mNoFindView.setTextColor(Color.BLACK);
			mNoFindView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
			mNoFindView.setIncludeFontPadding(false);
			mNoFindView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			
			noFindView = mNoFindView;
		}
		return noFindView;
	}

}
