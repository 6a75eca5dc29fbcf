/*
 * Holds how a navigation bar should look: a title, types for the left button and three right
 * buttons using HIDE or VISIABLE, flags for two extra buttons, a type for a right text view, and a
 * mode for the top-right corner with its image resource and text. It only stores and returns
 * values, with no checks, so the meaning of each number is left to whatever code reads the object.
 */
package com.fentavo.find.widget.navigation;

public class NavigationState {
	/**
	 * Values for the button-type fields, each of which starts at HIDE.
	 */
	public static final int HIDE = 0;
	public static final int VISIABLE = 1;

	private boolean mDisplayFenLeiButton = false;
	private boolean mDisplayHomeButton = false;
	private int rightImgSource = 0;
	private String rightTVContent = null;

	private String mTitle = null;
	private int mLeftButtonType = HIDE;
	private int mRightButton1Type = HIDE;
	private int mRightButton2Type = HIDE;
	private int mRightButton3Type = HIDE;
	/**
	 * Set only through setmRightIvAndTvVisiable, together with rightImgSource and rightTVContent.
	 */
	private int mRightIvAndTvVisiable = 0;
	//0为隐藏，1显示右上角的TextView,2为显示显示右上角的ImageView
	private int mRightTextViewType = HIDE;


	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setLeftButtonType(int type) {
		mLeftButtonType = type;
	}

	public int getLeftButtonType() {
		return mLeftButtonType;
	}

	public void setRightButton1Type(int type) {
		mRightButton1Type = type;
	}

	public int getRightButton1Type() {
		return mRightButton1Type;
	}

	public void setRightButton2Type(int type) {
		mRightButton2Type = type;
	}

	public int getRightButton2Type() {
		return mRightButton2Type;
	}

	public void setRightButton3Type(int type) {
		mRightButton3Type = type;
	}

	public int getRightButton3Type() {
		return mRightButton3Type;
	}

	public boolean isDisplayFenLeiButton() {
		return mDisplayFenLeiButton;
	}

	public void setDisplayFenLeiButton(boolean displayFenLeiButton) {
		this.mDisplayFenLeiButton = displayFenLeiButton;
	}

	public boolean isDisplayHomeButton() {
		return mDisplayHomeButton;
	}

	public void setDisplayHomeButton(boolean mDisplayHomeButton) {
		this.mDisplayHomeButton = mDisplayHomeButton;
	}

	public int getRightTextViewType() {
		return mRightTextViewType;
	}

	public void setRightTextViewType(int mRightTextViewType) {
		this.mRightTextViewType = mRightTextViewType;
	}


	public int getRightImgSource() {
		return rightImgSource;
	}

	public String getRightTVContent() {
		return rightTVContent;
	}

	public int getmRightIvAndTvVisiable() {
		return mRightIvAndTvVisiable;
	}

	/**
	 * 
	 * @param mRightIvAndTvVisiable
	 *            0为隐藏，1显示右上角的TextView,2为显示显示右上角的ImageView
	 * @param rs
	 *            imageView 资源
	 */
	public void setmRightIvAndTvVisiable(int mRightIvAndTvVisiable, int rs,
			String tvContent) {
		// All three fields are overwritten together, so choosing text mode still replaces the
		// image resource with rs, and image mode replaces the text with tvContent.
		this.mRightIvAndTvVisiable = mRightIvAndTvVisiable;
		rightImgSource = rs;
		rightTVContent = tvContent;
	}
}
