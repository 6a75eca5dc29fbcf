/*
 * Draws one tab of a horizontal menu as a fixed-size cell that offsets itself by its index and
 * centers a text label. Selection lives in mSelected: setSelected recolors the label and requests
 * a redraw, and the inner text view's onDraw reads the same flag and paint to underline the
 * selected tab.
 */
package com.fentavo.find.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;

public class HorizontalMenuBarItem extends RelativeLayout {

	private MyTextView mTextView = null;
	private Paint mSeparatorPaint = null;
	private int mSelectedColor = Color.parseColor("#f04b56");
	private boolean mSelected = false;

	public HorizontalMenuBarItem(Context context, int index, int width) {
		super(context);

		setBackgroundColor(Color.parseColor("#f5f5f5"));

		// Ids are offset by 1000, so index 0 gets 1000 and index 3 gets 1003.
		int itemId = index + 1000;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, PxTools.px(66));
		// Items sit side by side by margin alone: with width 120, index 2 starts 240 px from the
		// left.
		lp.leftMargin = width * index;

		setLayoutParams(lp);
		setId(itemId);

		mTextView = new MyTextView(context);
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.MATCH_PARENT);
		text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mTextView.setLayoutParams(text_lp);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setIncludeFontPadding(false);
		addView(mTextView);

		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor(mSelectedColor);
		mSeparatorPaint.setAntiAlias(true);
		mSeparatorPaint.setStyle(Paint.Style.FILL);

		// Must come after mTextView is created, since setSelected dereferences it; this sets the
		// unselected label colour from the start.
		setSelected(false);
	}

	public void setText(String text) {
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}

	/**
	 * State is kept in mSelected rather than passed to super, and isSelected below reads it back.
	 */
	@Override
	public void setSelected(boolean selected) {
		mSelected = selected;

		if (mSelected) {
			mTextView.setTextColor(mSelectedColor);
		} else {
			mTextView.setTextColor(Color.parseColor("#666666"));
		}

		invalidate();
	}

	private class MyTextView extends TextView {

		public MyTextView(Context context) {
			super(context);
			setBackgroundColor(Color.parseColor("#f5f5f5"));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// selected item gets an underline along the bottom edge
			if (mSelected) {
				int width = getWidth();
				int height = getHeight();

				// The selected colour is copied to the paint on each draw, so a value from
				// setSelectedColor reaches the underline.
				if (mSeparatorPaint != null) {
					mSeparatorPaint.setColor(mSelectedColor);
				}
				// The strip is 4 px tall along the text view's bottom, so it spans the label's
				// wrapped width, not the whole item. For height 66 it covers rows 62 to 66.
				canvas.drawRect(0, height - 4, width, height, mSeparatorPaint);
			}
		}
	}

	@Override
	public boolean isSelected() {
		return mSelected;
	}

	/**
	 * Only stores the colour. The label changes on the next setSelected call, and the underline on
	 * the next draw.
	 */
	public void setSelectedColor(int selectedColor) {
		mSelectedColor = selectedColor;
	}

}
