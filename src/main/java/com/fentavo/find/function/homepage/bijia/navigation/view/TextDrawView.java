/*
 * Shows one selectable tag inside a list or grid cell: single-line grey text, centred on a tag
 * background. setData() sets the label, and setStatus() switches between the selected background
 * with highlight text colour and the plain look that init() sets up. display() and hide() do
 * nothing. Sizes go through SystemTools scaling helpers.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.system.SystemTools;

/*
 * 标签的Item
 */

public class TextDrawView extends RelativeLayout{
	
	private Context mContext = null;
	private TextView mTextView = null;
	
	public TextDrawView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init(){
		
		// The item fills its list cell in both directions, and the text is
		// centred in it.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		setLayoutParams(alp);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		
		mTextView = new TextView(mContext);
		mTextView.setSingleLine(true);
		// The text size is scaled with changePixels, while the padding below uses changePixelsNew.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
		mTextView.setIncludeFontPadding(false);
		mTextView.setLayoutParams(lp);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setBackgroundResource(R.drawable.bijia_tag_bg);
		mTextView.setTextColor(Color.parseColor("#666666"));
		// Before scaling, the padding is 50 on the left and right and 20 on the top and bottom.
		mTextView.setPadding(SystemTools.getInstance().changePixelsNew(50), SystemTools.getInstance().changePixelsNew(20), SystemTools.getInstance().changePixelsNew(50), SystemTools.getInstance().changePixelsNew(20));
		addView(mTextView);
	}
	
	public void destroy(){
		mContext = null;
		removeAllViews();
		if(mTextView != null){
			// Clearing the background lets go of the drawable held by the text view.
			mTextView.setBackgroundResource(0);
		}
	}
	
	public void display(){
	    
	}
	
	public void hide(){
	}
	
	/**
	 * 设置内容
	 * @param name 文字
	 */
	public void setData(String name ){
		// A null or empty name leaves the previous text, so a reused view keeps its old label.
		if(name != null && ! "".equals(name)){
		    mTextView.setText(name);
		}
	}
	
	/**
	 * 设置状态
	 * @param isSelect 是否被选中
	 */
	public void setStatus(boolean isSelect){
		// Guards against a call made after the text view is gone.
		if(mTextView != null){
			if(isSelect){
				mTextView.setBackgroundResource(R.drawable.bijia_tag_select_bg);
				mTextView.setTextColor(Color.parseColor("#ea5250"));
			}else{
				// Restores exactly the background and colour init() set, so toggling returns the
				// tag to its first look.
				mTextView.setBackgroundResource(R.drawable.bijia_tag_bg);
				mTextView.setTextColor(Color.parseColor("#666666"));
			}
		}
	}

}
