/*
 * Holds a single line of dark grey text centered in its parent, set through setInfo.
 */
package com.fentavo.find.function.personal.rule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

public class LevelChecksTextView extends RelativeLayout {
	private TextView textView = null;
	
	public LevelChecksTextView(Context context) {
		super(context);
		
		textView = new TextView(context);
		// WRAP_CONTENT together with CENTER_IN_PARENT keeps the text centered whatever the
		// container size.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(params);
		// COMPLEX_UNIT_PX makes the scaled value from changePixels the raw pixel size, so the text
		// scales by the same factor as the other layouts.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , SystemTools.getInstance().changePixels(26));
		textView.setIncludeFontPadding(false);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setSingleLine(true);
		
		this.addView(textView);
	}
	
	public void setInfo(String content) {
		textView.setText(content);
	}
}
