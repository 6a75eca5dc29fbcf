/*
 * Mirrors the left-side caption for points near the right screen edge. It chains an end cap, the
 * text and a right-pointing arrow using RIGHT_OF on ids 1000 and 1001. The bubble is WRAP_CONTENT
 * but must end just left of the dot. So setInfo estimates its width from the character count to
 * compute the left margin, and uses the same fixed default caption for a missing description.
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

public class PointRightView extends RelativeLayout
{
	private TTSImageView mRightArrowImage = null;
	private TTSImageView mLeftEndImage = null;
	private TextView mTextView = null;
	
	
	public PointRightView(Context context)
	{
		super(context);
		
		final int px9 = SystemTools.getInstance().changePixels(9);
		final int px47 = SystemTools.getInstance().changePixels(47);
		final int px24 = SystemTools.getInstance().changePixels(24);
		
		mLeftEndImage = new TTSImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px9, px47);
		mLeftEndImage.setLayoutParams(lp);
		mLeftEndImage.setId(1000);
		mLeftEndImage.displayImage(R.drawable.dadian_left2, false);
		addView(mLeftEndImage);
		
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
		mTextView.setBackgroundColor(Color.argb(153, 0, 0, 0)); 
		mTextView.setId(1001);
		addView(mTextView);
		
		mRightArrowImage = new TTSImageView(context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(px24, px47);
		lp2.addRule(RelativeLayout.RIGHT_OF, 1001);
		mRightArrowImage.setLayoutParams(lp2);
		mRightArrowImage.displayImage(R.drawable.dadian_right2, false);
		mRightArrowImage.setId(1002);
		addView(mRightArrowImage);
	}
	
	public void destroy()
	{
		removeAllViews();
		mRightArrowImage.destroy();
		mLeftEndImage.destroy();
	}
	
	public void setInfo(PointInfo info, int x, int y)
	{
		if (info != null)
		{
			String value = info.pointDesc;
			if (value == null)
			{
				value = "相似款";
			}
			mTextView.setText(value);
			
			final int px24 = SystemTools.getInstance().changePixels(24);
			final int px47 = SystemTools.getInstance().changePixels(47);
			// 62 is the end cap (9) plus the arrow (24) plus a 29 gap from the dot centre, and
			// each character counts as 24 wide, the text size. A three-character caption gives 62
			// + 72 = 134. The 105-wide bubble then spans x-134 to x-29, mirroring PointLeftView's
			// x+29. Characters narrower than the text size widen the gap.
			int length = value.length();
			// estimated label width, so the label ends at the point
			final int size = SystemTools.getInstance().changePixels(62) + length * px24;
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, px47);
			setLayoutParams(lp);
			lp.leftMargin = x - size;
			// Uses the same vertical centring on the point as the left caption.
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
