/*
 * One tab of the bottom bar: an icon that swaps between a selected and an unselected drawable, a
 * label below it, and an optional red rounded rectangle drawn behind both. Selection changes the
 * icon state and the label colour. Once setDrawBackground has run, the label stays white in both
 * states.
 */
package com.fentavo.find.function.first;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSSelectedImageView;

public class MenuBarItem extends RelativeLayout{
	private TTSSelectedImageView mImageView    = null;
	private TextView mTextView                 = null;
	private boolean mDrawBackground            = false;
	private Paint mPaint                       = null;
	private Path mPath                         = null;
	/**
	 * Item width, kept so the optional background can be centred horizontally.
	 */
	private int mWidth                         = 0;
	public MenuBarItem(Context context, int index, int itemWidth) {
		super(context);
		
		mWidth = itemWidth;
		
		LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, PxTools.px(87));
		// Items share the parent's left edge and are offset by their index times the width.
		lp.leftMargin = itemWidth * index;
		lp.topMargin = 1;
		setBackgroundColor(Color.WHITE);
		setLayoutParams(lp);
		
		mImageView = new TTSSelectedImageView(context);
		// The icon is px(36) high, centred, and px(14) from the top. The label sits px(12) above
		// the bottom edge.
		LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(36));
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageLayoutParams.topMargin = PxTools.px(14);
		mImageView.setLayoutParams(imageLayoutParams);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);		
		addView(mImageView);
		
		mTextView = new TextView(context);
		LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textLayoutParams.bottomMargin = PxTools.px(12);
		mTextView.setLayoutParams(textLayoutParams);
		// The text size is in raw pixels from PxTools, so it scales with the layout rather than
		// with the user's font-size setting.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setIncludeFontPadding(false);
		addView(mTextView);
	}
	
	/**
	 * Builds a px(100) by px(76) rounded rectangle px(6) from the top, centred in the item. For
	 * example, a 270 px item with px(100) = 100 puts the left edge at (270 - 100) / 2 = 85. The
	 * label turns white only at the next setSelected call.
	 */
	public void setDrawBackground(){
		mPaint = new Paint();
		mPaint.setColor(android.graphics.Color.parseColor("#ea5862"));
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPath = new Path();
		mPath.setFillType(Path.FillType.WINDING);
		int separatorHeight = PxTools.px(76);
		int separatorWidth = PxTools.px(100);
		
		int separatorTop = PxTools.px(6);
		int separatorLeft = (mWidth - separatorWidth)/2;
		
		RectF rectF = new RectF(separatorLeft,separatorTop,separatorLeft+separatorWidth,separatorTop+separatorHeight);
		
		mPath.addRoundRect(rectF, PxTools.px(5), PxTools.px(5), Path.Direction.CW);
		
		mDrawBackground = true;
	}

	public void destroy(){
		if (mImageView != null){
			mImageView.destroy();
		}		
	}
	
	/**
	 * The first id is shown when selected, the second when not.
	 */
	public void setResourceId(int id, int reserveId){
		mImageView.setSelectedResourceId(id);
		mImageView.setUnselectedResourceId(reserveId);
	}
	
	public void setText(String text){
		mTextView.setText(text);
	}
	
	@Override
	public void setSelected(boolean isSelected){
		if (isSelected){
			mImageView.setSelected(true);
			
			// With the background enabled, the label is white whether selected or not, so only the
			// icon marks the selection.
			if(mDrawBackground){
				mTextView.setTextColor(Color.WHITE);
			}else{
				mTextView.setTextColor(Color.parseColor("#ea5250"));
			}

		} else {
			mImageView.setSelected(false);
			if(mDrawBackground){
				mTextView.setTextColor(Color.WHITE);
			}else{
				mTextView.setTextColor(Color.parseColor("#666666"));
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A ViewGroup draws its own content before its children, so this shape sits behind the
		// icon and label.
		if(mDrawBackground){
			canvas.drawPath(mPath, mPaint);
		}
		
	}

}
