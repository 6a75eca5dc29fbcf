/*
 * Fixed-height list row, 120 scaled pixels tall on a light grey background, with one centred black
 * message, all built in the constructor. The message is toastText, or a built-in Chinese message
 * when toastText is null or empty. setData and onClick do nothing, and destroy only removes the
 * text view.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.system.SystemTools;

public class DetailNoResultView extends BaseRelativeLayoutView implements TTSTouchImageView.Callback{
	
	public DetailNoResultView(Context context, String toastText) {
		super(context);
		
		// AbsListView.LayoutParams only take effect when this view is a child of an AbsListView;
		// inside other parents, other params are needed.
		AbsListView.LayoutParams absListParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(120));
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		setLayoutParams(absListParams);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 40-pixel side margins keep long messages off the row edges while CENTER_IN_PARENT
		// centres the text both ways.
		params.leftMargin = SystemTools.getInstance().changePixels(40);
		params.rightMargin = SystemTools.getInstance().changePixels(40);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView tv = new TextView(mContext);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		tv.setIncludeFontPadding(false);
		tv.setLayoutParams(params);
		if(toastText != null && !"".equals(toastText)){
			tv.setText(toastText);
		} else {
			tv.setText("对不起，我们很努力也没有找到同款");
		}
		addView(tv);

	}

	@Override
	public void destroy() {
		removeAllViews();
	}

	@Override
	public void setData(Object obj, int position) {
		
	}

	@Override
	public void onClick(View v) {
	}

}
