/*
 * Supplies the rows of a product list: a thumbnail-strip row, a name row, then one row per product
 * of the selected thumbnail. updateInfo reads only the first image of a group detail.
 * onThumbViewSelected, called back from the thumbnail view, switches the product list and the name
 * text. getCount assigns the row indexes that getView dispatches on, so clearPosition and
 * notifyDataSetChanged follow every data change. Rows are cached views created on demand, and
 * convertView is never used.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.info.PointInfo;
import com.fentavo.find.function.dapei.info.ProductInfo;
import com.fentavo.find.function.dapei.info.ThumbnailImageInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public class ProductListAdapter extends TTSBaseAdapter implements ProductThumbnailView.Listener {

	private Context mContext = null;
	
	/**
	 * Indexes both the thumbnail list and mPointList, so updateProductNameView expects mPointList
	 * to hold an entry at this index.
	 */
	private int mCurrentThumbIndex = 0;
	private LinkedList<ThumbnailImageInfo> mProductThumbInfoList = null;
	private LinkedList<ProductInfo> mProductInfoList = null;
	private LinkedList<PointInfo> mPointList = null;
	
	private ProductThumbnailView mProductThumbView = null;
	private ProductNameView mProductNameView = null;
	/**
	 * One cell per product; getProductView grows or shrinks this list to match the current product
	 * count.
	 */
	private LinkedList<ProductionView> mProductViewList = null;
	
	private String mPageTag = null;
	private int mPageId = 0;
	
	/**
	 * Row indexes computed by getCount; -1 means the row is absent.
	 */
	private int productThumbPosition = -1;
	private int productNamePosition = -1;
	private int productInfoPosition = -1;
	
	public ProductListAdapter(Context context, String pageTag, int pageId) {
		mContext = context;
		
		mPageTag = pageTag;
		mPageId = pageId;
		
		mProductViewList = new LinkedList<ProductionView>();
	}
	
	public void destroy() {
		if (mProductThumbView != null) {
			mProductThumbView.destroy();
		}
		if (mProductNameView != null) {
			mProductNameView.destroy();
		}
		for (ProductionView product : mProductViewList) {
			product.destroy();
		}
		mProductViewList.clear();
	}
	
	public void updateInfo(DapeiGroupDetailInfo info) {
		if (info == null || info.imgs == null || info.imgs.isEmpty()) {
			return;
		}
		
		mProductThumbInfoList = info.imgs.get(0).thumImgs;
		
		if (mProductThumbInfoList != null && !mProductThumbInfoList.isEmpty()) {
			// A new group always starts on its first thumbnail.
			mCurrentThumbIndex = 0;
			ThumbnailImageInfo thumbInfo = mProductThumbInfoList.get(mCurrentThumbIndex);
			mProductInfoList = thumbInfo.products;
		} else {
			mProductInfoList = null;
		}
		
		mPointList = info.imgs.get(0).pointList;
		
		updateProductThumbView();
		updateProductNameView();
		
		clearPosition();
		notifyDataSetChanged();
	}
	
	private void updateProductThumbView() {
		if (mProductThumbInfoList == null || mProductThumbInfoList.isEmpty()) {
			return;
		}
		getProductThumbView();
		
		mProductThumbView.setInfo(mProductThumbInfoList);
	}
	
	private void updateProductNameView() {
		if (mPointList == null || mPointList.isEmpty()) {
			return;
		}
		
		PointInfo point = mPointList.get(mCurrentThumbIndex);
		String value = point.pointDesc;
		
		getProductNameView();
		
		mProductNameView.setInfo(value);
	}
	
	private View getProductThumbView() {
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
	
	/**
	 * Converts the adapter position to an index among the product rows. For example, with products
	 * starting at row 2, row 4 is product 2. Surplus cells are removed and destroyed, and only the
	 * final product is marked as the last cell.
	 */
	private View getProductView(int position) {
		ProductionView cell = null;
		
		position -= productInfoPosition;
		
		while (mProductViewList.size() < mProductInfoList.size()) {
			cell = new ProductionView(mContext, mPageTag, mPageId);
			mProductViewList.add(cell);
		}
		
		while (mProductViewList.size() > mProductInfoList.size()) {
			cell = mProductViewList.removeLast();
			cell.destroy();
		}
		
		if (position < mProductInfoList.size()){
			
			if (position < mProductViewList.size()) {
				cell = mProductViewList.get(position);
			}
		
			ProductInfo info = mProductInfoList.get(position);
			cell.setProductInfo(info);
		
			if (position == mProductInfoList.size() - 1) {
				cell.setLastCell(true);
			} else {
				cell.setLastCell(false);
			}
		}
		
		return cell;
	}
	
	public void clearPosition() {
		productThumbPosition = -1;
		productNamePosition = -1;
		productInfoPosition = -1;
	}
	
	@Override
	public int getCount() {
		// Thumbnail and name rows exist only when there are thumbnails. Two thumbnails and 3
		// products give thumb 0, name 1, products from 2, count 5. No thumbnails and 3 products
		// give products from 0, count 3.
		int position = 0;
		if (mProductThumbInfoList != null && !mProductThumbInfoList.isEmpty()) {
			productThumbPosition = position;
			position++;
			
			productNamePosition = position;
			position++;
		}
		if (mProductInfoList != null && !mProductInfoList.isEmpty()) {
			productInfoPosition = position;
			position += mProductInfoList.size();
		}
		return position;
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
		// Returns the cached views and ignores convertView.
		return position == productThumbPosition ? getProductThumbView() : 
				   position == productNamePosition ? getProductNameView() : 
				   position >= productInfoPosition ? getProductView(position) : null;
	}

	@Override
	public void onThumbViewSelected(int index) {
		// An empty thumbnail list or an out-of-range index is ignored.
		if (mProductThumbInfoList == null || mProductThumbInfoList.isEmpty() || index >= mProductThumbInfoList.size()) {
			return;
		}
		
		mCurrentThumbIndex = index;
		ThumbnailImageInfo info = mProductThumbInfoList.get(mCurrentThumbIndex);
		mProductInfoList = info.products;
		
		updateProductNameView();
		
		clearPosition();
		notifyDataSetChanged();
	}
}
