/*
 * Feeds a list that always starts with a header row, followed by either the comments or the users
 * who liked, switched by the header's tab callbacks. updateInfo merges the detail info's comment
 * and collect lists into local lists through static update helpers, refreshes the header counts
 * and notifies the list. getCount also records the row positions of the header, the first data row
 * and the "more" button, and getView reads them. After each clearPosition, a data-set notification
 * must therefore re-run getCount before rows are fetched. Row views are cached per index and
 * rebound, and convertView is not used.
 */
package com.fentavo.find.function.dapei.comment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.function.dapei.MoreButton;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.info.LikeUserInfo;
import com.fentavo.find.function.dapei.like.LikeUserView;
import com.fentavo.find.function.dapei.like.NoLikeUserView;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.Iterator;
import java.util.LinkedList;

public class CommentListAdapter extends TTSBaseAdapter implements CommentTopView.Listener, MoreButton.Listener{
	private Context mContext = null;
	/**
	 * Starts true, matching the comment tab that CommentTopView selects at creation.
	 */
	private boolean mDisplayingComments = true;
	private LinkedList<CommentInfo> mCommentInfoList = null;
	/**
	 * Passed with the list to CommentInfo.updateCommentInfo, which reports whether the list
	 * changed.
	 */
	private LongSparseArray<CommentInfo> mCommentInfoMap = null;
	private LinkedList<LikeUserInfo> mLikeUserList = null;
	private LongSparseArray<LikeUserInfo> mLikeUserMap = null;
	
	private CommentTopView mCommentTopView = null;
	/**
	 * One cached view per comment index; the list only grows, and destroy releases every entry.
	 */
	private LinkedList<CommentInfoView> mCommentViewList = null;
	private NoCommentsView mNoCommentsView = null;
	private LinkedList<LikeUserView> mLikeUserViewList = null;
	private NoLikeUserView mNoLikeUserView = null;
	
	private MoreButton mMoreButton = null;
	
	
	public CommentListAdapter(Context context){
		mContext = context;
		mCommentInfoList = new LinkedList<CommentInfo>();
		mLikeUserList = new LinkedList<LikeUserInfo>();
		mCommentInfoMap = new LongSparseArray<CommentInfo>();
		mLikeUserMap = new LongSparseArray<LikeUserInfo>();
		mCommentViewList = new LinkedList<CommentInfoView>();
		mLikeUserViewList = new LinkedList<LikeUserView>();
	}
	
	public void destroy(){
		mContext = null;
		mInfo = null;
		if(mCommentTopView != null){
			mCommentTopView.destroy();
		}
		Iterator<CommentInfoView> iterator1 = mCommentViewList.iterator();
		while (iterator1.hasNext()) {
			CommentInfoView view = iterator1.next();
			if(view != null){
				view.destroy();
			}
		}
		if(mNoCommentsView != null){
			mNoCommentsView.destroy();
		}
		Iterator<LikeUserView> iterator2 = mLikeUserViewList.iterator();
		while (iterator2.hasNext()) {
			LikeUserView view = iterator2.next();
			if(view != null){
				view.destroy();
			}
		}
		if(mNoLikeUserView != null){
			mNoLikeUserView.destroy();
		}
		
		if(mMoreButton != null){
			mMoreButton.destroy();
		}
	}
	
	/**
	 * Set only by updateInfo; updateCommentTopView and getCount read its counts.
	 */
	private DapeiGroupDetailInfo mInfo = null;
	
	public void updateInfo(DapeiGroupDetailInfo info){
		if(info != null){
			mInfo = info;
			
			// Each helper notifies by itself only for the list on screen; the notification below
			// runs anyway so the header counts refresh.
			updateCommentInfo(info);
			updateLikeUserInfo(info);
			updateCommentTopView();
			
			clearPosition();
			notifyDataSetChanged();
		}
	}
	
	public void updateCommentTopView(){
		getCommentTopView();
		// getCommentTopView is called for its side effect of creating the header lazily before it
		// is used.
		mCommentTopView.setInfo(mInfo.commentCount, mInfo.collectCount);
	}
	
	public void updateCommentInfo(DapeiGroupDetailInfo info){
		if(info != null){
			boolean changed = CommentInfo.updateCommentInfo(info.commentList, mCommentInfoList, mCommentInfoMap);
			// A change to the hidden list needs no redraw now; it shows once the tab switches,
			// which notifies the list.
			if(mDisplayingComments && changed){
				clearPosition();
				notifyDataSetChanged();
			}
		}	
	}
	
	public void updateLikeUserInfo(DapeiGroupDetailInfo info){
		if(info != null){
			boolean changed = LikeUserInfo.updateLikeUserInfo(info.collectList, mLikeUserList, mLikeUserMap);
			if(!mDisplayingComments && changed){
				clearPosition();
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * getCount sets moreButtonPosition only when a "more" row exists. Resetting it to -1 here
	 * stops an old position from lingering after the list catches up with its total.
	 */
	public void clearPosition(){
		commentTopPosition = -1;
		commentInfoPosition = -1;
		moreButtonPosition = -1;
	}
	
	private int commentTopPosition = -1;
	private int commentInfoPosition = -1;
	private int moreButtonPosition = -1;
	
	@Override
	public int getCount() {
		// Example: 3 comments with commentCount 10 gives top 0, data from 1, count 4, more at 4,
		// total 5. An empty list gives 2 rows (header plus placeholder); a null list gives just
		// the header.
		int count = 0;
		
		commentTopPosition = count;
		++count;
		commentInfoPosition = count;
		
		if(mDisplayingComments){
			if(mCommentInfoList == null){
				
			}
			else if(mCommentInfoList.size() == 0){
				++count;
			}
			else{
				// Overwrites count with the header plus one row per item, so the total is 1 +
				// size.
				count = mCommentInfoList.size() + 1;
				if(mCommentInfoList.size() < mInfo.commentCount){
					moreButtonPosition = count;
					++count;
				}
			}
		}
		else{
			if(mLikeUserList == null){
				
			}
			else if(mLikeUserList.size() == 0){
				++count;
			}
			else{
				count = mLikeUserList.size() + 1;
				if(mLikeUserList.size() < mInfo.collectCount){
					moreButtonPosition = count;
					++count;
				}
			}
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The header is checked first and the "more" row before data rows, because the "more"
		// position also lies at or past commentInfoPosition.
		if(position == commentTopPosition){
			view = getCommentTopView();
		}
		else{
			if(position == moreButtonPosition){
				view = getMoreButton();
			}
			else if(position >= commentInfoPosition){
				if(mDisplayingComments){
					view = getCommentView(position);
				}
				else{
					view = getLikeUserView(position);
				}
			}
		}
		return view;
	}

	private View getCommentTopView(){
		if(mCommentTopView == null){
			mCommentTopView = new CommentTopView(mContext);
			mCommentTopView.setListener(this);
		}
		return mCommentTopView;
	}
	
	private View getMoreButton(){
		if(mMoreButton == null){
			mMoreButton = new MoreButton(mContext);
			mMoreButton.setListener(this);
		}
		return mMoreButton;
	}

	private View getCommentView(int position){
		// index into the comment list, past the top row
		position = position - commentInfoPosition;
		RelativeLayout infoView = null;
		
		if( (mCommentInfoList != null) && 
			(position < mCommentInfoList.size()) ){
			// each comment row has its own cell view, indexed by its position
			int cell = position;	
			CommentInfoView view = null;
			// Slots for rows not yet shown stay null until their view is created.
			while(mCommentViewList.size() <= cell){
				mCommentViewList.add(null);
			}
			if(mCommentViewList.size() > cell){
				infoView = mCommentViewList.get(cell);
			}
			// Views are created once per slot and only rebound with new info afterwards.
			if(infoView == null){
				infoView = new CommentInfoView(mContext, "unknown", 123123);
				view = (CommentInfoView)infoView;
				view.setBackgroundColor(Color.parseColor("#f5f5f5"));
				mCommentViewList.set(cell, view);
			}	
			else{
				view = (CommentInfoView)infoView;
			}
			CommentInfo info = mCommentInfoList.get(position);
			view.setInfo(info);
		}
		else{
			// An index past the data, as with an empty list at index 0, shows one shared
			// placeholder view.
			if(mNoCommentsView == null){
				mNoCommentsView = new NoCommentsView(mContext);
			}
			infoView = mNoCommentsView;
		}
		
		return infoView;
	}
	
	private View getLikeUserView(int position){
		// index into the like user list, past the top row
		position = position - commentInfoPosition;
		RelativeLayout infoView = null;
		// Same cache scheme as getCommentView, with a separate cache and placeholder for like
		// rows.
		if(mLikeUserList != null && position < mLikeUserList.size()){
			// each like user row has its own cell view, indexed by its position
			int cell = position;	
			LikeUserView view = null;
			// Slots for rows not yet shown stay null until their view is created.
			while(mLikeUserViewList.size() <= cell){
				mLikeUserViewList.add(null);
			}
			if(mLikeUserViewList.size() > cell){
				infoView = mLikeUserViewList.get(cell);
			}
			if(infoView == null){
				infoView = new LikeUserView(mContext);
				view = (LikeUserView)infoView;
				view.setBackgroundColor(Color.parseColor("#f5f5f5"));
				mLikeUserViewList.set(cell, view);
			}	
			else{
				view = (LikeUserView)infoView;
			}
			LikeUserInfo info = mLikeUserList.get(position);
			view.setInfo(info);
		}
		else{
			if(mNoLikeUserView == null){
				mNoLikeUserView = new NoLikeUserView(mContext);
			}
			infoView = mNoLikeUserView;
		}
		
		return infoView;
	}
	
	@Override
	public void onDisplayCommentList() {
		// Only a real switch resets positions and notifies; tapping the tab already shown does
		// nothing.
		if(!mDisplayingComments){
			mDisplayingComments = true;
			clearPosition();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onDisplayLikeList() {
		if(mDisplayingComments){
			mDisplayingComments = false;
			clearPosition();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onMoreButtonClicked() {
		
	}
}
