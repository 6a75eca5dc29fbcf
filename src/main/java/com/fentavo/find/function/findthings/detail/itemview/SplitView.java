/*
 * Draws a horizontal rule: a 1 px grey line inset 20 scaled px on each side. The line is built in
 * setData, not in the constructor, so nothing shows until setData runs.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.support.system.SystemTools;

public class SplitView extends BaseRelativeLayoutView{



	public SplitView(Context context) {
		super(context);
	}

	@Override
	public void destroy() {
		this.removeAllViews();
	}

	@Override
	public void setData(Object data, int position) {
		// The data and position arguments are not read. Each call adds another line view, and
		// destroy removes them all.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(1));
		lp.leftMargin = SystemTools.getInstance().changePixels(20);
		lp.rightMargin = SystemTools.getInstance().changePixels(20);
		View circleView = new View(mContext);
		circleView.setBackgroundColor(Color.parseColor("#c4c4c4"));
		circleView.setLayoutParams(lp);
		
		this.addView(circleView);
	}
	

}
