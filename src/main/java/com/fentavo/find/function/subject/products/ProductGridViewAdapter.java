/*
 * Supplies ProductGridItemView cards for a list of ProductInfo and records every card it creates,
 * so display, hide and destory can reach all of them, including cards the grid has recycled.
 * setInfo replaces the list and shows it again; getView binds one product per position, reusing a
 * card when the grid offers one.
 */
package com.fentavo.find.function.subject.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.subject.info.ProductInfo;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public class ProductGridViewAdapter extends TTSBaseAdapter {

	private LinkedList<ProductInfo> mProductItemList = null;
	private Context mContext = null;
	
	/**
	 * Every card made by getView, kept so the lifecycle calls reach cards that are off screen or
	 * waiting for reuse.
	 */
	private LinkedList<ProductGridItemView> productViewList = null;
	
	private boolean isDisplaying = false;
	
	public ProductGridViewAdapter(Context mContext) {
		mProductItemList = null;
		this.mContext = mContext;
		productViewList = new LinkedList<ProductGridItemView>();
	}

	public void destory() {
		if (productViewList != null) {
			for (ProductGridItemView productView : productViewList) {
				productView.destory();
			}
			productViewList.clear();
		}
		
		mContext = null;
	}
	
	public void display() {
		// Each card also guards itself, so a card already showing its image is not reloaded.
		if (!isDisplaying) {
			if (productViewList != null) {
				for (ProductGridItemView productView : productViewList) {
					productView.display();
				}
			}
			isDisplaying = true;
		}
	}
	
	public void hide() {
		if (productViewList != null) {
			for (ProductGridItemView productView : productViewList) {
				productView.hide();
			}
		}
		isDisplaying = false;
	}
	
	public void setInfo(LinkedList<ProductInfo> productItemList) {
		if (productItemList != null) {
			mProductItemList = productItemList;
			// Tells the grid the old data is invalid before the cards are shown again for the new
			// list.
			notifyDataSetInvalidated();
			isDisplaying = false;
			display();
		}
	}

	@Override
	public int getCount() {
		return (mProductItemList == null ? 0 : mProductItemList.size());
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
		ProductGridItemView view = null;
		// Only new cards are recorded, so the list grows to the largest number of cards the grid
		// ever needed and holds no duplicates.
		if (convertView == null) {
			view = new ProductGridItemView(mContext);
			productViewList.add(view);
		} else {
			view = (ProductGridItemView) convertView;
			// Releases the previous product's images before the card is bound to the product at
			// this position.
			view.hide();
		}
		
		view.setInfo(mProductItemList.get(position));
		view.display();
		
		return view;
	}

}
