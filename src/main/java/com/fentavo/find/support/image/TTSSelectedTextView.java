/*
 * Text view whose text color follows setSelected, using two stored colors.
 */
package com.fentavo.find.support.image;

import android.content.Context;
import android.widget.TextView;

public class TTSSelectedTextView extends TextView {
	
	private int unselectedColor = 0;
	private int selectedColor = 0;
	
	public TTSSelectedTextView(Context context) {
		super(context);
	}
	
	public void setSelectedColor(int color) {
		selectedColor = color;
	}
	
	public void setUnselectedColor(int color) {
		unselectedColor = color;
	}
	
	@Override
	public void setSelected(boolean select) {
		// A color of 0 means not set, so that state leaves the color unchanged. The base
		// setSelected is not called, so the view's own selected state is not updated.
		if(select) {
			if (selectedColor != 0) {
				setTextColor(selectedColor);
			}
		}
		else {
			if (unselectedColor != 0) {
				setTextColor(unselectedColor);
			}
		}
	}
}
