/*
 * Draws a rounded frame behind its children in three layers: a margin color outside a rounded
 * rectangle, a one-pixel border ring along its edge, and an inside fill inset two pixels. Each
 * corner is rounded only when its flag is set. Callers set the public fields, then call reset() to
 * load the colors and build the per-corner radii, before the first layout with changed bounds.
 * onLayout then builds the three paths from the margins and radii, and onDraw paints them.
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
import android.widget.RelativeLayout;

public class RoundRectView extends RelativeLayout {
	
	public int leftMargin = 0;
	public int topMargin = 0;
	public int rightMargin = 0;
	public int bottomMargin = 0;
	public int radius = 0;
	public int marginColor = 0;
	public int borderColor = 0;
	public int insideColor = 0;
	public boolean leftTopCorner = false;
	public boolean leftBottomCorner = false;
	public boolean rightTopCorner = false;
	public boolean rightBottomCorner = false;
	
	private Paint mMarginPaint = null;
	private Paint mBorderPaint = null;
	private Paint mInsidePaint = null;
	
	private Path mMarginPath = null;
	private Path mBorderPath = null;
	private Path mInsidePath = null;
	
	private RectF mRect0 = null;
	private RectF mRect1 = null;
	private RectF mRect2 = null;
	private RectF mRect3 = null;
	
	private float[] radii0 = null;
	private float[] radii1 = null;
	private float[] radii2 = null;
	
	public RoundRectView(Context context) {
		super(context);
		// A layout draws nothing of its own unless told to, and the three layers are drawn in onDraw.
		setWillNotDraw(false);
		
        mMarginPaint = new Paint();
        mMarginPaint.setAntiAlias(true);
        // The color fields still hold their initial 0 here, so all three paints stay fully
        // transparent until reset() copies in the chosen colors.
        mMarginPaint.setColor(marginColor);
        mMarginPaint.setStyle(Style.FILL);
        
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Style.FILL_AND_STROKE);
        
        mInsidePaint = new Paint();
        mInsidePaint.setAntiAlias(true);
        mInsidePaint.setColor(insideColor);
        mInsidePaint.setStyle(Style.FILL);
        
        mMarginPath = new Path();
        // Even-odd fill makes two nested shapes into a ring: the full view minus the rounded
        // rectangle for the margin, and the space between the outer and one-pixel-inset rounded
        // rectangles for the border.
        mMarginPath.setFillType(FillType.EVEN_ODD);
        mBorderPath = new Path();
        mBorderPath.setFillType(FillType.EVEN_ODD);
        mInsidePath = new Path();
        mInsidePath.setFillType(FillType.WINDING);
        
        mRect0 = new RectF();
        mRect1 = new RectF();
        mRect2 = new RectF();
        mRect3 = new RectF();
	}
	
	public void reset(){

		mMarginPaint.setColor(marginColor);
		mBorderPaint.setColor(borderColor);
		mInsidePaint.setColor(insideColor);
        mMarginPath.reset();
        mBorderPath.reset();
        mInsidePath.reset();
        
        // Each array holds x and y radii for top-left, top-right, bottom-right and bottom-left in
        // that order, and unflagged corners stay 0 and square. The border's inner edge and the
        // inside fill sit 1 and 2 pixels further in, so their radii shrink by 1 and 2 to stay
        // concentric: radius 10 gives 10, 9 and 8.
        radii0 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        radii1 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        radii2 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if(leftTopCorner){
        	radii0[0] = radius;
        	radii0[1] = radius;
        	radii1[0] = radius-1;
        	radii1[1] = radius-1;
        	radii2[0] = radius-2;
        	radii2[1] = radius-2;
        }
        if(rightTopCorner){
        	radii0[2] = radius;
        	radii0[3] = radius;
        	radii1[2] = radius-1;
        	radii1[3] = radius-1;
        	radii2[2] = radius-2;
        	radii2[3] = radius-2;
        }
        if(rightBottomCorner){
        	radii0[4] = radius;
        	radii0[5] = radius;
        	radii1[4] = radius-1;
        	radii1[5] = radius-1;
        	radii2[4] = radius-2;
        	radii2[5] = radius-2;
        }
        if(leftBottomCorner){
        	radii0[6] = radius;
        	radii0[7] = radius;
        	radii1[6] = radius-1;
        	radii1[7] = radius-1;
        	radii2[6] = radius-2;
        	radii2[7] = radius-2;
        }
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (changed) {
		    int width = (right - left);
		    int height = (bottom - top);
			
		    // With a 300 by 120 view and margins of 10, the rectangles are (0,0,300,120),
		    // (10,10,290,110), (11,11,289,109) and (12,12,288,108), so the border ring is 1 pixel
		    // wide and the inside fill starts one pixel inside it.
		    mRect0.left = 0;
		    mRect0.top = 0;
		    mRect0.right = width;
		    mRect0.bottom = height;
		    
		    mRect1.left = leftMargin;
		    mRect1.top = topMargin;
		    mRect1.bottom = height - bottomMargin;
		    mRect1.right = width - rightMargin;
		    
		    mRect2.left = leftMargin+1;
		    mRect2.top = topMargin+1;
		    mRect2.bottom = height - bottomMargin-1;
		    mRect2.right = width - rightMargin-1;
		    
		    mRect3.left = leftMargin+2;
		    mRect3.top = topMargin+2;
		    mRect3.bottom = height - bottomMargin-2;
		    mRect3.right = width - rightMargin-2;
		    
		    mMarginPath.reset();
		    mBorderPath.reset();
		    mInsidePath.reset();
		    mMarginPath.addRect(mRect0, Direction.CW);
		    mMarginPath.addRoundRect(mRect1, radii0, Direction.CW);
		    mBorderPath.addRoundRect(mRect1, radii0, Direction.CW);
		    mBorderPath.addRoundRect(mRect2, radii1, Direction.CW);
		    mInsidePath.addRoundRect(mRect3, radii2, Direction.CW);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Each layer paints over the last, and a layout's own onDraw runs before its children
		// draw, so the children appear on top.
		canvas.drawPath(mMarginPath, mMarginPaint);
		canvas.drawPath(mBorderPath, mBorderPaint);
		canvas.drawPath(mInsidePath, mInsidePaint);
	}
}
