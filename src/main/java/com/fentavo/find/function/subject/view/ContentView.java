package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

/**
 * The text of a topic or of one of its modules, as a list row.
 */
public class ContentView extends TextView {

	public ContentView(Context context) {
		super(context);
		int temp = SystemTools.getInstance().changePixels(30.0F);
		setPadding(temp, temp / 2, temp, temp / 2);
		// The unit is pixels, because the size is already converted by changePixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		setTextColor(Color.parseColor("#666666"));
	}

	public void mSetText(String text) {
		setText(text);
	}

	public void destory() {
		setText(null);
	}
}
