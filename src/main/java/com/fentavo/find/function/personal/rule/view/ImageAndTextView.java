/*
 * Builds a fixed-layout tile with an icon centered horizontally above a single line of centered
 * grey text. setInfo stores the image resource and the text, display() loads the image once per
 * setInfo, and hide() or destroy() release it, so callers pair display with hide as the tile comes
 * into and out of view.
 */
package com.fentavo.find.function.personal.rule.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class ImageAndTextView extends RelativeLayout {
	private TTSImageView imageView = null;
	private TextView textView = null;
	
	private int resId = 0;
	
	/**
	 * Guards display() so repeated calls while shown do not reload the image; setInfo and hide
	 * reset it.
	 */
	private boolean isDisplaying = false;
	
	public ImageAndTextView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		
		imageView = new TTSImageView(context);
		params = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(80) , SystemTools.getInstance().changePixels(80));
		params.topMargin = SystemTools.getInstance().changePixels(20);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageView.setLayoutParams(params);
		this.addView(imageView);
		
		textView = new TextView(context);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		// 110 places the text below the image, which ends at 20 + 80 = 100 scaled pixels, leaving
		// a 10-pixel gap.
		params.topMargin = SystemTools.getInstance().changePixels(110);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textView.setLayoutParams(params);
		textView.setIncludeFontPadding(false);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER);
		this.addView(textView);
	}
	
	public void setInfo(int resId , String content) {
		this.resId = resId;
		textView.setText(content);
		
		// Clearing the flag lets the next display() load the new resId even if the old one was
		// showing.
		isDisplaying = false;
	}
	
	public void display() {
		if (isDisplaying == false) {
			isDisplaying = true;
			
			imageView.displayImage(resId , false);
		}
	}
	
	public void hide() {
		isDisplaying = false;
		
		imageView.destroy();
	}
	
	public void destroy() {
		imageView.destroy();
	}
}
