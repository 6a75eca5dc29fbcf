/*
 * A single-line pill-shaped menu item. Unselected, it draws a light gray filled pill behind gray
 * text; selected, it draws a pill outline and text in the selected color. The shapes exist only
 * after getViewWidth() measures the item and builds them, so callers set the text first. Until
 * then only the text is drawn.
 */
package com.fentavo.find.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;

public class ExtendedMenuBarItem extends TextView {

	private boolean mSelected = false;
	private int mSelectedColor = Color.parseColor("#ea5250");
	
	private int mLocalWidth = 0;
	private int mLocalHeight = 0;
	private Paint mPaint1 = null;
	private Paint mPaint2 = null;
	private Path mPath1 = null;
	private Path mPath2 = null;
	
	public ExtendedMenuBarItem(Context context) {
        super(context);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
        this.setGravity(Gravity.CENTER);
        this.setIncludeFontPadding(false);
        this.setMaxLines(1);
        this.setPadding(PxTools.px(48), 0, PxTools.px(48), 0);
        this.setBackgroundColor(Color.WHITE);
        setSelected(false);
	}
	
	@Override
	public void setSelected(boolean selected){
		mSelected = selected;
		updateSelected();
	}
	
	private void updateSelected() {
		if(mSelected){
			setTextColor(mSelectedColor);
		}else{
			setTextColor(Color.parseColor("#666666"));
		}
		invalidate();
	}

	/**
	 * Only stores the color; the text takes it on the next setSelected and the outline on the next
	 * selected draw.
	 */
	public void setSelectedColor(int selectedColor){
		mSelectedColor = selectedColor;
	}
	
	public int getViewWidth(){
        // Width is unconstrained and height exactly px(60), so the measured width fits the text
        // plus the px(48) padding on each side.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(PxTools.px(60), MeasureSpec.EXACTLY);
        measure(w, h);

        mLocalWidth = getMeasuredWidth();
        mLocalHeight = getMeasuredHeight();
        
        createPaints();
        
        return mLocalWidth;
	}

	private void createPaints(){
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.parseColor("#f5f5f5"));
        mPaint1.setStyle(Style.FILL_AND_STROKE);
        
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(mSelectedColor);
        mPaint2.setStyle(Style.FILL_AND_STROKE);
        
        mPath1 = new Path();
        mPath1.setFillType(FillType.WINDING);
        mPath2 = new Path();
        // Even-odd fill of the outer pill and a pill inset 3 pixels leaves a 3-pixel ring; at
        // height 60 the radii are 30 and 29.
        mPath2.setFillType(FillType.EVEN_ODD);

        RectF mRect = new RectF();
        mRect.left = 0;
        mRect.top = 0;
        mRect.bottom = mLocalHeight;
        mRect.right = mLocalWidth;

        mPath1.addRoundRect(mRect, mLocalHeight/2, mLocalHeight/2, Direction.CW);
        mPath2.addRoundRect(mRect, mLocalHeight/2, mLocalHeight/2, Direction.CW);

        RectF mRect1 = new RectF();
        mRect1.left = 3;
        mRect1.top = 3;
        mRect1.bottom = mLocalHeight -3;
        mRect1.right = mLocalWidth -3;

        mPath2.addRoundRect(mRect1, mLocalHeight/2-1, mLocalHeight/2-1, Direction.CW);
	}
	
	@Override
	public void onDraw(Canvas canvas){
		if((mPaint1 != null) && (mPaint2 != null)){
			if(mSelected){
				mPaint2.setColor(mSelectedColor);
		        canvas.drawPath(mPath2, mPaint2);
			}else{
		        canvas.drawPath(mPath1, mPaint1);
			}
		}
		// The background path is drawn before super.onDraw so the text lands on top.
		super.onDraw(canvas);
	}
}
