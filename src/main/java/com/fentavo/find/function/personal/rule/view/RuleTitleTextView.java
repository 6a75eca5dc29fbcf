/*
 * Styles a TextView as a bold, single-line grey section heading, vertically centered and left
 * aligned.
 */
package com.fentavo.find.function.personal.rule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

public class RuleTitleTextView extends TextView {
	public RuleTitleTextView(Context context) { 
		super(context);
		
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX , SystemTools.getInstance().changePixels(28));
		this.setIncludeFontPadding(false);
		this.setTextColor(Color.parseColor("#666666"));
		this.setSingleLine(true);
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		// Indents 40 scaled pixels on the left and adds 30 above and below to give the heading its
		// height; the right side gets no padding.
		this.setPadding(SystemTools.getInstance().changePixels(40), SystemTools.getInstance().changePixels(30), 0, SystemTools.getInstance().changePixels(30));
		
		this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
}
