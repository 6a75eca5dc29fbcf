/*
 * Configures a plain ListView for the comment area. It sits below the sibling with id 10004's
 * neighbour 10003 in a RelativeLayout, takes id 10004 and is 2000 design units tall. Dividers, the
 * selection highlight and the vertical scrollbar are all turned off.
 */
package com.fentavo.find.function.dapei.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentavo.find.support.system.SystemTools;

public class CommentListView extends ListView {

	public CommentListView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, 
			SystemTools.getInstance().changePixels(2000));
		lp.addRule(RelativeLayout.BELOW, 10003);
		this.setLayoutParams(lp);
		this.setId(10004);
		
		setDividerHeight(0);
		Drawable selector = new ColorDrawable(Color.TRANSPARENT); 
		setSelector(selector);
		setVerticalScrollBarEnabled(false);
		// A fully transparent cache hint keeps the row background from being replaced by a solid
		// color while scrolling.
		setCacheColorHint(Color.parseColor("#00000000"));
	}
}
