/*
 * Shows an empty-state row for a list with no liking users: a fixed image next to a fixed prompt
 * text, in a row 212 units tall. destroy removes both children and releases the image.
 */
package com.fentavo.find.function.dapei.like;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class NoLikeUserView extends RelativeLayout {
	private TTSImageView image = null;
	private TextView text = null;
	
	public NoLikeUserView(Context context) {
		super(context);
		// The row takes the full list width and a fixed height, since it is placed directly as a
		// list item.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, SystemTools.getInstance().
															changePixels(212));
		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		image = new TTSImageView(context);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(58), 
																						SystemTools.getInstance().changePixels(52));
		// The image spans 190 to 248 horizontally, and the text starts at 270, leaving a gap of 22
		// before scaling.
		image_lp.leftMargin = SystemTools.getInstance().changePixels(190);
		image_lp.topMargin = SystemTools.getInstance().changePixels(70);
		image.setLayoutParams(image_lp);
		image.displayImage(R.drawable.no_collect_image, false);
		addView(image);
		
		text = new TextView(context);
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(200), 
																			LayoutParams.WRAP_CONTENT);
		text_lp.leftMargin = SystemTools.getInstance().changePixels(270);
		text_lp.topMargin = SystemTools.getInstance().changePixels(70);
		text.setLayoutParams(text_lp);
		text.setText("喜欢就收藏一下吧");
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
		text.setIncludeFontPadding(false);
		text.setTextColor(Color.parseColor("#bbbbbb"));
		// The extra line spacing applies when the prompt wraps within its 200-wide box.
		text.setLineSpacing(SystemTools.getInstance().changePixels(10), 1.0f);
		addView(text);
	}
	
	public void destroy() {
		removeAllViews();
		image.destroy();
	}
}
