/*
 * Shows a full-screen dimmed overlay with a centred dialog: two lines of prompt text, a horizontal
 * divider, and two bottom buttons split by a vertical divider. The overlay starts hidden and only
 * becomes visible through display. Tapping either button hides it and then calls the registered
 * Listener's onPayStatusToM, so the host decides what happens next. The isDisplay flag tracks
 * display and hide calls, while isDisplaying reports the view's actual visibility. destroy removes
 * the children and clears the dialog background.
 */
package com.fentavo.find.function.product.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;

public class PayResultView extends RelativeLayout implements View.OnClickListener {
	
	private Context mContext				= null;
	
	private RelativeLayout mRelativeLayout = null;
	private TextView leftTextView			= null;
	private TextView rightTextView			= null;
	
	/**
	 * Tracks display/hide calls only; isDisplaying() reads the real visibility instead.
	 */
	private boolean isDisplay				= false;
	
	public interface Listener {
		
		public void onPayStatusToM();
	}
	
	private Listener mListener				= null;
	
	public PayResultView(Context context) {
		super(context);
		
		mContext = context;
		
		init();
	}
	
	private void init()
	{
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		// Alpha 153 of 255 is roughly 60% black, which dims the content behind the overlay.
		setBackgroundColor(Color.argb(153, 0, 0, 0));
		
		mRelativeLayout = new RelativeLayout(mContext);
		// The dialog is 480x320 px. The 90 px button row at the bottom starts at 320 - 90 = 230,
		// which is where the horizontal divider sits.
		lp = new LayoutParams(PxTools.px(480), PxTools.px(320));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRelativeLayout.setLayoutParams(lp);
		addView(mRelativeLayout);
		mRelativeLayout.setBackgroundResource(R.drawable.bijia_result_bg);
		
		TextView mResultTextView = new TextView(mContext);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = PxTools.px(74);
		mResultTextView.setLayoutParams(lp);
		mRelativeLayout.addView(mResultTextView);
		mResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mResultTextView.setIncludeFontPadding(false);
		mResultTextView.setSingleLine(true);
		mResultTextView.setTextColor(Color.parseColor("#666666"));
		mResultTextView.setText("支付完成后，请根据您的");
		
		TextView mResultTextView2 = new TextView(mContext);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = PxTools.px(122);
		mResultTextView2.setLayoutParams(lp);
		mRelativeLayout.addView(mResultTextView2);
		mResultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mResultTextView2.setIncludeFontPadding(false);
		mResultTextView2.setSingleLine(true);
		mResultTextView2.setTextColor(Color.parseColor("#666666"));
		mResultTextView2.setText("支付情况进行选择");
		
		View mView = new View(mContext);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(1));
		lp.topMargin = PxTools.px(230);
		mView.setLayoutParams(lp);
		mView.setBackgroundColor(Color.parseColor("#cccccc"));
		mRelativeLayout.addView(mView);
		
		leftTextView = new TextView(mContext);
		// Each button is 240 px wide, half of 480, so the two buttons fill the row side by side.
		lp = new LayoutParams(PxTools.px(240), PxTools.px(90));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftTextView.setLayoutParams(lp);
		mRelativeLayout.addView(leftTextView);
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		leftTextView.setIncludeFontPadding(false);
		leftTextView.setSingleLine(true);
		leftTextView.setTextColor(Color.parseColor("#666666"));
		leftTextView.setGravity(Gravity.CENTER);
		leftTextView.setText("遇到问题");
		leftTextView.setOnClickListener(this);
		
		rightTextView = new TextView(mContext);
		lp = new LayoutParams(PxTools.px(240), PxTools.px(90));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTextView.setLayoutParams(lp);
		mRelativeLayout.addView(rightTextView);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		rightTextView.setIncludeFontPadding(false);
		rightTextView.setSingleLine(true);
		rightTextView.setTextColor(Color.parseColor("#ea5250"));
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setText("完成支付");
		rightTextView.setOnClickListener(this);
		
		View mView2 = new View(mContext);
		// This centred 1x90 px line separates the two buttons.
		lp = new LayoutParams(PxTools.px(1), PxTools.px(90));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mView2.setLayoutParams(lp);
		mView2.setBackgroundColor(Color.parseColor("#cccccc"));
		mRelativeLayout.addView(mView2);
		
		// Hidden until display is called.
		setVisibility(View.GONE);
	}
	
	public boolean isDisplaying()
	{
		// Uses the view's visibility, so it also reflects setVisibility calls made from outside
		// display and hide.
		if(getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}
	
	public void display()
	{
		// Calling display again while isDisplay is set does nothing.
		if(!isDisplay)
		{
			isDisplay = true;
			setVisibility(View.VISIBLE);
		}
	}
	
	public void hide()
	{
		// There is no guard here, so hide always resets the flag and hides the view.
		isDisplay = false;
		setVisibility(View.GONE);
	}
	
	public void setListener(Listener mListener)
	{
		this.mListener = mListener; 
	}

	@Override
	public void onClick(View v) 
	{
		// Both buttons take the same path; the listener is not told which one was tapped.
		if(v == leftTextView)
		{
			setClickVoid();
		}
		else if(v == rightTextView)
		{
			setClickVoid();
		}
	}
	
	private void setClickVoid()
	{
		// The overlay is hidden before the listener runs. If no listener has been set, the tap
		// only hides it.
		hide();
		if(mListener!=null)
			mListener.onPayStatusToM();
	}
	
	public void destroy()
	{
		mContext = null;
		removeAllViews();
		
		// removeAllViews has already detached the dialog; setting its background to 0 also drops
		// the drawable it held.
		if(mRelativeLayout != null)
		{
			mRelativeLayout.setBackgroundResource(0);
		}
	}
}
