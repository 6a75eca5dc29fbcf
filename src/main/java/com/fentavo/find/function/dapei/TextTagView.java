/*
 * Lays out a list of tags as single-line red text labels that wrap onto rows 76 units high within
 * the screen width less 40 units. Each label is measured as soon as it is created, and its left
 * and top margins are set from the width already used on the current row. Each label gets the view
 * id index + 1000 and this view as its click listener; onClick does nothing here, so subclasses
 * map the id back into tagsArr.
 */
package com.fentavo.find.function.dapei;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.dapei.info.TextTagInfo;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;

public class TextTagView extends RelativeLayout
		implements
			View.OnClickListener {

	private Context mContext = null;

	/**
	 * Public so that subclass click handlers can look up the tapped tag by view id; it holds the
	 * list most recently passed to setInfo.
	 */
	public ArrayList<TextTagInfo> tagsArr = null;

	public TextTagView(Context context) {
		super(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		setLayoutParams(params);

		mContext = context;
	}

	public void setInfo(ArrayList<TextTagInfo> tagsArr) {

		// A null list leaves the labels already shown untouched; a non-null one replaces all of
		// them.
		if (tagsArr != null) {
			this.tagsArr = tagsArr;
			removeAllViews();

			int tempUsedWidth = 0;
			int line_number = 0;
			int mSWidth = SystemTools.getInstance().getScreenWidth()
					- SystemTools.getInstance().changePixels(40);

			int px20 = SystemTools.getInstance().changePixels(20);

			for (int i = 0; i < tagsArr.size(); i++) {
				TextView tv = new TextView(mContext);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
						.getInstance().changePixels(32));
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv.setIncludeFontPadding(false);
				tv.setTextColor(Color.parseColor("#ea5250"));
				tv.setSingleLine(true);
				tv.setId(i + 1000);
				tv.setPadding(SystemTools.getInstance().changePixels(10), 0,
						SystemTools.getInstance().changePixels(10), 0);
				tv.setOnClickListener(this);
				tv.setText(tagsArr.get(i).tagName);

				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, SystemTools.getInstance()
								.changePixels(76));

				tv.setLayoutParams(params);

				addView(tv);

				// Measuring with an unspecified width gives the label's natural text width before
				// layout runs, which the wrap check below needs.
				int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightSpec = MeasureSpec.makeMeasureSpec(SystemTools.getInstance().changePixels(76), MeasureSpec.EXACTLY);
				tv.measure(widthSpec, heightSpec);
								
				int measuredWidth = tv.getMeasuredWidth();
				// Wraps when the label would overflow the row; e.g. with mSWidth 1040 and 900
				// already used, a 200-wide label makes 1100 > 1040, so it starts the next row at
				// offset 0.
				if (tempUsedWidth + measuredWidth > mSWidth) {
					line_number++;
					tempUsedWidth = 0;
				}

				// Labels are offset by px20 from the left, and each row sits 76 units below the
				// previous one.
				params.leftMargin = px20 + tempUsedWidth;
				params.topMargin = SystemTools.getInstance()
						.changePixels(76)
						* line_number;

				tv.setLayoutParams(params);

				tempUsedWidth += measuredWidth;
			}
		}
	}

	@Override
	public void onClick(View v) {

	}
}
