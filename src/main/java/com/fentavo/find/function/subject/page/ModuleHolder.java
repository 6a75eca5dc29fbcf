/*
 * Builds and caches the child views for one module of a subject page and returns the view for a
 * position inside that module. setInfo attaches a ModuleInfo whose position fields, filled by
 * getViewNum, decide which view each position maps to. The title, content, grid and more-button
 * views are each made once per holder and rebound on every request, while big-image views are
 * reused across ten slots. display, hide and destory pass lifecycle calls down to child views.
 */
package com.fentavo.find.function.subject.page;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.fentavo.find.function.subject.info.BigImageInfo;
import com.fentavo.find.function.subject.info.ModuleInfo;
import com.fentavo.find.function.subject.products.ProductGridView;
import com.fentavo.find.function.subject.view.BigImageItemView;
import com.fentavo.find.function.subject.view.ContentView;
import com.fentavo.find.function.subject.view.ModuleTitleView;
import com.fentavo.find.function.subject.view.MoreProductButtonView;

import java.util.LinkedList;

class ModuleHolder {
	private ModuleInfo mModuleInfo = null;

	// 模块标题位置
	private ModuleTitleView mModuleTitleView = null;
	// 模块文字介绍位置
	private ContentView mContentView = null;
	// 模块大图位置
	private LinkedList<BigImageItemView> imagesList = null;
	// 模块商品展现位置
	private ProductGridView mProductGridView = null;
	// 模块更多商品展现位置
	private MoreProductButtonView mMoreProductButtonView = null;

	private Context mContext = null;

	public ModuleHolder(Context context) {
		mContext = context;
		imagesList = new LinkedList<BigImageItemView>();
	}

	private View getModuleTitleView() {
		if (mModuleInfo.title == null || mModuleInfo.title.equals("")) {
			return null;
		}

		if (mModuleTitleView == null) {
			mModuleTitleView = new ModuleTitleView(mContext);
		}

		mModuleTitleView.setText(mModuleInfo.title);
		return mModuleTitleView;
	}

	private View getContentView() {
		if (mModuleInfo.content == null || mModuleInfo.content.equals("")) {
			return null;
		}

		if (mContentView == null) {
			mContentView = new ContentView(mContext);
		}

		mContentView.mSetText(mModuleInfo.content);
		return mContentView;
	}

	/**
	 * Returns null for an empty list. The grid gets match-parent width and wrap-content height
	 * once, when created, and its products are reset on every call.
	 */
	private View getProductGridView() {
		if (mModuleInfo.list == null || mModuleInfo.list.isEmpty()) {
			return null;
		}

		if (mProductGridView == null) {
			mProductGridView = new ProductGridView(mContext);
			AbsListView.LayoutParams mProductGridViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			mProductGridView.setLayoutParams(mProductGridViewParams);
		}

		mProductGridView.setInfo(mModuleInfo.list);
		return mProductGridView;
	}

	private View getMoreProductButtonView() {
		if (mModuleInfo.anName == null || mModuleInfo.anName.equals("")) {
			return null;
		}
		if (mMoreProductButtonView == null) {
			mMoreProductButtonView = new MoreProductButtonView(mContext);
		}

		mMoreProductButtonView.setInfo(mModuleInfo);
		return mMoreProductButtonView;
	}

	/**
	 * Only swaps the data; existing views are kept and rebound on the next getViewInModule call.
	 */
	public void setInfo(ModuleInfo moduleInfo) {
		mModuleInfo = moduleInfo;
	}

	/**
	 * Position counts from the module's first view. Until getViewNum has run, non-negative
	 * positions match nothing and null comes back. Example: title 0, images 1 to 3, grid 4;
	 * position 2 gives image index 1, while position 4 gives index 3, fails the size check and
	 * falls through to the grid.
	 */
	public View getViewInModule(int position) {
		View resultView = null;
		if (position == mModuleInfo.moduleTitlePosition) {
			resultView = getModuleTitleView();
		} else if (mModuleInfo.moduleContentPosition == position) {
			resultView = getContentView();
		} else {
			// The range test brackets the image block only loosely; the size check below is what
			// excludes positions past the last image.
			if (mModuleInfo.moduleBigImagePosition <= position
					&& mModuleInfo.moduleBigImagePosition != -1
					&& (position < mModuleInfo.moduleGridViewPosition
							|| mModuleInfo.moduleGridViewPosition == -1
							|| position < mModuleInfo.moduleMoreProductPosition || mModuleInfo.moduleMoreProductPosition == -1)) {
				int bigImagePosition = position
						- mModuleInfo.moduleBigImagePosition;
				if (mModuleInfo.bigImgs != null
						&& bigImagePosition < mModuleInfo.bigImgs.size()) {
					BigImageItemView pageBigPhotoItemView = null;
					// 大图视图按10个循环复用
					int cellIndex = bigImagePosition % 10;
					if (imagesList.size() > cellIndex) {
						pageBigPhotoItemView = imagesList.get(cellIndex);
						resultView = pageBigPhotoItemView;
					}

					if (resultView == null) {
						pageBigPhotoItemView = new BigImageItemView(mContext);
						resultView = pageBigPhotoItemView;
						// Pads with nulls so set can write at cellIndex even when earlier slots
						// were never filled.
						while (imagesList.size() <= cellIndex) {
							imagesList.add(null);
						}
						imagesList.set(cellIndex, pageBigPhotoItemView);
					}

					BigImageInfo imageInfo = mModuleInfo.bigImgs
							.get(bigImagePosition);

					pageBigPhotoItemView.setInfo(imageInfo);
					return resultView;
				}
			}
			if (mModuleInfo.moduleGridViewPosition == position) {
				resultView = getProductGridView();
			} else if (mModuleInfo.moduleMoreProductPosition == position) {
				resultView = getMoreProductButtonView();
			}
		}
		return resultView;
	}

	/**
	 * After clearing, later display or hide calls skip the images.
	 */
	public void destory() {
		mContext = null;

		if (mContentView != null) {
			mContentView.destory();
		}

		if (imagesList != null) {
			for (BigImageItemView bigImage : imagesList) {
				if (bigImage != null) {
					bigImage.destory();
				}
			}
			imagesList.clear();
		}

		if (mProductGridView != null) {
			mProductGridView.destory();
		}

		if (mMoreProductButtonView != null) {
			mMoreProductButtonView.destory();
		}

	}

	/**
	 * Only the image views and the product grid are forwarded to, here and in hide.
	 */
	public void display() {
		if (imagesList != null) {
			for (BigImageItemView bigImage : imagesList) {
				if (bigImage != null) {
					bigImage.display();
				}
			}
		}

		if (mProductGridView != null) {
			mProductGridView.display();
		}
	}

	public void hide() {
		if (imagesList != null) {
			for (BigImageItemView bigImage : imagesList) {
				if (bigImage != null) {
					bigImage.hide();
				}
			}
		}
		if (mProductGridView != null) {
			mProductGridView.hide();
		}
	}

}
