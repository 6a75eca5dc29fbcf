/*
 * Configures a list view with fixed settings: it is 1000 scaled pixels tall, sits below the
 * sibling with ID 10001 in a RelativeLayout, takes ID 10002, and has no dividers, no visible
 * selection highlight, a transparent cache hint and no vertical scrollbar.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentavo.find.support.system.SystemTools;

public class ProductListView extends ListView {

	public ProductListView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1000));
		lp.addRule(RelativeLayout.BELOW, 10001);
		setLayoutParams(lp);
		setId(ProductListView.ID);
		
		setDividerHeight(0);
		
		Drawable selector = new ColorDrawable(Color.TRANSPARENT);
		setSelector(selector);
		
		setVerticalScrollBarEnabled(false);
		
		setCacheColorHint(Color.parseColor("#00000000"));
	}
	
	private static final int ID = 10002;
}
