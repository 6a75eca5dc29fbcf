/*
 * Builds a header row made of a lead-in text, a larger red count and a suffix text, with a grey
 * divider beneath. The lead-in text is chosen by comparing the current user's id string with the
 * userId given to the constructor. setData fills in the count. Ids taken from the viewId counter
 * let the RIGHT_OF and BELOW rules refer to sibling views.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;

public class SameTopUserInfoView extends BaseRelativeLayoutView{

/**
 * The counter starts at 1200 for each instance, and each ++ hands out the next id. topLayout gets
 * 1201, the first text 1202, the count 1203 and the divider 1204. The suffix text gets no id
 * because no rule refers to it.
 */
private int viewId = 1200;
	
	private TextView sameResoultCount;
	
	private String userId = "";
	
	public SameTopUserInfoView(Context context,String _userId) {
		super(context);
		userId = _userId;
		init();
	}
	
	
	private void init(){
		
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(120));
		// The row wraps its content and is centred horizontally, so the three texts appear centred
		// as one group.
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout topLayout = new RelativeLayout(mContext);
		topLayout.setLayoutParams(lp);
		
		topLayout.setId(++viewId);
		this.addView(topLayout);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView tv = new TextView(mContext);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		tv.setIncludeFontPadding(false);
		tv.setLayoutParams(lp);
		tv.setId(++viewId);
		// When the ids differ, including when userId is null, the first text is used. Otherwise
		// the second text is used.
		if( !ConfigManager.getInstance().getCurrentUserIdString()
				.equals(userId)){
			tv.setText("淘淘搜已经帮Ta找到");
		}else{
			tv.setText("淘淘搜已经帮你找到");
		}
		
		topLayout.addView(tv);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The count is placed right of the lead-in text by id. That works only because tv received
		// its id above.
		lp.addRule(RelativeLayout.RIGHT_OF,tv.getId());
		lp.leftMargin = SystemTools.getInstance().changePixels(8);
		sameResoultCount = new TextView(mContext);
		sameResoultCount.setTextColor(Color.parseColor("#ea5250"));
		sameResoultCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(40));
		sameResoultCount.setIncludeFontPadding(false);
		sameResoultCount.setLayoutParams(lp);
		sameResoultCount.setId(++viewId);
		
		topLayout.addView(sameResoultCount);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF,sameResoultCount.getId());
		lp.leftMargin = SystemTools.getInstance().changePixels(8);
		tv = new TextView(mContext);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		tv.setIncludeFontPadding(false);
		tv.setLayoutParams(lp);
		
		tv.setText("件同款");
		
		topLayout.addView(tv);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(1));
		// The divider sits below the whole 120-px row by topLayout's id, indented 30 scaled px on
		// the left.
		lp.addRule(RelativeLayout.BELOW,topLayout.getId());
		lp.leftMargin = SystemTools.getInstance().changePixels(30);
		View view = new View(mContext);
		view.setLayoutParams(lp);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view.setId(++viewId);
		
		this.addView(view);
		
	}
	
	
	

	@Override
	public void destroy() {
		this.removeAllViews();
	}

	@Override
	public void setData(Object data, int position) {
		// Null leaves the previous count. Any other object is shown through toString, so an
		// Integer 12 shows "12".
		if(data != null){
			sameResoultCount.setText(data.toString());
		}
	}

}
