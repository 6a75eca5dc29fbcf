/*
 * Feeds a list view with comments kept in ascending time order, and shows a placeholder row on the
 * production page when there are none. Batches given to updateCommentInfoList are merged into
 * mList and mInfoMap, which is keyed by id; the two must stay in step, so each delete path and
 * clearFocusInfoList remove from both. The Callback listener hears when the list empties, when it
 * fills, and when a comment that is not a message is removed. destroy drops the context and
 * releases every cell created.
 */
package com.fentavo.find.function.focus;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.comment.CommentInfoView;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class CommentListAdapter extends TTSBaseAdapter
{
	private Context mContext = null;
	/**
	 * Sorted ascending by commentTime, with each commentId held once and matched by an entry in
	 * mInfoMap.
	 */
	private LinkedList<CommentInfo> mList = null;
	/**
	 * Every cell that getView has created, kept so that destroy can release each one.
	 */
	private LinkedList<CommentInfoView> mCellList = null;
	/**
	 * Index by commentId, used to merge repeated ids instead of adding duplicates.
	 */
	private LongSparseArray<CommentInfo> mInfoMap = null;
	private CommentInfoComparator mComparator = null;
	private String mPageTag = null;
	private int mPageId = -1;
	private CommentListAdapter.Callback mListener = null;
	
	public CommentListAdapter(Context context, String pageTag, int pageId)
	{
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mList = new LinkedList<CommentInfo>();
		mCellList = new LinkedList<CommentInfoView>();
		mInfoMap = new LongSparseArray<CommentInfo>();
		mComparator = new CommentInfoComparator();
	}
	
	public void destroy()
	{	
		mContext = null;
		mList.clear();
		for(CommentInfoView cell : mCellList)
		{
			cell.destroy();
		}
		mCellList.clear();
		mInfoMap.clear();
	}
	
	public interface Callback
	{
		void onCommentCountReduced();
		void onAdapterSizeChangedToZero();
		void onAdapterSizeNotZero();
	}
	
	public void setListener(Callback listener)
	{
		mListener = listener;
	}
	
	public void deleteItem(CommentInfo info)
	{
		// Matches by object equality, so an unknown info is ignored with no callback and no
		// redraw. The zero-size callback fires before onCommentCountReduced, and a comment whose
		// type is "message" is not counted as a reduced comment.
		if (mList.contains(info))
		{
			mList.remove(info);
			mInfoMap.remove(info.commentId);
			if ((mList.size() == 0) && (mListener != null))
			{
				mListener.onAdapterSizeChangedToZero();
			}
			if((mListener != null) && ( !"message".equals(info.type)) )
			{
				mListener.onCommentCountReduced();
			}
			notifyDataSetChanged();		
		}
	}
	
	//更新下拉列表
	public void updateCommentInfoList(LinkedList<CommentInfo> list)
	{
		// A null or empty batch changes nothing and fires no callback. An id already held updates
		// the stored object through copy, so its identity stays the same. New ids are appended and
		// the whole list is then sorted again: times 300 and 100 merged into a list holding 200
		// give 100, 200, 300.
		if ((list != null) && ( !list.isEmpty()))
		{
			Iterator<CommentInfo> iter = list.iterator();
			while (iter.hasNext())
			{
				CommentInfo info = iter.next();
				long commentId = info.commentId;
				if (mInfoMap.get(commentId) != null)
				{
					CommentInfo itemInfo =  mInfoMap.get(commentId);
					itemInfo.copy(info);
				}
				else
				{
					mInfoMap.put(commentId, info);
					mList.add(info);
				}
			}	
			Collections.sort(mList, mComparator);
			// After a non-empty batch mList cannot be empty, so onAdapterSizeNotZero fires on
			// every non-empty update.
			if ((mList.size() != 0) && (mListener != null))
			{
				mListener.onAdapterSizeNotZero();
			}
			notifyDataSetChanged();
		}
	}
	
	public void clearFocusInfoList()
	{
		// Empties both collections without notifying the listener, unlike deleteItem(CommentInfo).
		if ( !mList.isEmpty())
		{
			mList.clear();
		}
		mInfoMap.clear();
		notifyDataSetChanged();
	}
	
	public long getFirstInfoUpdateTime()
	{
		// Because mList is sorted ascending, this is the earliest commentTime, or 0 when the list
		// is empty.
		return mList.isEmpty() ? 0 : mList.get(0).commentTime;
	}
	
	public long getLastInfoUpdateTime()
	{
		// This is the latest commentTime, or 0 when the list is empty.
		return mList.isEmpty() ? 0 : mList.get(mList.size() - 1).commentTime;
	}

	@Override
	public int getCount()
	{
		int size = mList.size();
		// one placeholder row for the empty comment list on the production page
		if (size == 0 && mPageTag.equals("RequestProductionPage"))
		{
			size = 1;
		}
		return size;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null while the list is empty, which covers position 0 of the placeholder row.
		return mList.size() == 0 ? null : mList.get(position);
	}
	
	public void deleteItem(int position)
	{
		// Out-of-range positions are ignored. The list and the map change and the view is redrawn;
		// the listener is not touched.
		if(mList.size() > position)
		{
			CommentInfo removed = mList.remove(position);
			mInfoMap.remove(removed.commentId);
			notifyDataSetChanged();
		}
	}
	
	public int getIndex(CommentInfo info)
	{
		return mList.contains(info) ?  mList.indexOf(info) : -1;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an item's id changes when a merge reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View destView = convertView;	
		// The placeholder is built anew on each call and ignores convertView. It is a row 212
		// tall, with an icon at left 190 and a text block 168 wide at left 270, both 70 from the
		// top, all passed through changePixels.
		if (mList.size() == 0 && mPageTag.equals("RequestProductionPage"))
		{
			RelativeLayout llNoComment = new RelativeLayout(mContext);
			destView = llNoComment;
			AbsListView.LayoutParams no_comment_lp = new AbsListView.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(212));
			llNoComment.setLayoutParams(no_comment_lp);
			
			ImageView ivButton = new ImageView(mContext);
			RelativeLayout.LayoutParams button_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().
					changePixels(58), SystemTools.getInstance().changePixels(52));
			button_lp.leftMargin = SystemTools.getInstance().changePixels(190);
			button_lp.topMargin = SystemTools.getInstance().changePixels(70);
			ivButton.setLayoutParams(button_lp);
			ivButton.setImageResource(R.drawable.comment_button_big);
			llNoComment.addView(ivButton);
			
			TextView text = new TextView(mContext);
			RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(168),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			text_lp.leftMargin = SystemTools.getInstance().changePixels(270);
			text_lp.topMargin = SystemTools.getInstance().changePixels(70);
			text.setLayoutParams(text_lp);
			text.setText("还没有人评论快来抢沙发~");
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					SystemTools.getInstance().changePixels(26));
			text.setIncludeFontPadding(false);
			text.setTextColor(Color.parseColor("#bbbbbb"));
			text.setLineSpacing(SystemTools.getInstance().changePixels(10), 1);
			llNoComment.addView(text);
		}
		else
		{		
			CommentInfo info = null;
			// If position is past the end, or the list is empty on another page tag, info stays
			// null and convertView is returned unchanged, possibly null.
			if(mList.size() > position)
			{
				info = mList.get(position);
			}
			if(info != null)
			{
				CommentInfoView cell = null;
				// cells are reused through convertView; mCellList keeps every created cell
				if(convertView instanceof CommentInfoView)
				{
					cell = (CommentInfoView) convertView;
				}
				if (cell == null)
				{
					cell = new CommentInfoView(mContext, mPageTag, mPageId);
					mCellList.add(cell);
				}
				cell.setInfo(info);
				destView = cell;
			}		
		}
		return destView;
	}
	
	public void setPageTag(String tag)
	{
		mPageTag = tag;
	}
	
	public String getPageTag()
	{
		return mPageTag;
	}
	
	private class CommentInfoComparator implements Comparator<CommentInfo>
	{
		@Override
		public int compare(CommentInfo lhs, CommentInfo rhs)
		{
			long lid = lhs.commentTime;
			long rid = rhs.commentTime;
			// Compares instead of subtracting, so a large gap between long values cannot overflow
			// an int: 100 against 200 gives -1.
			return lid < rid ? -1 : (lid == rid ? 0 : 1);
		}
	}
	
}
