/*
 * Builds a fixed-height placeholder row that shows a comment icon beside a grey prompt saying
 * there are no comments yet. It uses AbsListView layout params, so it can sit as a row in a list
 * or grid. Every size and offset goes through SystemTools.changePixels, so the icon and the text
 * keep their placement relative to each other. destroy detaches both children and then releases
 * the icon's image.
 */
package com.fentavo.find.function.dapei.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class NoCommentsView extends RelativeLayout
{
	private TTSImageView image = null;
	private TextView text = null;
	
	public NoCommentsView(Context context)
	{
		super(context);

		// The row is 212 design units high. AbsListView params are the type a list or grid expects
		// for its rows.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(212));
		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		image = new TTSImageView(context);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(58), SystemTools.getInstance().changePixels(52));
		image_lp.leftMargin = SystemTools.getInstance().changePixels(190);
		image_lp.topMargin = SystemTools.getInstance().changePixels(70);
		image.setLayoutParams(image_lp);
		image.displayImage(R.drawable.comment_button_big, false);
		addView(image);
		
		text = new TextView(context);
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(200), 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text starts at 270, which is 190 + 58 + 22: just right of the 58-wide icon with a
		// small gap. Both children share top margin 70.
		text_lp.leftMargin = SystemTools.getInstance().changePixels(270);
		text_lp.topMargin = SystemTools.getInstance().changePixels(70);
		text.setLayoutParams(text_lp);
		text.setText("还没有评论 快来抢沙发～");
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
		text.setIncludeFontPadding(false);
		text.setTextColor(Color.parseColor("#bbbbbb"));
		// Line spacing only takes effect if the 200-wide box wraps the prompt onto a second line.
		text.setLineSpacing(SystemTools.getInstance().changePixels(10), 1);
		addView(text);
	}
	
	public void destroy()
	{
		removeAllViews();
		image.destroy();
	}
}
