package com.fentavo.find.widget.common;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the waterfall cells (TTSWaterfallCellView).
 */
public class TTSLinearLayout extends LinearLayout
{
	public TTSLinearLayout(Context context) 
	{
		super(context);
	}
}
