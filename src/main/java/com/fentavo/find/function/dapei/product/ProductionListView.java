/*
 * A ListView set to draw with no dividers, no press highlight, no vertical scrollbar and a
 * transparent cache colour hint. scrollToPosition and destroy have empty bodies and change
 * nothing.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

public class ProductionListView extends ListView {

	public ProductionListView(Context context) {
		super(context);

		setDividerHeight(0);
		Drawable selector = new ColorDrawable(0);
		setSelector(selector);
		setVerticalScrollBarEnabled(false);
		setCacheColorHint(Color.parseColor("#00000000"));
	}

	public void scrollToPosition() {
	}
	
	public void destroy(){

	}
}
