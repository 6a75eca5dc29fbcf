/*
 * Styles a TextView for multi-line rule body text: grey, top-left aligned, with 40 scaled pixels
 * of padding on each side.
 */
package com.fentavo.find.function.personal.rule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

public class RuleContextTextView extends TextView {
	public RuleContextTextView(Context context) { 
		super(context);
		
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX , SystemTools.getInstance().changePixels(28));
		this.setIncludeFontPadding(false);
		this.setTextColor(Color.parseColor("#808080"));
		this.setSingleLine(false);
		this.setGravity(Gravity.TOP | Gravity.LEFT);
		
		this.setPadding(SystemTools.getInstance().changePixels(40), 0, SystemTools.getInstance().changePixels(40), 0);
		// Adds 5 scaled pixels between lines; the multiplier of 1 leaves the font's own line
		// height unchanged.
		this.setLineSpacing(SystemTools.getInstance().changePixels(5), 1);
	}
}
