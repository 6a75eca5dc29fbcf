/*
 * Turns a WeiboFriendsInfoList into one flat ListView row sequence of up to three sections, in the
 * order uWaitList, uWaitYqList, uFinshList, each a header row followed by one row per friend.
 * setInfo works out each section's first row and the total count. getView maps a row back to its
 * section by comparing it with those first rows, then either builds a header or hands out a cached
 * item view filled through that view's setInfo. Every item view handed out is kept in one of three
 * per-section caches, so display, hide and destroy can reach them all. Until setInfo runs,
 * getCount is 0, so no rows are requested.
 */
package com.fentavo.find.function.personal.findfriends.weibo.friendslist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfoList;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public class WeiBoViewAdapter extends TTSBaseAdapter {
	private Context mContext = null;

	/**
	 * Data lists taken by reference from the last setInfo argument; destroy clears them, which
	 * also empties the lists inside that WeiboFriendsInfoList.
	 */
	private LinkedList<WeiboFriendsInfo> uWaitList = null;
	private LinkedList<WeiboFriendsInfo> uWaitYqList = null;
	private LinkedList<WeiboFriendsInfo> uFinshList = null;

	/**
	 * Row count over all sections, headers included, returned by getCount.
	 */
	private int totalView = 0;

	/**
	 * First row of each section, which is its header row, or -1 when that section is null or
	 * empty.
	 */
	private int uWaitListPosition = -1;
	private int uWaitYqListPosition = -1;
	private int uFinshListPosition = -1;

	/**
	 * Item views created so far for each section, reused by index; each cache stops growing at 11
	 * views, as traced in getUnFocusView.
	 */
	private LinkedList<PersonItemView> uWaitListView = null;
	private LinkedList<WaitInvitePersonItemView> uWaitYqListView = null;
	private LinkedList<PersonItemView> uFinshListView = null;

	/**
	 * Set by display and cleared by hide, so a second display without a hide in between does
	 * nothing.
	 */
	private boolean isDisplaying = false;

	public WeiBoViewAdapter(Context context) {
		mContext = context;

		uWaitListView = new LinkedList<PersonItemView>();
		uFinshListView = new LinkedList<PersonItemView>();
		uWaitYqListView = new LinkedList<WaitInvitePersonItemView>();
	}

	/**
	 * Example: sizes 3, 2 and 4 give first rows 0, 4 and 7 and a total of 12; with uWaitList
	 * empty, uWaitYqList would start at row 0 and the total would be 8.
	 */
	public void setInfo(WeiboFriendsInfoList infoList) {

		uWaitList = infoList.uWaitList;
		uWaitYqList = infoList.uWaitYqList;
		uFinshList = infoList.uFinshList;

		// each non-empty section takes one header row plus its items
		totalView = 0;
		uWaitListPosition = -1;
		uWaitYqListPosition = -1;
		uFinshListPosition = -1;
		// A null or empty section gets no header row and keeps position -1.
		if (uWaitList != null && uWaitList.size() != 0) {

			uWaitListPosition = 0;
			totalView = uWaitList.size() + 1;
		}
		if (uWaitYqList != null && uWaitYqList.size() != 0) {

			uWaitYqListPosition = totalView;
			totalView += (uWaitYqList.size() + 1);
		}
		if (uFinshList != null && uFinshList.size() != 0) {

			uFinshListPosition = totalView;
			totalView += (uFinshList.size() + 1);
		}

		// Tells the attached list its old rows are no longer valid, so it rebuilds them from
		// getCount and getView.
		notifyDataSetInvalidated();
	}

	/**
	 * Reaches only views already in the caches; item views created after this call are not passed
	 * to display here.
	 */
	public void display() {
		if (!isDisplaying) {
			isDisplaying = true;
			if (uWaitListView != null) {
				for (PersonItemView item : uWaitListView) {
					item.display();
				}
			}
			if (uFinshListView != null) {
				for (PersonItemView item : uFinshListView) {
					item.display();
				}
			}
			if(uWaitYqListView != null){
				for (WaitInvitePersonItemView item:uWaitYqListView){
					item.display();
				}
			}
		}
	}

	/**
	 * Unlike display, this runs every time it is called and always clears isDisplaying.
	 */
	public void hide() {
		isDisplaying = false;
		if (uWaitListView != null) {
			for (PersonItemView item : uWaitListView) {
				item.hide();
			}
		}
		if (uFinshListView != null) {
			for (PersonItemView item : uFinshListView) {
				item.hide();
			}
		}
		if(uWaitYqListView != null){
			for (WaitInvitePersonItemView item:uWaitYqListView){
				item.hide();
			}
		}
	}

	/**
	 * mContext is dropped first, so the adapter has no context left to build rows with afterwards.
	 * A section's data list is cleared only when its view cache is non-empty, so a section that
	 * never produced an item view keeps its data.
	 */
	public void destroy() {
		mContext = null;
		if (uWaitListView != null && uWaitListView.size() != 0) {
			for (PersonItemView item : uWaitListView) {
				item.destroy();
			}
			uWaitListView.clear();
			uWaitList.clear();
		}
		if (uFinshListView != null && uFinshListView.size() != 0) {
			for (PersonItemView item : uFinshListView) {
				item.destroy();
			}
			uFinshListView.clear();
			uFinshList.clear();
		}

		if(uWaitYqListView != null && uWaitYqListView.size() != 0){
			for(WaitInvitePersonItemView item:uWaitYqListView){
				item.destroy();
			}
			uWaitYqListView.clear();
			uWaitYqList.clear();
		}


	}

	@Override
	public int getCount() {
		return totalView;
	}

	/**
	 * No item objects or ids are exposed; rows are resolved only through getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Sections are tested from last to first because each test only checks position >= start. With
	 * first rows 0, 4 and 7, row 8 goes to the finished section, row 5 to the invite section and
	 * row 2 to the wait section. convertView is ignored, because rows come from this adapter's own
	 * caches. Null is returned only when every section start is -1.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (uFinshListPosition != -1 && position >= uFinshListPosition) {
			return getFocusedView(position);
		}

		if (uWaitYqListPosition != -1 && position >= uWaitYqListPosition) {
			return getInviteView(position);
		}

		if (uWaitListPosition != -1 && position >= uWaitListPosition) {
			return getUnFocusView(position);
		}

		return null;
	}

	/**
	 * The row at uWaitListPosition is a header built fresh on every call. It is an 82-high
	 * RelativeLayout holding a 1-high divider pinned to the top, an 80-high label placed 1 below
	 * it, and a 1-high divider pinned to the bottom, so 1 + 80 + 1 fills the row. Every other row
	 * is an item of uWaitList.
	 */
	private View getUnFocusView(int position) {
		View cell = null;
		if (position == uWaitListPosition) {
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(82));
			relativeLayout.setLayoutParams(absParams);

			View divider = new View(mContext);
			RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(1));

			divider_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			divider_params.topMargin = 0;
			divider.setLayoutParams(divider_params);

			divider.setBackgroundColor(Color.parseColor("#dadada"));
			relativeLayout.addView(divider);

			TextView tv = new TextView(mContext);
			RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(80));
			tv_params.topMargin = SystemTools.getInstance().changePixels(1);
			tv.setLayoutParams(tv_params);

			tv.setBackgroundColor(Color.parseColor("#e8e8e8"));
			tv.setText("待关注好友");
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
					.getInstance().changePixels(28));
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setIncludeFontPadding(false);
			tv.setSingleLine(true);
			tv.setPadding(SystemTools.getInstance().changePixels(30), 0, 0, 0);
			relativeLayout.addView(tv);

			View divider_1 = new View(mContext);
			RelativeLayout.LayoutParams divider_1_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(1));

			divider_1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			divider_1_params.bottomMargin = 0;
			divider_1.setLayoutParams(divider_1_params);
			
			divider_1.setBackgroundColor(Color.parseColor("#dadada"));
			relativeLayout.addView(divider_1);
			cell = relativeLayout;
		} else {
			// The header takes the section's first row, so row start + 1 is item 0.
			int currentPosition = position - uWaitListPosition - 1;

			// A cached view is taken when currentPosition % 11 is below the cached count.
			// Otherwise a new view is built and added to uWaitListView.
			final int WAITCOUNT = 11;
			// A view is added only when the index mod 11 is at least the cache size, so the cache
			// never holds more than 11 views. For example, item 13 reuses slot 2 once three views
			// are cached, which means one view object can serve several rows.
			if (currentPosition%WAITCOUNT < uWaitListView.size()) {
				cell = uWaitListView.get(currentPosition%WAITCOUNT);
			} else {
				cell = new PersonItemView(mContext);
				uWaitListView.add((PersonItemView) cell);

			}

			// Only the section's last item is passed false; every other item is passed true.
			if (currentPosition == uWaitList.size() - 1) {
				((PersonItemView) cell).setInfo(uWaitList.get(currentPosition),
						false);
			} else {
				((PersonItemView) cell).setInfo(uWaitList.get(currentPosition),
						true);
			}
		}
		return cell;
	}

	/**
	 * Uses the same header layout, index arithmetic and mod-11 cache as getUnFocusView, for
	 * uWaitYqList with WaitInvitePersonItemView and its own header label.
	 */
	private View getInviteView(int position) {
		View cell = null;
		if (position == uWaitYqListPosition) {
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(82));
			relativeLayout.setLayoutParams(absParams);

			View divider = new View(mContext);
			RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(1));

			divider_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			divider_params.topMargin = 0;
			divider.setLayoutParams(divider_params);

			divider.setBackgroundColor(Color.parseColor("#dadada"));
			relativeLayout.addView(divider);

			TextView tv = new TextView(mContext);
			RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(80));
			tv_params.topMargin = SystemTools.getInstance().changePixels(1);
			tv.setLayoutParams(tv_params);

			tv.setBackgroundColor(Color.parseColor("#e8e8e8"));
			tv.setText("可邀请好友");
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
					.getInstance().changePixels(28));
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setIncludeFontPadding(false);
			tv.setSingleLine(true);
			tv.setPadding(SystemTools.getInstance().changePixels(30), 0, 0, 0);
			relativeLayout.addView(tv);

			View divider_1 = new View(mContext);
			RelativeLayout.LayoutParams divider_1_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(1));

			divider_1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			divider_1_params.bottomMargin = 0;
			divider_1.setLayoutParams(divider_1_params);

			divider_1.setBackgroundColor(Color.parseColor("#dadada"));
			relativeLayout.addView(divider_1);
			cell = relativeLayout;
		} else {
			int currentPosition = position - uWaitYqListPosition - 1;

			final int INVITECOUNT = 11;

			if(currentPosition%INVITECOUNT < uWaitYqListView.size()){
				cell = uWaitYqListView.get(currentPosition%INVITECOUNT);
			}else {
				cell = new WaitInvitePersonItemView(mContext);
				uWaitYqListView.add((WaitInvitePersonItemView) cell);

			}

			if(currentPosition == uWaitYqList.size()-1){
				((WaitInvitePersonItemView) cell).setInfo(uWaitYqList.get(currentPosition),false);
			}else {
				((WaitInvitePersonItemView) cell).setInfo(uWaitYqList.get(currentPosition),true);
			}
		}
		return cell;
	}

	/**
	 * Uses the same scheme for uFinshList, the last section, which getView reaches for every row
	 * at or after uFinshListPosition.
	 */
	private View getFocusedView(int position) {
		View cell = null;
		if (position == uFinshListPosition) {
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(82));
			relativeLayout.setLayoutParams(absParams);

			View divider = new View(mContext);
			RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(1));

			divider_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			divider_params.topMargin = 0;
			divider.setLayoutParams(divider_params);

			divider.setBackgroundColor(Color.parseColor("#dadada"));
			relativeLayout.addView(divider);

			TextView tv = new TextView(mContext);
			RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(80));
			tv_params.topMargin = SystemTools.getInstance().changePixels(1);
			tv.setLayoutParams(tv_params);

			tv.setBackgroundColor(Color.parseColor("#e8e8e8"));
			tv.setText("已关注好友");
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
					.getInstance().changePixels(28));
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setIncludeFontPadding(false);
			tv.setSingleLine(true);
			tv.setPadding(SystemTools.getInstance().changePixels(30), 0, 0, 0);
			relativeLayout.addView(tv);

			View divider_1 = new View(mContext);
			RelativeLayout.LayoutParams divider_1_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SystemTools.getInstance()
							.changePixels(1));

			divider_1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			divider_1_params.bottomMargin = 0;
			divider_1.setLayoutParams(divider_1_params);

			divider_1.setBackgroundColor(Color.parseColor("#dadada"));
			relativeLayout.addView(divider_1);
			cell = relativeLayout;
		} else {
			int currentPosition = position - uFinshListPosition - 1;

			final int FINISHCOUNT = 11;

			if (currentPosition%FINISHCOUNT < uFinshListView.size()) {
				cell = uFinshListView.get(currentPosition%FINISHCOUNT);
			} else {
				cell = new PersonItemView(mContext);
				uFinshListView.add((PersonItemView) cell);

			}

			if (currentPosition == uFinshList.size() - 1) {
				((PersonItemView) cell).setInfo(
						uFinshList.get(currentPosition), false);
			} else {
				((PersonItemView) cell).setInfo(
						uFinshList.get(currentPosition), true);
			}
		}
		return cell;
	}

	/**
	 * Empties the visible list by reporting zero rows, while the data lists, section starts and
	 * view caches stay as they are; a later setInfo recomputes the count.
	 */
	public void clearData() {
		totalView = 0;
		notifyDataSetChanged();
	}

}
