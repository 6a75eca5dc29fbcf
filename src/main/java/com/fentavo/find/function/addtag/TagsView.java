/*
 * Builds a tag marker drawn over an image: a dot image beside a row made of a left end image, a
 * single-line text label and a right end image. initView creates the child views, but they are
 * only attached when setMargin is called with isAdd true, which chooses the side the label extends
 * to and passes it to setViewMargin. setMargin turns a touched point into this view's left and top
 * margins, and getDadianMarginStr reverses those offsets to report the point, scaled back,
 * together with the label text. isRightOrLeft is the state these steps share, and touches are
 * forwarded to a Callback.
 */
package com.fentavo.find.function.addtag;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class TagsView extends RelativeLayout implements View.OnTouchListener {
	private Context mContext = null;
	private TTSImageView mDadianImageView = null; //左或者左侧点点点照片
	private LinearLayout mDadianLinearLayout = null;
	private TextView dadianTextView = null; //点点点文字
	private TTSImageView mDadianLeftImageView = null; //里侧点点点照片
	private TTSImageView mDadianRightImageView = null; //右侧或者里侧点点点照片
	/**
	 * Set only by setMargin when isAdd is true; later moves with isAdd false reuse it, so the
	 * label stays on the side chosen when the tag was added.
	 */
	private boolean isRightOrLeft = true; //true代表右边方向点点点方向，false为左边点点点方向

	private Callback mListener = null;

	public TagsView(Context context) {
		super(context);
		mContext = context;
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(true);
		// Children exist after this but are not attached; nothing is shown until setMargin runs
		// with isAdd true.
		initView();
	}

	public void initView() {
		{ //初始化显示图片
			mDadianImageView = new TTSImageView(mContext);
			RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(38),
					SystemTools.getInstance().changePixels(38));
			imageLp.addRule(CENTER_VERTICAL);
			mDadianImageView.setLayoutParams(imageLp);
			mDadianImageView.displayImage(R.drawable.dadian, false);
		}
		{//初始化点点点文字
			mDadianLinearLayout = new LinearLayout(mContext);
			mDadianLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			mDadianLeftImageView = new TTSImageView(mContext);
			RelativeLayout.LayoutParams leftImageLp = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(24),
					SystemTools.getInstance().changePixels(47));
			leftImageLp.addRule(CENTER_VERTICAL);
			mDadianLeftImageView.setLayoutParams(leftImageLp);
			mDadianLeftImageView.displayImage(R.drawable.dadian_left, false);
			
			dadianTextView = new TextView(mContext);
			RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
					SystemTools.getInstance().changePixels(47));
			textLp.addRule(CENTER_VERTICAL);
			dadianTextView.setLayoutParams(textLp);
			dadianTextView.setSingleLine(true);
			dadianTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(19));
			dadianTextView.setTextColor(Color.WHITE);
			dadianTextView.setIncludeFontPadding(false);
			dadianTextView.setGravity(Gravity.CENTER);
			dadianTextView.setBackgroundColor(Color.argb(153, 0, 0, 0));
			// setSelected(false) marks the label as not yet chosen, which is what isFirst reads.
			dadianTextView.setText("找什么?"); //default text
			dadianTextView.setSelected(false);

			mDadianRightImageView = new TTSImageView(mContext);
			RelativeLayout.LayoutParams rightImageLp = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(9),
					SystemTools.getInstance().changePixels(47));
			rightImageLp.addRule(CENTER_VERTICAL);
			mDadianRightImageView.setLayoutParams(rightImageLp);
			mDadianRightImageView.displayImage(R.drawable.dadian_right, false);
		}
	}

	/**
	 * Example for isAdd with screenWidth 1080, tag width 300 and changePixels(19) returning 19: x
	 * 10 is under 19, so it becomes 0 facing left; x 500 becomes 481 facing left; x 900 exceeds
	 * 780, so it faces right with margin 900 - 300 + 19 = 619. The offset of 19 is about half the
	 * 38 wide dot, so the dot's centre lands on the point on either side.
	 */
	public void setMargin(int leftMargin, int topMargin, int screenWidth, int imageHeight, boolean isAdd, boolean isUpdateText, String tagText) {
		// The text is set before any width check because getTagsViewWidth measures the current
		// label.
		if (isUpdateText) {
			dadianTextView.setText(tagText);
			dadianTextView.setSelected(true);
		}
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if (isAdd) {
			if (leftMargin < 0) {//边界检查
				leftMargin = 0;
			}
			// Near the left edge the margin is pinned to 0 rather than shifted, so the dot sits to
			// the right of the point there.
			if (leftMargin >= 0 && leftMargin < SystemTools.getInstance().changePixels(19)) {
				leftMargin = 0;
				isRightOrLeft = false;
			} else if (leftMargin >= SystemTools.getInstance().changePixels(19) 
					&& leftMargin <= (screenWidth - getTagsViewWidth())) {
				isRightOrLeft = false;
				leftMargin -= SystemTools.getInstance().changePixels(19);
			} else if (leftMargin > (screenWidth - getTagsViewWidth())) {
				isRightOrLeft = true;
				if (isUpdateText) { //由于在改变文字的情况下位置没有变，因此leftmargin也要跟着变
					leftMargin = leftMargin - getTagsViewWidth() + SystemTools.getInstance().changePixels(19);
				} else {
					leftMargin = leftMargin - getTagsViewWidth() + SystemTools.getInstance().changePixels(19);
				}
			}			
		} else {
			// The point is moved left by half the gap between the device screen width and
			// screenWidth; e.g. 1080 and 900 shift it by 90.
			if (screenWidth < SystemTools.getInstance().getScreenWidth()) {
				int screenDifference = (SystemTools.getInstance().getScreenWidth()- screenWidth)/2;
				leftMargin -= screenDifference;
			}
			
			if (leftMargin < 0) {//边界检查
				leftMargin = 0;
			}
			if (!isRightOrLeft) { //代表左侧
				if (leftMargin >= 0 && leftMargin < SystemTools.getInstance().changePixels(19)) {
					leftMargin = 0;
				} else if (leftMargin >= SystemTools.getInstance().changePixels(19) 
						&& leftMargin <= (screenWidth - getTagsViewWidth())) {
					leftMargin -= SystemTools.getInstance().changePixels(19);
				} else if (leftMargin > (screenWidth - getTagsViewWidth())) {
					leftMargin = screenWidth - getTagsViewWidth();
				}				
			} else { // 右侧
				// For a right-facing move only the right-edge clamp applies; no offset is
				// subtracted here.
				if (leftMargin > (screenWidth - getTagsViewWidth())) {
					leftMargin = screenWidth - getTagsViewWidth();
				}				
			}
		}
		layoutParams.leftMargin = leftMargin;

		if (topMargin < 0) { //边界检查
			topMargin = 0;
		} 
		if (topMargin > imageHeight) {
			topMargin = imageHeight;
		}
		// The top is first clamped to 0..imageHeight, then reduced by changePixels(24) to centre
		// the 47 tall row on the point. With unscaled values and imageHeight 1000: 30 becomes 0,
		// 500 becomes 476, and 990 is above 976, so it becomes 943.
		if (topMargin >= 0 && topMargin < SystemTools.getInstance().changePixels(47)) {
			topMargin = 0;
		} else if (topMargin >= SystemTools.getInstance().changePixels(47) 
				&& topMargin <= (imageHeight - SystemTools.getInstance().changePixels(24))) {
			topMargin -= SystemTools.getInstance().changePixels(24);
		} else if (topMargin > (imageHeight - SystemTools.getInstance().changePixels(24))) {
			topMargin -= SystemTools.getInstance().changePixels(47);
		}
		layoutParams.topMargin = topMargin;

		setLayoutParams(layoutParams);
		// Children are attached only on add; a move just replaces the layout params, so the
		// arrangement built then stays.
		if (isAdd) {
			setViewMargin(isRightOrLeft);
		}
	}
	
	/**
	 * The ids set here are needed by the RIGHT_OF rules. Facing left, the dot (id 100) comes first
	 * and the row sits 14 to its right; facing right, the row (id 200) comes first and the dot
	 * sits 14 to its right, with the end images added in reverse order and given the right2 and
	 * left2 drawables.
	 */
	private void setViewMargin(boolean isRightOrLeft) {
		if (!isRightOrLeft) { //为true代表点在图片的右侧
			addView(mDadianImageView);
			mDadianImageView.setId(100);
			addView(mDadianLinearLayout);
			mDadianLinearLayout.addView(mDadianLeftImageView);
			mDadianLeftImageView.setImageResource(R.drawable.dadian_left);
			mDadianLinearLayout.addView(dadianTextView);
			mDadianLinearLayout.addView(mDadianRightImageView);
			mDadianRightImageView.setImageResource(R.drawable.dadian_right);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
					SystemTools.getInstance().changePixels(47));
			lp.addRule(RelativeLayout.RIGHT_OF, 100);
			lp.leftMargin = SystemTools.getInstance().changePixels(14);
			mDadianLinearLayout.setLayoutParams(lp);
		} else {
			addView(mDadianLinearLayout);
			mDadianLinearLayout.setId(200);
			addView(mDadianImageView);
			mDadianLinearLayout.addView(mDadianRightImageView);
			mDadianLeftImageView.setImageResource(R.drawable.dadian_right2);
			mDadianLinearLayout.addView(dadianTextView);
			mDadianLinearLayout.addView(mDadianLeftImageView);
			mDadianRightImageView.setImageResource(R.drawable.dadian_left2);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(38),
					SystemTools.getInstance().changePixels(38));
			lp.addRule(RelativeLayout.RIGHT_OF, 200);
			lp.addRule(CENTER_VERTICAL);
			lp.leftMargin = SystemTools.getInstance().changePixels(14);
			mDadianImageView.setLayoutParams(lp);
		}
	}

	/**
	 * Marks the label as chosen, so isFirst returns false; the view is not repositioned here.
	 */
	public void setDadianTextView(String dadianStr) {
		dadianTextView.setText(dadianStr);
		dadianTextView.setSelected(true);
	}


	/**
	 * 获取边框的topMargin
	 * @return
	 */
	public int getDadianViewTopMargin() {
		// getTop and getLeft come from the last layout pass, so right after setMargin they can
		// still hold the old position.
		return getTop();
	}

	/**
	 * 获取边框的leftMargin
	 * @return
	 */
	public int getDadianViewLeftMargin() {
		return getLeft();
	}

	/**
	 * 判断点点点的方向是向左或者向右，true为向右
	 * @return
	 */
	public boolean isRightOrLeft() {
		return isRightOrLeft;
	}

	/**
	 * 获取点点点的xy轴坐标
	 * @return
	 */
	public String getDadianMarginStr(float mWidthscale, float mHeightscale) {
		// Reverses setMargin's offsets: a right-facing tag adds the width less changePixels(19), a
		// left-facing one adds changePixels(19), and the top adds changePixels(24); each result is
		// divided by its scale and truncated. Example: left 619, width 300, top 476, scales 2.0
		// give (619 + 300 - 19) / 2 = 450 and (476 + 24) / 2 = 250, so "450,250,label;".
		int leftMargin;
		if (isRightOrLeft) {
			leftMargin = (int) ((getLeft() + getTagsViewWidth() - SystemTools.getInstance().changePixels(19)) / mWidthscale);
		} else {
			leftMargin = (int) ((getLeft() + SystemTools.getInstance().changePixels(19)) / mWidthscale);
		}

		int topMargin = (int) ((getTop() + SystemTools.getInstance().changePixels(24)) / mHeightscale);
		return leftMargin + "," + topMargin + "," + dadianTextView.getText().toString() + ";";
	}

	/**
	 * 获取点点点的宽度
	 * @return
	 */
	public int getTagsViewWidth() {
		// 85 is the sum of the fixed parts: the 38 dot, the 14 gap, and the 24 and 9 wide end
		// images.
		return SystemTools.getInstance().changePixels(85) + getDadianTextWidth();
	}

	/**
	 * 获取点点点文本宽度
	 * @return
	 */
	public int getDadianTextWidth() {
		// A measure spec of 0 is UNSPECIFIED, so this yields the label's natural width even before
		// layout; it re-measures on every call.
		dadianTextView.measure(0, 0);//因为刚加载view，所以要手动调用
		return dadianTextView.getMeasuredWidth();
	}

	/**
	 * 判断是否第一次添加标签
	 * @return
	 */
	public boolean isFirst() {
		// Stays true until the label is selected, which happens only through setMargin with
		// isUpdateText or through setDadianTextView.
		if (dadianTextView == null) {
			return true;
		}
		if (!dadianTextView.isSelected()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mListener != null) {
			mListener.onTouchEventTagsView(v, event);
		}
		// Returns true whether or not a listener is set, so the touch is always consumed and the
		// callback's own result is ignored.
		return true;
	}

	public void destroy() {
		// Children are detached first; only the three image views get destroy, not the label.
		removeAllViews();
		if(mDadianImageView != null) {
			mDadianImageView.destroy();
		}
		if(mDadianLeftImageView != null) {
			mDadianLeftImageView.destroy();
		}
		if(mDadianRightImageView != null) {
			mDadianRightImageView.destroy();
		}		
	}
	
	public void setTagsViewListener(Callback listener) {
		mListener = listener;
	}

	public static interface Callback {
		public boolean onTouchEventTagsView(View view, MotionEvent event);
	}

}
