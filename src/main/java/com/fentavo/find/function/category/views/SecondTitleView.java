/*
 * A list header row, 84 units tall, with a small decoration image at the left and a single-line
 * gray title. setInfo updates the title and makes display load the image again. display's
 * isDisplaying flag blocks repeated loads until hide or setInfo clears it. hide and destroy both
 * release the image, and destroy also drops the children and the context.
 */
package com.fentavo.find.function.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;

public class SecondTitleView extends RelativeLayout{
	
	private Context mContext = null;
	private TTSImageView mImageView = null;
	private TextView mTextView = null;
	private boolean isDisplaying = false;
	public SecondTitleView(Context context) {
		super(context);
		mContext = context;
		
		// AbsListView layout params are the kind a list view expects on its row views, so this
		// view can be handed to a list directly.
		AbsListView.LayoutParams  lp = new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PxTools.px(84));
		this.setLayoutParams(lp);
		
		mImageView = new TTSImageView(mContext);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.px(10), PxTools.px(30));
		params.leftMargin = PxTools.px(10);
		params.topMargin = PxTools.px(27);
		mImageView.setLayoutParams(params);

		addView(mImageView);
		
		mTextView = new TextView(mContext);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params1.leftMargin = PxTools.px(32);
		mTextView.setLayoutParams(params1);
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mTextView.setIncludeFontPadding(false);
		mTextView.setSingleLine(true);
		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(mTextView);
	}
	
	public void setInfo(String name){
		// A null name keeps the previous title, but the image is still reloaded.
		if (name!=null) {
			mTextView.setText(name);
		}
		isDisplaying = false;
		display();
	}

	public void display(){
		if(!isDisplaying){
			isDisplaying = true;
			mImageView.displayImage(R.drawable.category_second_title_img, false);
		}
	}
	
	public void hide(){
		// Clearing the flag lets the next display call load the image again after it was
		// destroyed.
		isDisplaying = false;
		mImageView.destroy();
	}
	
	public void destroy(){
		removeAllViews();
		mImageView.destroy();
		mContext = null;
	}
	
}
