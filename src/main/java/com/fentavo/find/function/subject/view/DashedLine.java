/*
 * Draws one dashed grey line at half the view's height, inset by a margin at each end. The paint
 * is built once in the constructor and reused on every draw.
 */
package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.fentavo.find.support.system.SystemTools;

/**
 * A horizontal dashed line across the middle of the view, between the margins.
 */
public class DashedLine extends View {

	private Paint mPaint = null;

	public DashedLine(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(SystemTools.getInstance().changePixels(2));
		mPaint.setColor(Color.parseColor("#cccccc"));
		float dash = SystemTools.getInstance().changePixels(8);
		// The dash and the gap are the same length, and the phase is 0, so the pattern begins with
		// a dash at the left margin.
		mPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float margin = SystemTools.getInstance().changePixels(30);
		float y = getHeight() / 2f;
		// The line runs from the margin to the view's width minus the margin, so a view of width W
		// gets a line W minus two margins long.
		canvas.drawLine(margin, y, getWidth() - margin, y, mPaint);
	}
}
