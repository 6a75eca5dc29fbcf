/*
 * Builds the rows of a detail list for one group, which it looks up from ConfigManager by page key
 * and group id on every call rather than keeping a copy. recountThePosition gives each kind of row
 * its index and sets the total count whenever the adapter is notified. getView maps a position
 * back to a row kind through those indices. It returns one cached view for each fixed row, or a
 * pooled view for each product, comment or like row. setInfo switches groups: it tears down the
 * cached views, rebinds the fixed rows and forces a display pass. Child views report thumbnail
 * picks, tab switches, "more" clicks and image point clicks back here; the adapter changes the
 * shared info object and forwards the event to its own Listener.
 */
package com.fentavo.find.function.dapei.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.dapei.ActionBar;
import com.fentavo.find.function.dapei.DapeiTextTagView;
import com.fentavo.find.function.dapei.FocusInfoView;
import com.fentavo.find.function.dapei.MoreButton;
import com.fentavo.find.function.dapei.comment.CommentInfoView;
import com.fentavo.find.function.dapei.comment.CommentTopView;
import com.fentavo.find.function.dapei.comment.NoCommentsView;
import com.fentavo.find.function.dapei.dadian.DadianImageView;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.info.LikeUserInfo;
import com.fentavo.find.function.dapei.info.PointInfo;
import com.fentavo.find.function.dapei.info.ProductInfo;
import com.fentavo.find.function.dapei.info.ThumbnailImageInfo;
import com.fentavo.find.function.dapei.like.LikeUserView;
import com.fentavo.find.function.dapei.like.NoLikeUserView;
import com.fentavo.find.function.dapei.product.ProductNameView;
import com.fentavo.find.function.dapei.product.ProductThumbnailView;
import com.fentavo.find.function.dapei.product.ProductionView;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Adapter for a ListView that holds its own cell instances and never recycles convertView, so
 * every row keeps the same view object until cleanViews or destroy runs.
 */
public class DapeiDetailListAdapter extends TTSBaseAdapter implements
		ProductThumbnailView.Listener, CommentTopView.Listener,
		MoreButton.Listener, DadianImageView.Listener {
	private Context mContext = null;

	/**
	 * mPageTag and mPageId are passed only into the ActionBar, ProductionView and CommentInfoView
	 * constructors; mPageKey with mGroupId is the lookup key into ConfigManager.
	 */
	private String mPageTag = null;
	private int mPageId = 0;
	private String mPageKey = null;

	/**
	 * Starts at 0; clean() sets it to -1.
	 */
	private long mGroupId = 0L;

	/**
	 * Single-instance row views, created lazily by the matching get method and set back to null by
	 * cleanViews.
	 */
	private DadianImageView mDadianImageView = null;
	private FocusInfoView mFocusInfoView = null;
	private DapeiTextTagView mTextTagView = null;
	private ProductThumbnailView mProductThumbView = null;
	private ProductNameView mProductNameView = null;
	/**
	 * Row pools: element i is the cell for the i-th product, comment or like row under the current
	 * group.
	 */
	private LinkedList<ProductionView> mProductViewList = null;
	private ActionBar mActionBar = null;
	private CommentTopView mCommentTopView = null;
	private LinkedList<CommentInfoView> mCommentViewList = null;
	private NoCommentsView mNoCommentsView = null;
	private LinkedList<LikeUserView> mLikeUserViewList = null;
	private NoLikeUserView mNoLikeUserView = null;
	private MoreButton mMoreButton = null;

	/**
	 * Guards display() and hide() so each runs its forwarding only on a real state change.
	 */
	private boolean mDisplaying = false;

	private Listener mListener = null;

	/**
	 * The three pools are created here so that the destroy, display and hide loops never meet a
	 * null list.
	 */
	public DapeiDetailListAdapter(Context context, String pageTag, int pageId,
			String pageKey) {
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mPageKey = pageKey;
		mCommentViewList = new LinkedList<CommentInfoView>();
		mLikeUserViewList = new LinkedList<LikeUserView>();
		mProductViewList = new LinkedList<ProductionView>();
	}

	/**
	 * Releases child resources and drops the outer listener but keeps the single-view references.
	 * Only cleanViews nulls those references, so this is meant for final teardown.
	 */
	public void destroy() {
		mListener = null;
		if (mDadianImageView != null) {
			mDadianImageView.destroy();
		}
		if (mFocusInfoView != null) {
			mFocusInfoView.destroy();
		}
		if (mProductThumbView != null) {
			mProductThumbView.destroy();
		}
		if (mProductNameView != null) {
			mProductNameView.destroy();
		}
		for (ProductionView productView : mProductViewList) {
			productView.destroy();
		}
		mProductViewList.clear();
		if (mActionBar != null) {
			mActionBar.destroy();
		}
		if (mCommentTopView != null) {
			mCommentTopView.destroy();
		}
		for (CommentInfoView commentView : mCommentViewList) {
			commentView.destroy();
		}
		mCommentViewList.clear();
		if (mNoCommentsView != null) {
			mNoCommentsView.destroy();
		}
		for (LikeUserView likeView : mLikeUserViewList) {
			likeView.destroy();
		}
		mLikeUserViewList.clear();
		if (mNoLikeUserView != null) {
			mNoLikeUserView.destroy();
		}
	}

	/**
	 * Forwards display() to the image, focus and thumbnail views and to every pooled row that
	 * exists. Calling it twice in a row does nothing the second time.
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			if (mDadianImageView != null) {
				mDadianImageView.display();
			}
			if (mFocusInfoView != null) {
				mFocusInfoView.display();
			}
			if (mProductThumbView != null) {
				mProductThumbView.display();
			}
			for (ProductionView productView : mProductViewList) {
				productView.display();
			}
			for (CommentInfoView commentView : mCommentViewList) {
				commentView.display();
			}
			for (LikeUserView likeView : mLikeUserViewList) {
				likeView.display();
			}
		}
	}

	/**
	 * Mirror of display(): it runs only when currently displaying and reaches the same set of
	 * views.
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			if (mDadianImageView != null) {
				mDadianImageView.hide();
			}
			if (mFocusInfoView != null) {
				mFocusInfoView.hide();
			}
			if (mProductThumbView != null) {
				mProductThumbView.hide();
			}
			for (ProductionView productView : mProductViewList) {
				productView.hide();
			}
			for (CommentInfoView commentView : mCommentViewList) {
				commentView.hide();
			}
			for (LikeUserView likeView : mLikeUserViewList) {
				likeView.hide();
			}
		}
	}

	/**
	 * Destroys and nulls each cached view and empties the pools, so the next getView or update
	 * call builds fresh instances for the new group.
	 */
	public void cleanViews() {
		if (mDadianImageView != null) {
			mDadianImageView.destroy();
			mDadianImageView = null;
		}
		if (mFocusInfoView != null) {
			mFocusInfoView.destroy();
			mFocusInfoView = null;
		}
		if (mProductThumbView != null) {
			mProductThumbView.destroy();
			mProductThumbView = null;
		}
		if (mProductNameView != null) {
			mProductNameView.destroy();
			mProductNameView = null;
		}
		for (ProductionView productView : mProductViewList) {
			productView.destroy();
		}
		mProductViewList.clear();
		if (mActionBar != null) {
			mActionBar.destroy();
			mActionBar = null;
		}
		if (mCommentTopView != null) {
			mCommentTopView.destroy();
			mCommentTopView = null;
		}
		for (CommentInfoView commentView : mCommentViewList) {
			commentView.destroy();
		}
		mCommentViewList.clear();
		if (mNoCommentsView != null) {
			mNoCommentsView.destroy();
			mNoCommentsView = null;
		}
		for (LikeUserView likeView : mLikeUserViewList) {
			likeView.destroy();
		}
		mLikeUserViewList.clear();
		if (mNoLikeUserView != null) {
			mNoLikeUserView.destroy();
			mNoLikeUserView = null;
		}
	}

	/**
	 * Passes -1 as the group id. Unless -1 is already current, this triggers cleanViews and an
	 * invalidate, and later lookups use id -1.
	 */
	public void clean() {
		setInfo(-1L);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Order matters: the id is stored first so that the lookups in recount and update use the new
	 * group. Views are cleaned before notifyDataSetInvalidated so the recount and later getView
	 * calls build fresh cells.
	 */
	public void setInfo(final long group_id) {
		final long oldGroupId = mGroupId;
		mGroupId = group_id;
		if (oldGroupId != group_id) {
			cleanViews();
			this.notifyDataSetInvalidated();
		}
		// Runs even when the id is unchanged, so calling setInfo again with the same id rebinds
		// the fixed rows to the current info.
		updateView();
		// Resetting the flag makes the next display() always forward, including to views just
		// created by updateView.
		mDisplaying = false;
		this.display();
	}

	/**
	 * Each step fetches the info again and creates its view only when it has data. The text tag,
	 * action bar and comment top rows are skipped only when there is no info at all.
	 */
	private void updateView() {
		updateDadianView();
		updateFocusInfoView();
		updateTextTagView();
		updateProductThumbView();
		updateProductNameView();
		updateActionBar();
		updateCommentTopView();
	}

	/**
	 * Binds only the first image of the group; later images in info.imgs are not shown here.
	 */
	private void updateDadianView() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			if (info.imgs != null && !info.imgs.isEmpty()) {
				getDadianImageView();
				mDadianImageView.setInfo(info.imgs.getFirst());
			}
		}
	}

	private void updateFocusInfoView() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			getFocusInfoView();
			mFocusInfoView.setInfo(info);
		}
	}

	private void updateTextTagView() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			getTextTagView();
			mTextTagView.setInfo(info.tags);
		}
	}

	private void updateProductNameView() {
		final DapeiGroupDetailInfo groupInfo = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (groupInfo != null) {
			if (groupInfo.imgs != null && !groupInfo.imgs.isEmpty()) {
				// The product name comes from the first image's point list, picked by the
				// thumbnail index that onThumbViewSelected stores in the shared info.
				final LinkedList<PointInfo> pointList = groupInfo.imgs.getFirst().pointList;
				if (pointList != null && !pointList.isEmpty()) {
					final PointInfo pointInfo = pointList
							.get(groupInfo.currentThumbIndex);
					final String productName = pointInfo.pointDesc;
					getProductNameView();
					mProductNameView.setInfo(productName);
				}
			}
		}
	}

	private void updateActionBar() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			getActionBar();
			// The collect state is bound together with the group id that came from the info
			// itself, not with mGroupId.
			mActionBar.setInfo(info.groupId, info.collectStatus);
		}
	}

	private void updateCommentTopView() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			getCommentTopView();
			// The header gets both counts, the totals from the info, not the sizes of the loaded
			// lists.
			mCommentTopView.setInfo(info.commentCount, info.collectCount);
		}
	}

	private void updateProductThumbView() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			getProductThumbView();
			mProductThumbView.setInfo(info.getProductThumbnailList());
		}
	}

	/**
	 * Returns the commentTime of the last loaded comment, or 0 when there is no info or no
	 * comments.
	 */
	public long getLastCommentInfoUpdateTime() {
		long time = 0L;
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			final LinkedList<CommentInfo> commentList = info.commentList;
			if (commentList != null && !commentList.isEmpty()) {
				time = commentList.getLast().commentTime;
			}
		}
		return time;
	}

	/**
	 * Same as above for the like list, using updateTime; 0 when nothing is loaded.
	 */
	public long getLastLikeUserInfoUpdateTime() {
		long time = 0L;
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			final LinkedList<LikeUserInfo> likeUserList = info.collectList;
			if (likeUserList != null && !likeUserList.isEmpty()) {
				time = likeUserList.getLast().updateTime;
			}
		}
		return time;
	}

	/**
	 * Row index of each section under the current layout; -1 means the row is absent. Products,
	 * comments and likes store the index of their first row.
	 */
	private int dadianImagePosition = -1;
	private int focusInfoPosition = -1;
	private int dapeiTextTagPosition = -1;
	private int productThumbPosition = -1;
	private int productNamePosition = -1;
	private int productInfoPosition = -1;
	private int actionBarPosition = -1;
	private int commentTopPosition = -1;
	private int commentInfoPosition = -1;
	private int moreButtonPosition = -1;

	public void clearPosition() {
		dadianImagePosition = -1;
		focusInfoPosition = -1;
		dapeiTextTagPosition = -1;
		productThumbPosition = -1;
		productNamePosition = -1;
		productInfoPosition = -1;
		actionBarPosition = -1;
		commentTopPosition = -1;
		commentInfoPosition = -1;
		moreButtonPosition = -1;
	}

	/**
	 * Worked example: the group has tags, 3 thumbnails, 2 products, the comment tab is on, and 5
	 * of 12 comments are loaded. The rows are then image 0, focus 1, tag 2, thumb 3, name 4,
	 * products 5-6, action bar 7, comment top 8, comments 9-13, more 14, total 15.
	 */
	public void recountThePosition() {
		clearPosition();
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info == null) {
			// With no info, getCount is 0, so getView is never asked for a row.
			mTotalCount = 0;
		} else {
			final int productThumbCount = info.getProductThumbnailListCount();
			final int productCount = info.getProductCount();
			final int commentCount = info.getCommentListCount();
			final int likeCount = info.getLikeListCount();
			int position = 0;
			// The image and focus rows are always counted when info exists, even though
			// updateDadianView binds the image only when imgs is non-empty.
			dadianImagePosition = position++;
			focusInfoPosition = position++;
			if (info.tags != null && info.tags.size() != 0) {
				dapeiTextTagPosition = position++;
			}
			if (productThumbCount != 0) {
				// The thumbnail strip and the product name row come as a pair, both keyed on the
				// thumbnail count.
				productThumbPosition = position++;
				productNamePosition = position++;
			}
			if (productCount != 0) {
				productInfoPosition = position;
				position += productCount;
			}
			actionBarPosition = position++;
			commentTopPosition = position++;
			// An empty list still takes one row for the "no items" view
			if (info.displayingComment) {
				// Comment and like rows share commentInfoPosition as their start. Only the tab
				// flag decides which list fills them.
				commentInfoPosition = position;
				if (commentCount == 0) {
					position++;
				} else {
					position += commentCount;
					// The more row is added only when fewer comments are loaded than the group's
					// reported total. With 12 of 12 loaded, moreButtonPosition stays -1.
					if (commentCount < info.commentCount) {
						moreButtonPosition = position++;
					}
				}
			} else {
				commentInfoPosition = position;
				if (likeCount == 0) {
					position++;
				} else {
					position += likeCount;
					// Same rule for likes, compared with collectCount.
					if (likeCount < info.collectCount) {
						moreButtonPosition = position++;
					}
				}
			}
			mTotalCount = position;
		}
	}

	/**
	 * Recounts before notifying, so that getCount and the position fields already match the new
	 * data when the list queries them.
	 */
	@Override
	public void notifyDataSetChanged() {
		recountThePosition();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		recountThePosition();
		super.notifyDataSetInvalidated();
	}

	/**
	 * Written only by recountThePosition; read by getCount.
	 */
	int mTotalCount = 0;

	@Override
	public int getCount() {
		return mTotalCount;
	}

	/**
	 * Items carry no data object; the position itself is returned and rows are resolved in
	 * getView.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Tests positions in layout order. A row with no match gets null, which can happen only when
	 * the position fields are stale, so a recount must come before any data change reaches the
	 * list.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		if (position == dadianImagePosition) {
			retView = getDadianImageView();
		} else if (position == focusInfoPosition) {
			retView = getFocusInfoView();
		} else if (position == dapeiTextTagPosition) {
			retView = getTextTagView();
		} else if (position == productThumbPosition) {
			retView = getProductThumbView();
		} else if (position == productNamePosition) {
			retView = getProductNameView();
		} else if (position >= productInfoPosition
				&& position < actionBarPosition) {
			// Product rows fill the half-open range from productInfoPosition up to the action bar
			// row; in the example, positions 5 and 6.
			retView = getProductView(position);
		} else if (position == actionBarPosition) {
			retView = getActionBar();
		} else if (position == commentTopPosition) {
			retView = getCommentTopView();
		} else if (position >= commentInfoPosition
				&& (moreButtonPosition == -1 || position < moreButtonPosition)) {
			// Rows from commentInfoPosition to the more row (or to the end when there is none)
			// show the active tab. With the example, positions 9-13 go to getCommentView.
			final DapeiGroupDetailInfo info = ConfigManager.getInstance()
					.getGroupDetailInfo(mPageKey, mGroupId);
			if (info != null) {
				if (info.displayingComment) {
					retView = getCommentView(position);
				} else {
					retView = getLikeUserView(position);
				}
			}
		} else if (position == moreButtonPosition) {
			// Reached only when a more row was counted.
			retView = getMoreButton();
		}
		return retView;
	}

	/**
	 * Lazy creation; the adapter registers itself as the image view's listener so that point
	 * clicks reach onDianClicked.
	 */
	private View getDadianImageView() {
		if (mDadianImageView == null) {
			mDadianImageView = new DadianImageView(mContext);
			mDadianImageView.setListener(this);
		}
		return mDadianImageView;
	}

	private View getFocusInfoView() {
		if (mFocusInfoView == null) {
			mFocusInfoView = new FocusInfoView(mContext);
		}
		return mFocusInfoView;
	}

	/**
	 * The tag view gets AbsListView layout params, full width and wrap height, when it is first
	 * created.
	 */
	private View getTextTagView() {
		if (mTextTagView == null) {
			mTextTagView = new DapeiTextTagView(mContext);
			final AbsListView.LayoutParams abs_params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			mTextTagView.setLayoutParams(abs_params);
		}
		return mTextTagView;
	}

	/**
	 * Public so callers can reach the thumbnail strip. It creates the strip if it is missing and
	 * registers this adapter for thumbnail selection.
	 */
	public View getProductThumbView() {
		if (mProductThumbView == null) {
			mProductThumbView = new ProductThumbnailView(mContext);
			mProductThumbView.setListener(this);
		}
		return mProductThumbView;
	}

	private View getProductNameView() {
		if (mProductNameView == null) {
			mProductNameView = new ProductNameView(mContext);
		}
		return mProductNameView;
	}

	private View getActionBar() {
		if (mActionBar == null) {
			// The action bar is built with the page tag and id given to the adapter.
			mActionBar = new ActionBar(mContext, mPageTag, mPageId);
		}
		return mActionBar;
	}

	private View getCommentTopView() {
		if (mCommentTopView == null) {
			mCommentTopView = new CommentTopView(mContext);
			mCommentTopView.setListener(this);
		}
		return mCommentTopView;
	}

	private View getMoreButton() {
		if (mMoreButton == null) {
			mMoreButton = new MoreButton(mContext);
			mMoreButton.setListener(this);
		}
		return mMoreButton;
	}

	/**
	 * Resizes the pool to the current product count, adding new cells or destroying extra cells
	 * from the end, then binds the cell for this row. In the example, position 6 gives pos 1, the
	 * last of 2 products, so that cell is marked as the last cell.
	 */
	private View getProductView(int position) {
		ProductionView retView = null;
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			final LinkedList<ProductInfo> infoList = info.getProductList();
			final int pos = position - productInfoPosition;
			while (mProductViewList.size() < infoList.size()) {
				retView = new ProductionView(mContext, mPageTag, mPageId);
				mProductViewList.add(retView);
			}
			while (mProductViewList.size() > infoList.size()) {
				retView = mProductViewList.removeLast();
				retView.destroy();
			}
			// Guards against a position past the product list; in that case retView keeps whatever
			// the resize loops left, or null.
			if (pos < infoList.size()) {
				retView = mProductViewList.get(pos);
				final ProductInfo productInfo = infoList.get(pos);
				retView.setProductInfo(productInfo);
				if (pos == infoList.size() - 1) {
					retView.setLastCell(true);
				} else {
					retView.setLastCell(false);
				}
			}
		}
		return retView;
	}

	/**
	 * pos is the offset into the comment rows. When there is no list or pos is past its end, the
	 * single no-comments view is returned. That covers the one placeholder row that recount adds
	 * when the count is 0.
	 */
	private View getCommentView(int position) {
		RelativeLayout retView = null;
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			final LinkedList<CommentInfo> commentList = info.commentList;
			final int pos = position - commentInfoPosition;
			if (commentList == null || pos >= commentList.size()) {
				if (mNoCommentsView == null) {
					mNoCommentsView = new NoCommentsView(mContext);
				}
				retView = mNoCommentsView;
			} else {
				CommentInfoView commentView = null;
				// Each comment row keeps its own cell in the pool
				final int p = pos;
				// Cells are added and bound up to this row, so no two rows share one view instance
				// and display() finds every cell bound.
				if (mCommentViewList.size() > p) {
					// An existing cell for this row is reused as it is; if there is none, the loop
					// below fills every missing index up to pos.
					commentView = mCommentViewList.get(p);
					retView = commentView;
				}
				while (mCommentViewList.size() <= p) {
					commentView = new CommentInfoView(mContext, mPageTag,
							mPageId);
					commentView.setBackgroundColor(Color.parseColor("#f5f5f5"));
					// Each new cell is bound to the comment at its own index, the pool size before
					// the add, so cells created for earlier rows also hold the right data.
					commentView.setInfo(commentList.get(mCommentViewList.size()));
					mCommentViewList.add(commentView);
					retView = commentView;
				}
				final CommentInfo commentInfo = commentList.get(pos);
				// The row's cell is bound again to its own comment, so a reused cell shows current
				// data after the list has changed.
				commentView.setInfo(commentInfo);
			}
		}
		return retView;
	}

	/**
	 * Same pattern as getCommentView for the like tab, with NoLikeUserView as the placeholder for
	 * an empty or short list.
	 */
	private View getLikeUserView(int position) {
		RelativeLayout retView = null;
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			final LinkedList<LikeUserInfo> likeList = info.collectList;
			final int pos = position - commentInfoPosition;
			if (likeList == null || pos >= likeList.size()) {
				if (mNoLikeUserView == null) {
					mNoLikeUserView = new NoLikeUserView(mContext);
				}
				retView = mNoLikeUserView;
			} else {
				LikeUserView likeView = null;
				// Each like row keeps its own cell in the pool
				final int p = pos;
				// Same as the comment rows: no two rows share one view instance.
				if (mLikeUserViewList.size() > p) {
					likeView = mLikeUserViewList.get(p);
					retView = likeView;
				}
				while (mLikeUserViewList.size() <= p) {
					likeView = new LikeUserView(mContext);
					likeView.setBackgroundColor(Color.parseColor("#f5f5f5"));
					// Like the comment pool, each new cell is bound to the entry at its own index.
					likeView.setInfo(likeList.get(mLikeUserViewList.size()));
					mLikeUserViewList.add(likeView);
					retView = likeView;
				}
				final LikeUserInfo likeInfo = likeList.get(pos);
				likeView.setInfo(likeInfo);
			}
		}
		return retView;
	}

	/**
	 * Ignored when the group has no thumbnails. Otherwise the index is stored in the shared info
	 * so that updateProductNameView and later rebinds read it. The name row is refreshed, the list
	 * recounted, and the outer listener notified.
	 */
	@Override
	public void onThumbViewSelected(int index) {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			final LinkedList<ThumbnailImageInfo> thumbList = info
					.getProductThumbnailList();
			if (thumbList != null && !thumbList.isEmpty()) {
				info.currentThumbIndex = index;
				updateProductNameView();
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onThumbViewSelected();
				}
			}
		}
	}

	/**
	 * Switching to the comment tab flips the shared flag only when it changes, then recounts so
	 * the tab rows and the more row move to the comment counts.
	 */
	@Override
	public void onDisplayCommentList() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			if (!info.displayingComment) {
				info.displayingComment = true;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reverse of the above, for the like tab.
	 */
	@Override
	public void onDisplayLikeList() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			if (info.displayingComment) {
				info.displayingComment = false;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Tells the outer listener which tab wants more entries and records an analytics event through
	 * MobclickAgent. Nothing happens when there is no info.
	 */
	@Override
	public void onMoreButtonClicked() {
		final DapeiGroupDetailInfo info = ConfigManager.getInstance()
				.getGroupDetailInfo(mPageKey, mGroupId);
		if (info != null) {
			if (mListener != null) {
				mListener.onMoreButtonClicked(info.displayingComment);
			}
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
					"V2_6_1_collocationdetail_comment_more");
		}
	}

	/**
	 * A point click on the image moves the thumbnail strip's selection, then takes the same path
	 * as a direct thumbnail pick. It is ignored until the strip view exists.
	 */
	@Override
	public void onDianClicked(int index) {
		if (mProductThumbView != null) {
			mProductThumbView.setSelectedIndex(index);
			onThumbViewSelected(index);
		}
	}

	/**
	 * Outer callbacks: loading more for the current tab, and being told that the selected
	 * thumbnail changed.
	 */
	public static interface Listener {
		public void onMoreButtonClicked(boolean displayingComment);

		public void onThumbViewSelected();
	}
}
