/*
 * Draws a fixed-size search button pinned to the right edge and vertically centred in its parent
 * RelativeLayout. Three stacked children share one 102×60 box: a DrawView for the background, a
 * centred white label, and a half-transparent white cover. setView() shows or hides the cover and
 * gives the DrawView its shape and colour, so callers use it to style the button.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;

/**
 * 
 * 搜索按钮的view
 */
public class SearchDrawView extends RelativeLayout{
	
	private Context mContext = null;
	private TextView mTextView = null;
	private DrawView mDrawView = null;
	private View coverView = null;
	
	public SearchDrawView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init(){
		// These rules only take effect when the parent is a RelativeLayout.
		RelativeLayout.LayoutParams lp = new LayoutParams(PxTools.px(102), PxTools.px(60));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.rightMargin = PxTools.px(34);
		setLayoutParams(lp);
		
		mDrawView = new DrawView(mContext);
		RelativeLayout.LayoutParams lp1 = new LayoutParams(PxTools.px(102), PxTools.px(60));
		mDrawView.setLayoutParams(lp1);
		addView(mDrawView);
		
		mTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTextView.setSingleLine(true);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		mTextView.setIncludeFontPadding(false);
		mTextView.setLayoutParams(lp2);
		mTextView.setText("搜索");
		mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView);
		
		//透明遮盖
		coverView = new View(mContext);
		RelativeLayout.LayoutParams lp3 = new LayoutParams(PxTools.px(102), PxTools.px(60));
		// Alpha 128 of 255 gives a half-transparent white; being added last, the cover sits above
		// the label.
		coverView.setBackgroundColor(Color.argb(128, 255, 255, 255));
		coverView.setLayoutParams(lp3);
		addView(coverView);
		coverView.setVisibility(View.GONE);
	}
	

	/**
	 * 设置按钮背景颜色
	 * @param color 背景颜色
	 * @param isTrue 是否显示透明遮盖
	 */
	public void setView(String color, boolean isTrue){
		if(isTrue){
			coverView.setVisibility(View.VISIBLE);
		}else{
			coverView.setVisibility(View.GONE);
		}
		// Repaints the background at the full 102×60 size with the given colour string on every
		// call, whichever way the cover is set.
		mDrawView.setRectangle(PxTools.px(102), PxTools.px(60), PxTools.px(8), color);
	}
	
	public void destroy(){
		mContext = null;
		removeAllViews();
		if(mDrawView != null){
			mDrawView.destroyDrawingCache();
		}
	}
	

}
