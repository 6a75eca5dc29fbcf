package com.fentavo.find.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fentavo.find.R;

/**
 * An on/off switch: the slip_button_round knob over slip_button_right while on (knob at the
 * right) or slip_button_left while off (knob at the left). A tap turns it over; a drag moves the
 * knob and the side it is let go on decides. Each change goes to the OnChangedListener.
 */
public class SlipButton extends View {

	public interface OnChangedListener {
		public void OnChanged(boolean checkState);
	}

	private Drawable mOnBackground = null;
	private Drawable mOffBackground = null;
	private Drawable mKnob = null;

	private boolean mChecked = false;
	private OnChangedListener mListener = null;

	private int mTouchSlop = 0;
	private float mDownX = 0;
	private boolean mDragging = false;
	// left edge of the knob while it is dragged
	private int mKnobLeft = 0;

	public SlipButton(Context context) {
		super(context);
		mOnBackground = context.getResources().getDrawable(R.drawable.slip_button_right);
		mOffBackground = context.getResources().getDrawable(R.drawable.slip_button_left);
		mKnob = context.getResources().getDrawable(R.drawable.slip_button_round);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets the state and, when a listener is set, reports it. */
	public void setCheck(boolean check) {
		mChecked = check;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(check);
		}
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
		mOnBackground = null;
		mOffBackground = null;
		mKnob = null;
	}

	// the knob is as wide as the switch is high
	private int getKnobTravel() {
		return Math.max(0, getWidth() - getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				mKnobLeft = Math.max(0, Math.min(getKnobTravel(), (int) event.getX() - getHeight() / 2));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean check = mDragging ? mKnobLeft * 2 >= getKnobTravel() : !mChecked;
			mDragging = false;
			if (check != mChecked) {
				setCheck(check);
			} else {
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mKnob == null) {
			return;
		}
		int knobLeft = mDragging ? mKnobLeft : (mChecked ? getKnobTravel() : 0);
		Drawable background = (mDragging ? knobLeft * 2 >= getKnobTravel() : mChecked) ? mOnBackground : mOffBackground;
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		mKnob.setBounds(knobLeft, 0, knobLeft + getHeight(), getHeight());
		mKnob.draw(canvas);
	}
}
