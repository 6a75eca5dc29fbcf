/*
 * Wraps a two-column GridView of product cards so the whole grid can sit inside a scrolling page,
 * and passes setInfo, display, hide and destory on to its ProductGridViewAdapter. The adapter is
 * created in the constructor before init attaches it to the grid, and it owns the card views that
 * these calls reach.
 */
package com.fentavo.find.function.subject.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.subject.info.ProductInfo;
import com.fentavo.find.support.system.SystemTools;

import java.util.LinkedList;

public class ProductGridView extends RelativeLayout {

	private Context mContext = null;

	private ProductGridViewAdapter productGridViewAdapter = null;
	private GridView gridView = null;

	private boolean isDisplaying = false;
	
	public ProductGridView(Context context) {
		super(context);
		mContext = context;

		gridView = new GridView(mContext);
		productGridViewAdapter = new ProductGridViewAdapter(mContext);
		init();
	}
 
	private void init() {
		// Two columns with 20-pixel gaps; each card works out its own width from the screen width,
		// so these values and the card's sizing have to change together.
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing(SystemTools.getInstance().changePixels(20));
		gridView.setVerticalSpacing(SystemTools.getInstance().changePixels(20));
		LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = SystemTools.getInstance().changePixels(10);
		params.leftMargin = SystemTools.getInstance().changePixels(10);
		gridView.setLayoutParams(params);
		this.addView(gridView);
		
		gridView.setAdapter(productGridViewAdapter);
	}
	
	// Measure with an unbounded height so all grid rows are laid out
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
	     
		// MeasureSpec keeps the mode in the top two bits, so the shift gives the largest size that
		// still fits in the remaining bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(    
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);   
        super.onMeasure(widthMeasureSpec, expandSpec);   
       
	}
	
	public void setInfo(LinkedList<ProductInfo> productItemList) {
		if (productItemList != null) {
			productGridViewAdapter.setInfo(productItemList);
			// The adapter has already invalidated the data in its own setInfo; this call asks the
			// grid to rebuild its rows.
			productGridViewAdapter.notifyDataSetChanged();
			isDisplaying = false;
			display();
		}
	}

	public void display() {
		if (!isDisplaying) {
			// The adapter keeps its own flag, so repeated calls do not reload images it has
			// already requested.
			productGridViewAdapter.display();
		}

	}
	
	public void hide() {
		isDisplaying = false;
		productGridViewAdapter.hide();
	}
	
	/**
	 * Removes the grid before the adapter destroys the cards it created.
	 */
	public void destory() {
		this.removeAllViews();
		productGridViewAdapter.destory();
		
		mContext = null;
	}
}
