/*
 * Builds one fixed-height row of the left category list: a RelativeLayout holding a single
 * centred, one-line TextView that shows a category's cateName1 and changes its colours when
 * selected.
 */
package com.fentavo.find.function.category.leftnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.category.info.CategoryPageInfo;
import com.fentavo.find.support.common.PxTools;

public class LeftNavigationListItemView extends RelativeLayout {

	private Context mContext;
	private TextView mTextView;
	
	public LeftNavigationListItemView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		// The row fills the list's width and is PxTools.px(92) tall; AbsListView params are used
		// because the row is placed directly inside a ListView.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				PxTools.px(92)
				);
		this.setLayoutParams(alp);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
				);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		mTextView = new TextView(mContext);
		mTextView.setLines(1);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mTextView.setIncludeFontPadding(false);
		mTextView.setTextColor(Color.parseColor("#333333"));
		mTextView.setLayoutParams(lp);
		
		this.addView(mTextView);
	}
	
	public void destroy() {
		mContext = null;
		this.removeAllViews();
	}
	
	/**
	 * A null info returns early and leaves the previous text in place, so a reused row keeps its
	 * old label.
	 */
	public void setInfo(CategoryPageInfo info) {
		if (info == null) {
			return;
		}
		mTextView.setText(info.cateName1);
	}
	
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			this.setBackgroundColor(Color.parseColor("#ffffff"));
			mTextView.setTextColor(Color.parseColor("#ea5250"));
		} else {
			this.setBackgroundColor(Color.parseColor("#f5f5f5"));
			mTextView.setTextColor(Color.parseColor("#333333"));
		}
	}
	
}
