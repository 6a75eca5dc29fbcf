/*
 * Builds an empty-result panel entirely in code: a white background, a 56-unit image placed from
 * the top and the horizontal middle of the screen, and two gray text lines to its right, with
 * "抱歉~" (sorry) above "没有找到相关商品" (no related products found). All sizes go through
 * SystemTools.changePixels. The text is placed with RelativeLayout rules that depend on the ids
 * set here. destroy takes the panel down.
 */
package com.fentavo.find.function.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class CategorySearchNoResultView extends RelativeLayout{
	private TTSImageView mImageView = null;
	private Context mContext = null;
	public CategorySearchNoResultView(Context context) {
		super(context);
		
		mContext = context;
		init();
	}
	
	private void init(){
		setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Half the screen width; the image's left margin is this minus 126 scaled units, so the
		// image starts left of center and the text follows to its right.
		int paddingLeft = SystemTools.getInstance().getScreenWidth()/2;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(56f), SystemTools.getInstance().changePixels(56f));
		layoutParams.topMargin = SystemTools.getInstance().changePixels(120f);
		layoutParams.leftMargin = paddingLeft-SystemTools.getInstance().changePixels(126f);
		mImageView = new TTSImageView(mContext);
		mImageView.setLayoutParams(layoutParams);
		mImageView.displayImage(R.drawable.find_noting, true);
		// The id has to be set before the text rules below read getId(); otherwise the RIGHT_OF
		// anchors would point at View.NO_ID instead of the image.
		mImageView.setId(1000);
		
		addView(mImageView);
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
		lp.topMargin = SystemTools.getInstance().changePixels(120f);
		lp.leftMargin = SystemTools.getInstance().changePixels(18f);
		
		TextView tv1 = new TextView(mContext);
		tv1.setText("抱歉~");
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		tv1.setIncludeFontPadding(false);
		tv1.setTextColor(Color.parseColor("#999999"));
		tv1.setLayoutParams(lp);
		// This id is what lets the second line's BELOW rule stack it under this one.
		tv1.setId(1001);
		addView(tv1);
		
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
		lp1.addRule(RelativeLayout.BELOW, tv1.getId());
		lp1.topMargin = SystemTools.getInstance().changePixels(7f);
		lp1.leftMargin = SystemTools.getInstance().changePixels(18f);
		
		TextView tv2 = new TextView(mContext);
		tv2.setText("没有找到相关商品");
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		tv2.setIncludeFontPadding(false);
		tv2.setTextColor(Color.parseColor("#999999"));
		tv2.setLayoutParams(lp1);
		addView(tv2);
		
	}
	
	public void destroy(){
		// Children are detached first, then the image is released through its own destroy.
		removeAllViews();
		mImageView.destroy();
	}
}
