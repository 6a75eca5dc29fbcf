/*
 * Masks its parent by painting everything outside a margin-inset rounded rectangle in marginColor
 * and stroking that rectangle's outline in borderColor. Callers set the public fields and call
 * reset() to load the colors. The next layout with changed bounds then builds both paths, and
 * onDraw paints nothing before that.
 */
package com.fentavo.find.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class RoundRectCoverView extends View {
	
	/**
	 * Margins and radius are in pixels and are read only when onLayout sees changed bounds, so
	 * later edits wait for the next size or position change.
	 */
	public int leftMargin = 0;
	public int topMargin = 0;
	public int rightMargin = 0;
	public int bottomMargin = 0;
	public int radius = 0;
	public int marginColor = 0;
	public int borderColor = 0;
	
	private Paint mMarginPaint = null;
	private Paint mBorderPaint = null;
	
	private Path mMarginPath = null;
	private Path mBorderPath = null;
	
	private RectF mRect = null;
	
	private boolean mChanged = false;
	
	public RoundRectCoverView(Context context) {
		super(context);
		
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        
        mMarginPaint = new Paint();
        mMarginPaint.setAntiAlias(true);
        mMarginPaint.setStyle(Style.FILL);
        
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Style.STROKE);
        
        mMarginPath = new Path();
        // Inverse winding fills the area outside the rounded rectangle, so the margin paint covers
        // the margins and cut-off corners and leaves the interior unpainted.
        mMarginPath.setFillType(FillType.INVERSE_WINDING);
        mBorderPath = new Path();
        mBorderPath.setFillType(FillType.WINDING);
        
        mRect = new RectF();
	}
	
	/**
	 * Also empties both paths, so calling it after a layout leaves nothing to draw until the next
	 * changed layout rebuilds them.
	 */
	public void reset(){

		mMarginPaint.setColor(marginColor);
		mBorderPaint.setColor(borderColor);
        mMarginPath.reset();
        mBorderPath.reset();
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The paths are emptied first, so each layout holds only its own shapes.
		if (changed) {
		    int width = (right - left);
		    int height = (bottom - top);
		    
		    // For a 200 by 100 view with every margin 10, the rectangle is (10, 10, 190, 90).
		    mRect.left = leftMargin;
		    mRect.top = topMargin;
		    mRect.bottom = height - bottomMargin;
		    mRect.right = width - rightMargin;
		    
		    mMarginPath.reset();
		    mBorderPath.reset();
		    mMarginPath.addRoundRect(mRect, radius, radius, Direction.CW);
		    mBorderPath.addRoundRect(mRect, radius, radius, Direction.CW);
		    
			mChanged = true;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Paths are drawn once a layout has built them, on every redraw.
		if(mChanged){
			canvas.drawPath(mMarginPath, mMarginPaint);
			canvas.drawPath(mBorderPath, mBorderPaint);
		}
	}
}
