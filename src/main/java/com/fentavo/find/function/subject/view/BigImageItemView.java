package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.fentavo.find.function.subject.info.BigImageInfo;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

/**
 * One big image of a module, as a list row as wide as the screen, its height kept in the image's
 * proportion.
 */
public class BigImageItemView extends TTSImageView {

	private BigImageInfo mInfo = null;

	private boolean isDisplaying = false;

	public BigImageItemView(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public void setInfo(BigImageInfo info) {
		mInfo = info;
		int width = SystemTools.getInstance().getScreenWidth();
		// Without a size the image gets a square row.
		int height = (info.imgWidth > 0) ? width * info.imgHeight / info.imgWidth : width;
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

		isDisplaying = false;
		display();
	}

	public void display() {
		if (!isDisplaying && mInfo != null) {
			displayImage(mInfo.bigImg);
			isDisplaying = true;
		}
	}

	@Override
	public void hide() {
		isDisplaying = false;
		super.hide();
	}

	public void destory() {
		mInfo = null;
		destroy();
	}
}
