package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;

/**
 * Text pinned to the right edge, with the icon directly to its left and centred vertically.
 */
public class NavigationBarRightIvAndTv extends RelativeLayout {
	private TTSImageView mIV = null;
	private TextView mTV = null;
	private boolean isDisplaying = false;
	
	public NavigationBarRightIvAndTv(Context context) {
		super(context);
		
		mTV = new TextView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTV.setLayoutParams(layoutParams);
		mTV.setTextColor(Color.parseColor("#666666"));
		mTV.setTypeface(Typeface.DEFAULT_BOLD);
		mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		mTV.setGravity(Gravity.CENTER);
		// Referenced by the icon's LEFT_OF rule; both must change together.
		mTV.setId(1000);
		this.addView(mTV);
		
		mIV = new TTSImageView(context);
		RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(PxTools.px(51),PxTools.px(88));
		rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLayoutParams.addRule(RelativeLayout.LEFT_OF, 1000);
		mIV.setLayoutParams(rightLayoutParams);
		// In the 51 x 88 icon frame, padding of 26 top/bottom and 10 on the right leaves a 41 x 36
		// image area.
		mIV.setPadding(0, PxTools.px(26), PxTools.px(10), PxTools.px(26));
		this.addView(mIV);
		
	}
	
	/**
	 * imgSource is a drawable resource id handed to TTSImageView.displayImage.
	 */
	public void display(int imgSource, String text){
		if(!isDisplaying){
			isDisplaying = true;
			mIV.displayImage(imgSource, false);
			mTV.setText(text);
		}
	}
	
	/**
	 * Releases only the image view. The text view stays attached. The next display fills the
	 * view again.
	 */
	public void destroy(){
		mIV.destroy();
		isDisplaying = false;
	}
}
