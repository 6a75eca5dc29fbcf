/*
 * Lays thumbnail views side by side in a horizontally scrolling row and keeps one selection among
 * them. setInfo clears the old thumbnails and creates one ProductThumbnailImageView per info entry
 * inside mBaseLayout. It then selects the first one and marks the row as displaying. A click is
 * mapped back to an index through the view id and passed to the Listener. display() and hide() go
 * out to every thumbnail, which loads or releases its image. mListView keeps the thumbnails in the
 * same order as mInfoList, so the list position, the view id and the info index always match.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.dapei.info.ThumbnailImageInfo;
import com.fentavo.find.support.system.SystemTools;

import java.util.LinkedList;

public class ProductThumbnailListView extends HorizontalScrollView implements View.OnClickListener {

	private Context							mContext				= null;

	private RelativeLayout					mBaseLayout				= null;
	private LinkedList<ProductThumbnailImageView>	mListView				= null;
	private LinkedList<ThumbnailImageInfo>	mInfoList				= null;

	private boolean							mDisplaying				= false;
	/**
	 * -1 means nothing is selected. clearViews resets to it so that the setSelectedIndex(0) that
	 * follows is not skipped as unchanged.
	 */
	private int								mCurrentSelectedIndex	= -1;
	
	public Listener							mListener				= null;

	public interface Listener {
		public void onThumbViewSelected(int index);
	}

	public ProductThumbnailListView(Context context) {
		super(context);

		setBackgroundColor(Color.parseColor("#eeeeee"));
		setHorizontalScrollBarEnabled(false);

		mBaseLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams base_lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mBaseLayout.setLayoutParams(base_lp);
		mBaseLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
		addView(mBaseLayout);

		mContext = context;

		mListView = new LinkedList<ProductThumbnailImageView>();
	}

	public void destroy() {
		// Unlike clearViews, this also detaches mBaseLayout from the scroll view and drops the
		// context, the listener and the info list.
		removeAllViews();

		mContext = null;
		mListener = null;
		mInfoList = null;
		for (ProductThumbnailImageView view : mListView) {
			view.destroy();
			view.setOnClickListener(null);
		}
		mListView.clear();
	}

	public void clearViews() {
		mBaseLayout.removeAllViews();

		for (ProductThumbnailImageView view : mListView) {
			view.destroy();
			view.setOnClickListener(null);
		}
		mListView.clear();

		mCurrentSelectedIndex = -1;
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			for (ProductThumbnailImageView view : mListView) {
				view.display();
			}
		}
	}

	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			for (ProductThumbnailImageView view : mListView) {
				view.hide();
			}
		}
	}
	
	public void setInfo(LinkedList<ThumbnailImageInfo> infoList) {
		// Null or empty input returns early and leaves the current thumbnails and selection as
		// they are.
		if (infoList == null || infoList.isEmpty()) {
			return;
		}

		mInfoList = infoList;

		int count = infoList.size();
		int width = SystemTools.getInstance().changePixels(count * 140 + 20);
		if (width < SystemTools.getInstance().getScreenWidth()) {
			SystemTools.getInstance().getScreenWidth();
		}

		clearViews();

		createListView();

		setSelectedIndex(0);

		// Each thumbnail already loaded its image in its own setInfo, and each thumbnail's
		// display() is guarded by its own flag. So this call only sets the row's flag to
		// displaying and loads nothing twice.
		mDisplaying = false;
		display();
	}

	public void setSelectedIndex(int index) {
		// Reselecting the current index is ignored, as is any index past the end. Callers pass a
		// non-negative index.
		if (mCurrentSelectedIndex == index) {
			return;
		}
		if (index >= mListView.size()) {
			return;
		}

		// This check covers the -1 state, when there is no earlier thumbnail to unselect.
		if (mCurrentSelectedIndex < mListView.size() && mCurrentSelectedIndex >= 0) {
			mListView.get(mCurrentSelectedIndex).setSelected(false);
		}

		mListView.get(index).setSelected(true);

		mCurrentSelectedIndex = index;
	}

	private void createListView() {
		int width = SystemTools.getInstance().changePixels(128.0f);
		// 158 high, which is taller than the 128 square image and leaves room below it for the
		// selection arrow.
		int height = SystemTools.getInstance().changePixels(158.0f);

		int dimen12 = SystemTools.getInstance().changePixels(12.0f);
		int dimen6 = SystemTools.getInstance().changePixels(6.0f);

		for (int index = 0; index < mInfoList.size(); index++) {
			ThumbnailImageInfo info = mInfoList.get(index);
			
			String imageUrl = info.thumImgUrl;
			
			ProductThumbnailImageView thumbnailView = new ProductThumbnailImageView(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			// Each slot is 128 wide plus a 12 gap, after an 18 offset. In unscaled units, index 0
			// starts at 12+6=18, index 1 at 24+6+128=158 and index 2 at 36+6+256=298, so the slots
			// are 140 apart.
			lp.leftMargin = (index + 1) * dimen12 + dimen6 + index * width;
			thumbnailView.setLayoutParams(lp);
			thumbnailView.setOnClickListener(this);
			// The id equals the list index, so onClick can recover the position from the view.
			thumbnailView.setId(index);

			thumbnailView.setInfo(imageUrl);

			mBaseLayout.addView(thumbnailView);
			mListView.add(thumbnailView);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id < mListView.size()) {
			setSelectedIndex(id);
			
			if(null != mListener){
				// The index is reported even when the clicked thumbnail was already selected:
				// setSelectedIndex returns early, but mCurrentSelectedIndex already equals id.
				mListener.onThumbViewSelected(mCurrentSelectedIndex);
			}
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
}
