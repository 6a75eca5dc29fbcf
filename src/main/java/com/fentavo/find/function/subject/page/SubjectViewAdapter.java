/*
 * Builds the rows of one topic page for a ListView from a single SubjectInfo: an optional banner
 * image, the article text framed by two dashed lines, the module rows, a next-topic row and one
 * row per comment. updateTotalNumber lays these sections out as consecutive positions each time
 * the data is set or changed, and getView maps a position back to its section. Most rows come from
 * views created once and kept, with convertView ignored; module holders and up to ten comment
 * views are kept in lists. The owning list view forwards display, hide and destory to these kept
 * views.
 */
package com.fentavo.find.function.subject.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.fentavo.find.function.dapei.comment.NoCommentsView;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.subject.info.ModuleInfo;
import com.fentavo.find.function.subject.info.SubjectInfo;
import com.fentavo.find.function.subject.view.ContentView;
import com.fentavo.find.function.subject.view.DashedLine;
import com.fentavo.find.function.subject.view.NextSubjectView;
import com.fentavo.find.function.subject.view.SubjectCommentInfoView;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public class SubjectViewAdapter extends TTSBaseAdapter {
	
	private SubjectInfo mSubjectItem = null;
	
	private Context mContext = null;
	
	/**
	 * Page tag and id are only handed on to the next-topic and comment views.
	 */
	private int pageID = 0;
	private String pageTag = "";

	// 分类宝贝的那张大图
	private TTSImageView banner = null;
	// 文章内容的View
	private ContentView mContentView = null;
	// 内容标题上面的装饰线
	private DashedLine dashedLineTop = null;
	// 内容下面的装饰线
	private DashedLine dashedLineBelow = null;
	
	private LinkedList<ModuleHolder> mModuleViewList = null;
	// 下一个帖子
	private NextSubjectView mNextSubjectView = null;
	// 评论的缓存
	private LinkedList<SubjectCommentInfoView> mCommentViewList = null;
	
	// “还没有人评论”的View，没有评论的时候会有
	private NoCommentsView mNoCommentsView = null;
	
	// 横幅的位置id
	private int bannerPosition = -1;
	/**
	 * Start positions of each section, set by updateTotalNumber; -1 means never assigned.
	 * commentNow is the position just past the last comment, and commentPosition goes back to -1
	 * whenever there are no comments.
	 */
	private int topDashedLinePosition = -1;
	private int contentPosition = -1;
	private int belowDashedLinePosition = -1;
	private int modulePosition = -1;
	private int nextSubjectPosition = -1;
	private int commentNow = -1;
	private int commentPosition = -1;
	
	/**
	 * Sum of getViewNum over all modules, computed on first use by getModuleViewCount and reused
	 * after that; -1 means not yet computed.
	 */
	private int moduleViewCount = -1;
	
	/**
	 * Row count reported by getCount, rebuilt on every notify.
	 */
	private int mTotalNumber = 0;
	
	public SubjectViewAdapter(Context context, String tag, int pageId) {
		mContext = context;
		pageID = pageId;
		pageTag = tag;
		
		mModuleViewList = new LinkedList<ModuleHolder>();
		mCommentViewList = new LinkedList<SubjectCommentInfoView>();
	}
	
	/**
	 * Releases every kept view and empties both caches; the context is dropped as well, so any row
	 * built after this call would get a null context.
	 */
	public void destory() {
		mContext = null;
		if (banner != null) {
			banner.destroy();
		}
		if (mContentView != null) {
			mContentView.destory();
		}
		
		for (ModuleHolder moduleView : mModuleViewList) {
			moduleView.destory();
		}
		mModuleViewList.clear();
		
		if (mNextSubjectView != null) {
			mNextSubjectView.destory();
		}
		
		for (SubjectCommentInfoView commentView : mCommentViewList) {
			commentView.destroy();
		}
		mCommentViewList.clear();
		
		if (mNoCommentsView != null) {
			mNoCommentsView.destroy();
		}
	}
	
	/**
	 * Re-requests the banner image at 640x260 and shows the next-topic, module and comment views;
	 * views not built yet are skipped.
	 */
	public void display() {
		if (banner != null) {
			banner.displayImage(mSubjectItem.bannerUrl, 640, 260);
		}

		if (mNextSubjectView != null) {
			mNextSubjectView.display();
		}
		
		for (ModuleHolder moduleView : mModuleViewList) {
			moduleView.display();
		}
		
		for (SubjectCommentInfoView commentView : mCommentViewList) {
			commentView.display();
		}
	}
	
	/**
	 * The banner is destroyed rather than hidden, so display() has to load its image again from
	 * bannerUrl.
	 */
	public void hide() {
		if (banner != null) {
			banner.destroy();
		}
		
		if (mNextSubjectView != null) {
			mNextSubjectView.hide();
		}
		
		for (ModuleHolder moduleView : mModuleViewList) {
			moduleView.hide();
		}
		
		for (SubjectCommentInfoView commentView : mCommentViewList) {
			commentView.hide();
		}
	}
	
	/**
	 * init() runs on the new item before it is stored, and a null item is ignored. Invalidating
	 * goes through the override below, which recomputes the row layout.
	 */
	public void setInfo(SubjectInfo subjectItem) {
		if (subjectItem != null) {
			subjectItem.init();
			mSubjectItem = subjectItem;
			notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Merges the comments from a later response into the stored item instead of replacing it, so
	 * the banner, content and module views stay as built. Does nothing until setInfo has stored an
	 * item.
	 */
	public void updateInfo(SubjectInfo subjectItem) {
		if (mSubjectItem != null && subjectItem != null) {
			mSubjectItem.updateCommentInfo(subjectItem);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the comment from the stored list, matched by equals, then rebuilds the layout so the
	 * comment rows shrink by one; a null argument only refreshes. An item must already be set.
	 */
	public void updateAfterDeleteComment(CommentInfo mWillDeleteCommentInfo) {
		if(mWillDeleteCommentInfo != null)
			mSubjectItem.commentList.remove(mWillDeleteCommentInfo);
		
		notifyDataSetChanged();
	} 
	
	/**
	 * Built once: full width, 260 design pixels high scaled by changePixels, with the image
	 * stretched by FIT_XY.
	 */
	private View getBannerTTSImageView() {
		if (banner == null) {
			banner = new TTSImageView(mContext);
			
			AbsListView.LayoutParams bannerParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					SystemTools.getInstance().changePixels(260));
			banner.setLayoutParams(bannerParams);
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			banner.displayImage(mSubjectItem.bannerUrl,640, 260);
		}
		return banner;
	}
	
	/**
	 * The text is set only when the view is first built, so later content changes do not reach it.
	 */
	private View getContentView() {
		if (mContentView == null) {
			mContentView = new ContentView(mContext);
			
			AbsListView.LayoutParams mContentViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT);
			mContentView.setLayoutParams(mContentViewParams);
			mContentView.mSetText(mSubjectItem.content);
		}
		return mContentView;
	}
	
	/**
	 * With no next-topic name, this row is filled by a new blank 45-pixel spacer on every call
	 * instead of the kept NextSubjectView.
	 */
	private View getNextSubjectView() {
		if (mSubjectItem.nextName == null || mSubjectItem.nextName.equals("")) {
			return getDdividerView();
		}
		
		if (mNextSubjectView == null) {
			mNextSubjectView = new NextSubjectView(mContext, pageTag, pageID);
			
			AbsListView.LayoutParams mNextSubjectViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					SystemTools.getInstance().changePixels(120));
			mNextSubjectView.setLayoutParams(mNextSubjectViewParams);
			
			mNextSubjectView.setInfo(mSubjectItem);
		}
		return mNextSubjectView;
	}
	
	/**
	 * The top line is 50 scaled pixels high and the lower one 26.
	 */
	private View getDashedLineTop() {
		if (dashedLineTop == null) {
			dashedLineTop = new DashedLine(mContext);
			AbsListView.LayoutParams dashedLineTopParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					SystemTools.getInstance().changePixels(50));
			dashedLineTop.setLayoutParams(dashedLineTopParams);
		}
		return dashedLineTop;
	}
	
	private View getDashedLineBelow() {
		if (dashedLineBelow == null) {
			dashedLineBelow =  new DashedLine(mContext);
			AbsListView.LayoutParams dashedLineBelowTopParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					SystemTools.getInstance().changePixels(26));
			dashedLineBelow.setLayoutParams(dashedLineBelowTopParams);
		}
		return dashedLineBelow;
	}
	
	/**
	 * Maps a list position to a comment index and binds that comment to one of at most ten kept
	 * views. Example: commentPosition 6 and position 19 give comment 13 and cell 3, the same view
	 * that comment 3 used.
	 */
	private View getCommentView(int position) {
		LinkedList<CommentInfo> commentInfoList = mSubjectItem.commentList;
		int commentIndex = position - commentPosition;
		
		if (commentInfoList != null && commentIndex < commentInfoList.size()) {
			
			SubjectCommentInfoView commnetView = null;
			// 评论View最多缓存10个，循环复用
			int cellIndex = commentIndex % 10;
			if(mCommentViewList.size() > cellIndex){
				commnetView = mCommentViewList.get(cellIndex);
			}
			// Grows the cache up to cellIndex, creating every missing slot below it as well.
			while (mCommentViewList.size() <= cellIndex) {
				commnetView = new SubjectCommentInfoView(mContext, pageTag, pageID);
				commnetView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				mCommentViewList.add(commnetView);
			}
			commnetView = mCommentViewList.get(cellIndex);
			
			CommentInfo commentInfo = commentInfoList.get(commentIndex);
			commnetView.setInfo(commentInfo);
			return commnetView;
		} else {
			if(mNoCommentsView == null){
				mNoCommentsView = new NoCommentsView(mContext);
			}
			return mNoCommentsView;
		}
	}
	
	private View getDdividerView () {
		View view = new View(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(45));
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Each notify also recomputes the row positions and the count.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		updateTotalNumber();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		updateTotalNumber();
	}
	
	/**
	 * Assigns positions in display order. Example: a banner, content, modules totalling 4 rows and
	 * 3 comments give banner 0, lines and content 1 to 3, modules 4 to 7, next topic 8, comments 9
	 * to 11, and count and commentNow 12. The next-topic row is always counted.
	 */
	private void updateTotalNumber() {
		mTotalNumber = 0;
		if (mSubjectItem != null) {
			
			// bannerUrl only has to be non-null here, so an empty string still gets a row.
			if (mSubjectItem.bannerUrl != null){
				bannerPosition = mTotalNumber;
				mTotalNumber ++;
			}
			
			if(mSubjectItem.content != null && !mSubjectItem.content.equals("")) {
				topDashedLinePosition = mTotalNumber;
				mTotalNumber ++;
				
				contentPosition = mTotalNumber;
				mTotalNumber ++;
				
				belowDashedLinePosition = mTotalNumber;
				mTotalNumber ++;
			}
			
			if(mSubjectItem.moduleList != null && mSubjectItem.moduleList.size() != 0) {
				modulePosition = mTotalNumber;
				mTotalNumber += getModuleViewCount();
			}
			
			nextSubjectPosition = mTotalNumber;
			mTotalNumber ++;
			
			if(mSubjectItem.commentList != null && mSubjectItem.commentList.size() != 0) {
				commentPosition = mTotalNumber;
				mTotalNumber += mSubjectItem.commentList.size();
			} else {
				commentPosition = -1;
			}
			commentNow = mTotalNumber;
		}
	}
	
	@Override
	public int getCount() {
		return mTotalNumber;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sections are tested in order, so the module range check only sees positions that did not
	 * match a fixed row; positions outside every section return null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (bannerPosition == position) {
			return getBannerTTSImageView();
			
		} else if (topDashedLinePosition == position) {
			return getDashedLineTop();
			
		} else if (contentPosition == position){
			return getContentView();
			
		} else if (belowDashedLinePosition == position) {
			return getDashedLineBelow();
			
		} else if (modulePosition <= position && position < nextSubjectPosition) {
			return getViewInModuleViewList(position);
			
		} else if (nextSubjectPosition == position) {
			return getNextSubjectView();
			
		} else if (commentPosition <= position
				&& position < commentNow
				&& commentPosition != -1) {
			return getCommentView(position);
		}
		return null;
	}
	
	/**
	 * Walks the modules, subtracting each numberOfViews until the index goes negative;
	 * positionInModule keeps the offset from before the last subtraction. Example: modules of 2
	 * and 3 views with index 3 give module 1, offset 1.
	 */
	private View getViewInModuleViewList(int position) {

		int moduleIndex = position - modulePosition;
		if (mSubjectItem.moduleList != null && moduleIndex < getModuleViewCount()) {
			
			int positionOfModule = 0;
			int positionInModule = 0;
			
			for (ModuleInfo info : mSubjectItem.moduleList) {
				positionInModule = moduleIndex;
				moduleIndex -= info.numberOfViews;
				if (moduleIndex < 0) {
					// 第几个item
					positionOfModule = mSubjectItem.moduleList.indexOf(info);
					break;
				}
			}
			
			ModuleHolder cell;
			// Holders are created in module order, each bound to the module at its own index; an
			// existing holder is re-bound on every call.
			if (mModuleViewList.size() > positionOfModule) {
				cell = mModuleViewList.get(positionOfModule);
				cell.setInfo(mSubjectItem.moduleList.get(positionOfModule));
			} else {
				while (mModuleViewList.size() <= positionOfModule) {
					cell = new ModuleHolder(mContext);
					cell.setInfo( mSubjectItem.moduleList.get(mModuleViewList.size()));
					mModuleViewList.add(cell);
				}
				cell = mModuleViewList.get(positionOfModule);
			}
			
			return cell.getViewInModule(positionInModule);
		}
		return null;
	}
	
	/**
	 * Returns 0 without caching when there is no item or module list.
	 */
	private int getModuleViewCount() {
		if (mSubjectItem != null && mSubjectItem.moduleList != null) {
			
			if (moduleViewCount == -1) {
				moduleViewCount = 0;
				for (ModuleInfo moduleInfo : mSubjectItem.moduleList) {
					moduleViewCount += moduleInfo.getViewNum();
				}
			}
		} else {
			return 0;
		}
		return moduleViewCount;
	}

	/**
	 * Time of the last stored comment, or 0 when there is none; used as the cursor for the
	 * next-page request.
	 */
	public long getLastCommentTime() {
		return (mSubjectItem.commentList != null &&
				!mSubjectItem.commentList.isEmpty()) ?
				mSubjectItem.commentList.getLast().commentTime : 0;
	}
	
	/**
	 * Falls back to 0 when there are no comments, so scrolling to it goes to the top.
	 */
	public int getCommentPosition() {
		return commentPosition != -1 ? commentPosition : 0;
	}

}
