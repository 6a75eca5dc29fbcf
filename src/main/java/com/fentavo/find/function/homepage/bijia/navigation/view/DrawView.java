/*
 * Draws one antialiased shape, picked by the last setter called: a filled circle, a filled rounded
 * rectangle or an outlined rounded rectangle. onDraw switches on type and draws nothing until a
 * setter has run.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fentavo.find.support.common.PxTools;

public class DrawView extends View{

	private Paint mPaint = null;
	
	private float radius = 0;
	
	private int type = 0;

	private RectF mRectF = null;
	
	public DrawView(Context context) {
		super(context);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	public void setCircle(float _radius, String setColor) {
		mPaint.setColor(Color.parseColor(setColor));
		this.radius = _radius;
		
		type = 1;
	}
	
	public void setRectangle(float x, float y, float _radius, String setColor) {
		mPaint.setColor(Color.parseColor(setColor));
		mRectF = new RectF(0, 0, x, y);
		this.radius = _radius;
		
		type = 2;
	}
	
	/**
	 * This sets the paint to stroke style and nothing resets it, so a later setCircle or
	 * setRectangle on the same view also draws outlines.
	 */
	public void setStrokeRectangle(float x, float y, float _radius, String setColor) {
		mPaint.setColor(Color.parseColor(setColor));
		mPaint.setStyle(Paint.Style.STROKE);   //只画边框
		mPaint.setStrokeWidth(PxTools.px(2));  //边框宽度
		// The rectangle is inset by 2 so that the stroke, which is centered on the path, is not
		// clipped at the view's edges.
		mRectF = new RectF(2, 2, x - 2, y - 2);
		this.radius = _radius;
		
		type = 3;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		switch (type) {
		case 1:
			canvas.drawCircle(radius, radius, radius, mPaint);
			break;
		case 2:
			canvas.drawRoundRect(mRectF, radius,
                    radius, mPaint);
			break;
		case 3:
			canvas.drawRoundRect(mRectF, radius,
                    radius, mPaint);
			break;
			
		default:
			break;
		}
	}

}
