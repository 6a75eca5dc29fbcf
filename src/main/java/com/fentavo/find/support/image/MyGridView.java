package com.fentavo.find.support.image;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that lays out all its rows, so it can sit inside a ScrollView.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	// Measure with an unbounded height so all grid rows are laid out
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
