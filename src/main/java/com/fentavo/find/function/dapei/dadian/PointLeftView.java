/*
 * Draws a caption bubble that starts just right of a marker dot. It chains a left arrow,
 * single-line white text on a translucent black background, and a narrow end cap from left to
 * right, using RIGHT_OF rules on local ids 1000 and 1001. setInfo sets the text, using a fixed
 * default caption when the point has no description. It then places the whole bubble relative to
 * the dot centre. display and hide do nothing.
 */
package com.fentavo.find.function.dapei.dadian;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.PointInfo;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class PointLeftView extends RelativeLayout
{
	private TTSImageView mLeftArrowImage = null;
	private TTSImageView mRightEndImage = null;
	private TextView mTextView = null;
	
	
	public PointLeftView(Context context)
	{
		super(context);
		
		final int px9 = SystemTools.getInstance().changePixels(9);
		final int px47 = SystemTools.getInstance().changePixels(47);
		final int px24 = SystemTools.getInstance().changePixels(24);
		
		mLeftArrowImage = new TTSImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px24, px47);
		mLeftArrowImage.setLayoutParams(lp);
		mLeftArrowImage.displayImage(R.drawable.dadian_left, false);
		// These ids only need to be unique among this view's own children for the RIGHT_OF rules
		// to resolve.
		mLeftArrowImage.setId(1000);
		addView(mLeftArrowImage);
		
		mTextView = new TextView(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, px47);
		lp1.addRule(RelativeLayout.RIGHT_OF, 1000);
		mTextView.setLayoutParams(lp1);
		mTextView.setSingleLine(true);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px24);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setIncludeFontPadding(false);
		mTextView.setGravity(Gravity.CENTER);
		// Alpha 153 of 255 gives a background at 60% opacity.
		mTextView.setBackgroundColor(Color.argb(153, 0, 0, 0));
		mTextView.setId(1001);
		addView(mTextView);
		
		mRightEndImage = new TTSImageView(context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(px9, px47);
		lp2.addRule(RelativeLayout.RIGHT_OF, 1001);
		mRightEndImage.setLayoutParams(lp2);
		mRightEndImage.displayImage(R.drawable.dadian_right, false);
		addView(mRightEndImage);
	}
	
	public void destroy()
	{
		removeAllViews();
		mLeftArrowImage.destroy();
		mRightEndImage.destroy();
	}
	
	public void setInfo(PointInfo info, int x, int y)
	{
		if (info != null)
		{
			String value = info.pointDesc;
			if (value == null)
			{
				// A null description falls back to a fixed default caption. An empty string is
				// shown as is.
				value = "相似款";
			}
			mTextView.setText(value);
			
			final int px24 = SystemTools.getInstance().changePixels(24);
			final int px47 = SystemTools.getInstance().changePixels(47);
			final int size = SystemTools.getInstance().changePixels(29);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, px47);
			setLayoutParams(lp);
			// x is the dot centre, so 29 clears the dot radius of 19 and leaves a 10 gap. y - 24
			// roughly centres the 47-high bubble on the point.
			lp.leftMargin = x + size;
			lp.topMargin = y - px24;
			setLayoutParams(lp);
		}
	}
	
	public void display()
	{
		
	}
	
	public void hide()
	{
		
	}
	
}
