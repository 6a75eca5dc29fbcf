/*
 * Builds a grey strip with a centred image button and a white label over it that shows how many
 * same-style products a list holds. A tap opens a page listing those products. init builds the
 * views once from the constructor. setData stores the list and writes its size into the label.
 * onClick passes the stored list and the owner value to the page manager. Until setData has
 * supplied a non-empty list, a tap does nothing.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SameBottomFeedBackView extends BaseRelativeLayoutView implements View.OnClickListener{

	private ImageView sameButtom;
	private TextView sameButtomTextView;
	private List<FindDetailThirdFloorInfo> mProductList;
	
	/**
	 * Passed unchanged as the "owner" entry of the page opened on click.
	 */
	private int owner = 0;
	public SameBottomFeedBackView(Context context, int owner) {
		super(context);
		this.owner = owner;
		init();
	}

	
	private void init(){
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		// Outer row is full width and 60 scaled px tall, and sits 28 scaled px below the top of
		// this view.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(60));
		lp.topMargin = SystemTools.getInstance().changePixels(28);
		RelativeLayout sameButtomLayout = new RelativeLayout(mContext);
		sameButtomLayout.setLayoutParams(lp);
		this.addView(sameButtomLayout);
		
		// The button loses 170 scaled px on each side. For example, if changePixels(170) returned
		// 170 on a 1080 px wide screen, the width would be 1080 - 340 = 740.
		int width = SystemTools.getInstance().getScreenWidth() 
				- SystemTools.getInstance().changePixels(170) * 2;
		lp = new RelativeLayout.LayoutParams(
				width,
				SystemTools.getInstance().changePixels(60));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sameButtom = new ImageView(mContext);
		sameButtom.setLayoutParams(lp);
		sameButtom.setImageResource(R.drawable.img_detail_same_button);
		sameButtom.setScaleType(ImageView.ScaleType.FIT_XY);
		sameButtom.setOnClickListener(this);
		sameButtomLayout.addView(sameButtom);
		
		// The label is centred both ways in the same row as the button. It is added after the
		// button, so it is drawn on top of the image.
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		sameButtomTextView = new TextView(mContext);
		sameButtomTextView.setTextColor(Color.parseColor("#ffffff"));
		sameButtomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				SystemTools.getInstance().changePixels(28));
		sameButtomTextView.setIncludeFontPadding(false);
		sameButtomTextView.setLayoutParams(lp);
		
		sameButtomLayout.addView(sameButtomTextView);
		
	}
	
	
	@Override
	public void destroy() {
		this.removeAllViews();
		if(sameButtom != null){
			// Resource id 0 clears the button's drawable once its children are gone.
			sameButtom.setImageResource(0);
		}
	}

	@Override
	public void setData(Object data, int position) {
		// Null data leaves the previous list and label as they were. The unchecked cast throws
		// ClassCastException if data is not a List. An empty list shows a count of 0.
		if (data != null) {
			mProductList = (List<FindDetailThirdFloorInfo>) data;
			int count = 0;
			if(mProductList != null && !mProductList.isEmpty()){
				count = mProductList.size();
			}
			sameButtomTextView.setText("查看全部" + count + "件同款");
		}
	}

	@Override
	public void onClick(View view) {
		// A tap that CommonTools reports as a fast repeat is dropped before any page is opened.
		if(CommonTools.isFastDoubleClick()){
			return;
		}
		// With no list or an empty one, the tap opens nothing.
		if(mProductList != null && !mProductList.isEmpty()){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("productsList",mProductList);
			params.put("owner",owner);
			Page page = PageManager.getInstance().createPage("DetailSameListPage", params);
			
			PageManager.getInstance().displayPage(page);
		}
	}

	
	
}
