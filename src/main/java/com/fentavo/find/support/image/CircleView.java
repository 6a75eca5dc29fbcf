/*
 * Custom view that paints a white anti-aliased circle with diameter circleR, starting at its
 * top-left corner.
 */
package com.fentavo.find.support.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class CircleView extends View {
	private int circleR;

	/**
	 * When built from XML, circleR stays 0, so onDraw draws a zero-size oval.
	 */
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context, int _circleR) {
		super(context);
		this.circleR = _circleR;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint=new Paint();
		paint.setColor(Color.WHITE);//设置颜色  
        paint.setAntiAlias(true);//设置画笔为抗锯齿  

		// The bounds are a circleR by circleR square, so circleR acts as the diameter rather than
		// the radius.
		RectF rf1=new RectF(0,0,circleR,circleR);
		canvas.drawOval(rf1, paint);
	}
}
