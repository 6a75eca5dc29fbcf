/*
 * Builds a white browser toolbar with a thin top divider, back and forward buttons on the left and
 * a refresh button on the right, and forwards taps to an OnViewClickListener. Back and forward
 * each show an enabled or greyed image chosen from stored flags, so display() can redraw the right
 * images after hide() has released them. The bar starts displayed, because init() clears
 * isDisplaying and then calls display().
 */
package com.fentavo.find.function.priceverify.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;

public class BrowerBottomView extends RelativeLayout implements View.OnClickListener{
	
	private Context mContext = null;
	private View view = null;
	private TTSImageView backView = null;
	private TTSImageView nextView = null;
	private TTSImageView refreshView = null;
	
	/**
	 * True while the button images are loaded; display() and hide() check it, so repeated calls do
	 * nothing.
	 */
	private boolean isDisplaying = false;
	/**
	 * The remembered enabled states let display() pick the right image when it reloads after
	 * hide().
	 */
	private boolean isBackEnabled = false;
	private boolean isNextEnabled = false;
	private OnViewClickListener listener;

	public BrowerBottomView(Context context) {
		super(context);
		this.mContext = context;
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		init();
	}
	
	private void init() {
		
		view = new View(mContext);
		// The divider height of 2 is raw pixels, not passed through PxTools.px like the other
		// sizes.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				2);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(Color.parseColor("#e1e1e1"));
		addView(view);
		
		backView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams params = new LayoutParams(
				PxTools.px(72),
				PxTools.px(86));
		params.leftMargin = PxTools.px(26);
		params.addRule(CENTER_VERTICAL);
		backView.setLayoutParams(params);
		backView.setOnClickListener(BrowerBottomView.this);
		backView.setPadding(
				PxTools.px(24),
				PxTools.px(22), 
				PxTools.px(24), 
				PxTools.px(23));
		addView(backView);
		
		nextView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams params2 = new LayoutParams(
				PxTools.px(72),
				PxTools.px(86));
		// A margin of 156 puts next to the right of back, whose box ends at 26 + 72 = 98 before
		// scaling.
		params2.leftMargin = PxTools.px(156);
		params2.addRule(CENTER_VERTICAL);
		nextView.setLayoutParams(params2);
		nextView.setOnClickListener(BrowerBottomView.this);
		nextView.setPadding(
				PxTools.px(24),
				PxTools.px(22), 
				PxTools.px(25), 
				PxTools.px(22));
		addView(nextView);
		
		refreshView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams params1 = new LayoutParams(
				PxTools.px(77),
				PxTools.px(86));
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.rightMargin = PxTools.px(30);
		refreshView.setLayoutParams(params1);
		refreshView.setOnClickListener(BrowerBottomView.this);
		refreshView.setPadding(
				PxTools.px(20),
				PxTools.px(22), 
				PxTools.px(20), 
				PxTools.px(22));
		addView(refreshView);
		
		isDisplaying = false;
		display();
	}
	
	public void display() {
		if (!isDisplaying) {
			isDisplaying = true;
			// Each button shows its normal image when enabled and the variant with the _r suffix
			// when not.
			backView.displayImage(isBackEnabled ? R.drawable.taobao_back1 : R.drawable.taobao_back1_r, false);
			nextView.displayImage(isNextEnabled ? R.drawable.taobao_back3 : R.drawable.taobao_back3_r, false);
			refreshView.displayImage(R.drawable.taobao_refresh1, false);
		}
	}
	
	/**
	 * Stores the flag and redraws at once, whether or not the bar is currently displaying.
	 */
	public void setBackViewState(boolean isTrue) {
		isBackEnabled = isTrue;
		if (isTrue) {
			backView.displayImage(R.drawable.taobao_back1, false);
		} else {
			backView.displayImage(R.drawable.taobao_back1_r, false);
		}
		
	}
	
	public void setNextViewState(boolean isTrue) {
		isNextEnabled = isTrue;
		if (isTrue) {
			nextView.displayImage(R.drawable.taobao_back3, false);
		} else {
			nextView.displayImage(R.drawable.taobao_back3_r, false);
		}
	}
	
	
	/**
	 * Releases the three images; a later display() reloads them from the stored flags.
	 */
	public void hide() {
		if (isDisplaying) {
			isDisplaying = false;
			backView.destroy();
			nextView.destroy();
			refreshView.destroy();
		}
	}
	
	/**
	 * Clears the children and releases the images without resetting isDisplaying.
	 */
	public void destroy() {
		removeAllViews();
		backView.destroy();
		nextView.destroy();
		refreshView.destroy();
	}
	
	public void setViewOnClickListener(OnViewClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnViewClickListener {
		public void onButtonBack();
		public void onButtonNext();
		public void onButtonRefresh();
	}

	@Override
	public void onClick(View view) {
		// Taps are matched by view identity, and with no listener set they are ignored.
		if (view == backView) {
			if (listener != null) {
				listener.onButtonBack();
			}
		} else if (view == nextView) {
			if (listener != null) {
				listener.onButtonNext();
			}
		} else if (view == refreshView) {
			if (listener != null) {
				listener.onButtonRefresh();
			}
		}
	}
	
}
