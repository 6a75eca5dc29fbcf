/*
 * An image page of the banner carousel that crops its image to fill, remembers the BannerInfo it
 * shows, and loads or releases that info's image as it is displayed or hidden. mDisplaying stops
 * repeated display or hide calls from loading or releasing twice.
 */
package com.fentavo.find.function.banner;

import android.content.Context;
import android.widget.ImageView;

import com.fentavo.find.model.Focus.BannerInfo;
import com.fentavo.find.support.image.TTSImageView;

public class BannerImageView extends TTSImageView {

	private BannerInfo mInfo = null;
	private boolean mDisplaying = false;
	
	public BannerImageView(Context context) {
		super(context);
		this.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	//-------------------------------------------------------------------------//
	// Override TTSImageView
	//-------------------------------------------------------------------------//

	@Override 
	public void destroy() {
		super.destroy();
		mDisplaying = false;
	}
	
	/**
	 * A null info keeps the previous one; a new info clears mDisplaying so the next display loads
	 * its image.
	 */
	public void setInfo (BannerInfo info) {
		if (info != null) {
			mInfo = info;
			mDisplaying = false;
		}
	}
	
	/**
	 * Must follow a setInfo with non-null info, since mInfo starts null.
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			displayImage(mInfo.getBannerImgUrl(),
					640, 260);
		}
	}
	
	@Override
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			// Releases the loaded image through the base destroy but keeps mInfo, so a later
			// display can reload it.
			super.destroy();
		}
	}
	
	//-------------------------------------------------------------------------//
	// Member Function
	//-------------------------------------------------------------------------//
	
	public BannerInfo getInfo() {
		return mInfo;
	}
}
