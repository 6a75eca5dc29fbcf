/*
 * A bold dark TextView, sized and padded in scaled units, used for a module title.
 */
package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

/**
 * The title of one module of a topic, as a list row.
 */
public class ModuleTitleView extends TextView {

	public ModuleTitleView(Context context) {
		super(context);
		int temp = SystemTools.getInstance().changePixels(30.0F);
		// The bottom padding is a third of the others, 10 of 30 units, so there is less space
		// below the title than above it.
		setPadding(temp, temp, temp, temp / 3);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30f));
		// Bold is faked through the paint, so no bold typeface is needed.
		getPaint().setFakeBoldText(true);
		setTextColor(Color.parseColor("#333333"));
	}
}
