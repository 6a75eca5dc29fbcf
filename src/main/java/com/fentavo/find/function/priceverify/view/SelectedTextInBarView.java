/*
 * A tab cell with centred text and a short coloured underline that appears only when selected.
 * setSelected switches the text between the two configured colours and toggles the underline. A
 * colour left at 0 counts as unset, and the text then keeps its current colour.
 */
package com.fentavo.find.function.priceverify.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;

public class SelectedTextInBarView extends RelativeLayout  {

	private TextView textView = null;
	private View view = null;
	
	private Context mContext = null;
	/**
	 * 0 means unset, so a colour takes effect only if it is set before setSelected is called.
	 */
	private int unselectedColor = 0;
	private int selectedColor = 0;

	public SelectedTextInBarView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	private void init() {
		textView = new TextView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(params);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
		textView.setIncludeFontPadding(false);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setGravity(Gravity.CENTER);
		addView(textView);
		
		view = new View(mContext);
		// The underline is 126 by 4 scaled units, centred at the bottom and hidden until the cell
		// is selected.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				PxTools.px(126), 
				PxTools.px(4));
		params1.addRule(ALIGN_PARENT_BOTTOM);
		params1.addRule(CENTER_HORIZONTAL);
		view.setLayoutParams(params1);
		view.setBackgroundColor(Color.parseColor("#ea5250"));
		view.setVisibility(View.GONE);
		addView(view);
	}
	
	public void setInfo(String text) {
		if (text != null) {
			textView.setText(text);
		}
	}
	
	public void setSelectedColor(int color) {
		selectedColor = color;
	}
	
	public void setUnselectedColor(int color) {
		unselectedColor = color;
	}
	
	/**
	 * Only the text colour and the underline change; the call isn't passed to the base View, so
	 * the base View's selected state stays as it was.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			if (selectedColor != 0) {
				textView.setTextColor(selectedColor);
			}
			view.setVisibility(View.VISIBLE);
		} else {
			if (unselectedColor != 0) {
				textView.setTextColor(unselectedColor);
			}
			view.setVisibility(View.GONE);
		}
	}
	
}
