/*
 * Full-width list row with a light grey background and one bold, centred black not-found message
 * 220 scaled pixels tall, built once by init from the constructor. The constructor also stores a
 * status value and a user id. destroy removes the children and calls destroy on whichever of the
 * two image fields is set. setData does nothing, and setFindersText only writes text when the
 * finders field is set.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class LookingLayot extends BaseRelativeLayoutView{
		

	private TTSImageView waitView = null;
	private TTSImageView headView = null;
	private TextView rankingNameTextView = null;
	private TextView nameTextView = null;
	private TextView descriText = null;//描述
	private TextView finders = null;//达人数量
	private TextView bottomRightText = null;//底边文字
	private RelativeLayout bottomRelativeLayout = null;//底边容器
	
	/**
	 * Default of 1 and "" below only last until the constructor overwrites them with its
	 * arguments.
	 */
	private int status = 1;
	private String userId = "";
	/**
	 * Hides the base class field of the same name; the constructor assigns both, super first and
	 * then this one, to the same context.
	 */
	private Context mContext;
	
	public LookingLayot(Context context , int _status, String _userId){
		super(context);
		mContext = context;
		status = _status;
		userId = _userId;
		init();
	}
	
	private void init(){

		AbsListView.LayoutParams absListParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		setLayoutParams(absListParams);
		
		setBackgroundColor(Color.parseColor("#f5f5f5"));
	
		TextView noResTv = new TextView(mContext);
		// The height comes from PxTools.px while the text size comes from
		// SystemTools.changePixels, so the two are scaled by different helpers.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxTools.px(220));
		noResTv.setLayoutParams(lp);
		noResTv.setTextColor(Color.parseColor("#000000"));
		noResTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(32));
		noResTv.setGravity(Gravity.CENTER);
		noResTv.setIncludeFontPadding(false);
		noResTv.setText("很抱歉！没有找到你要找的商品");
		noResTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		addView(noResTv);
	}
	
	/**
	 * When finders is null the string is dropped silently; nothing is created or stored.
	 */
	public void setFindersText(String str) {
		if(finders != null){
			finders.setText(str);
		}
	}
	
	//移除页面中的所有图片级容器
	@Override
	public void destroy() {
		removeAllViews();
		
		// Both image fields start null, so each destroy call is guarded separately.
		if(waitView != null){
			waitView.destroy();
		}
		
		if(headView != null){
			headView.destroy();
		}
		
	}

	@Override
	public void setData(Object obj, int position) {
		
	}

}
