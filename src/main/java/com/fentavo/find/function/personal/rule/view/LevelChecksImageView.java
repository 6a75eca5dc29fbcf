/*
 * Shows one drawable centered in a 108 by 36 scaled-pixel box, cropped to fill it. The resource is
 * set with setInfo and loaded only when display() is called; hide() and destroy() release the
 * image, and destroy also detaches it from this layout.
 */
package com.fentavo.find.function.personal.rule.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class LevelChecksImageView extends RelativeLayout {
	private TTSImageView imageView = null;
	
	private int resId = 0;
	
	private boolean isDisplaying = false;
	
	public LevelChecksImageView(Context context) {
		super(context);
		
		imageView = new TTSImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(108) , SystemTools.getInstance().changePixels(36));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(imageView);
	}

	/**
	 * Only records the id; the visible image does not change until display() runs.
	 */
	public void setInfo(int resId) {
		this.resId = resId;
	}
	
	public void display() {
		if (isDisplaying == false) {
			imageView.displayImage(resId , false);
		}
	}
	
	public void hide() {
		imageView.destroy();
	}
	
	public void destroy() {
		this.removeAllViews();
		
		imageView.destroy();
	}
}
