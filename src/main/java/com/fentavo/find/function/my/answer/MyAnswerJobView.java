/*
 * Builds a list row in code: a thin vertical line at a fixed left offset, with a layout over it
 * holding month and day labels, a dot image, the job image and a result text. setFirstItem
 * switches between a taller row that shows the date labels and dot and a shorter row that hides
 * them. setInfo fills the labels from the group and loads the job image through display. hide
 * releases the images and display loads them again, with mDisplaying letting each run only once
 * per state change.
 */
package com.fentavo.find.function.my.answer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.function.my.info.MyFindListInfo;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAnswerJobView extends RelativeLayout {
	
	private View mBlackLine = null;
	private RelativeLayout mBaseLayout = null;
	private TextView mMonthText = null;
	private TextView mDateText = null;
	private TTSImageView mRedButton = null;
	private TTSImageView mImageView = null;
	private TextView mResultView = null;
	
	/**
	 * Guards display and hide so that each only acts when the state actually flips.
	 */
	private boolean mDisplaying = false;
	
	private String mUserId = null;
	private MyFindListInfo mListInfo = null;
	private MyFindJobInfo mJobInfo = null;
	
	private boolean mFirstItem = false;

	public MyAnswerJobView(Context context) {
		super(context);
		
		int px200 = SystemTools.getInstance().changePixels(200);
		int px180 = SystemTools.getInstance().changePixels(180);
		int px120 = SystemTools.getInstance().changePixels(120);
		int px6 = SystemTools.getInstance().changePixels(6);
		int px8 = SystemTools.getInstance().changePixels(8);
		int px97 = SystemTools.getInstance().changePixels(97);
		int px28 = SystemTools.getInstance().changePixels(28);
		int px64 = SystemTools.getInstance().changePixels(64);
		int px40 = SystemTools.getInstance().changePixels(40);
		int px103 = SystemTools.getInstance().changePixels(103);
		int px156 = SystemTools.getInstance().changePixels(156);
		int px422 = SystemTools.getInstance().changePixels(422);
		int px30 = SystemTools.getInstance().changePixels(30);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px200);
		setLayoutParams(lp);
		mBlackLine = new View(context);
		// The line is 6 units wide at left 120 and spans the full row height, so the lines of
		// stacked rows join into one vertical rule.
		LayoutParams line_lp = new LayoutParams(px6, LayoutParams.MATCH_PARENT);
		line_lp.leftMargin = px120;
		mBlackLine.setLayoutParams(line_lp);
		mBlackLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
		addView(mBlackLine);
		
		mBaseLayout = new RelativeLayout(context);
		// The content layout is 180 tall with a top margin of 6 inside a 200-tall row.
		LayoutParams base_lp = new LayoutParams(LayoutParams.MATCH_PARENT, px180);
		base_lp.topMargin = px6;
		mBaseLayout.setLayoutParams(base_lp);
		mBaseLayout.setBackgroundColor(Color.TRANSPARENT);
		addView(mBaseLayout);
		
		mMonthText = new TextView(context);
		LayoutParams month_lp = new LayoutParams(px97, LayoutParams.WRAP_CONTENT);
		month_lp.topMargin = px8;
		mMonthText.setLayoutParams(month_lp);
		mMonthText.setIncludeFontPadding(false);
		mMonthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mMonthText.setTextColor(Color.BLACK);
		mMonthText.setGravity(Gravity.RIGHT);
		// Id 100 lets the day label below be placed under this one with the BELOW rule; both must
		// stay the same value.
		mMonthText.setId(100);
		mBaseLayout.addView(mMonthText);
		
		mDateText = new TextView(context);
		LayoutParams date_lp = new LayoutParams(px97, LayoutParams.WRAP_CONTENT);
		date_lp.addRule(RelativeLayout.BELOW, 100);
		mDateText.setLayoutParams(date_lp);
		mDateText.setIncludeFontPadding(false);
		mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px64);
		mDateText.setTextColor(Color.BLACK);
		mDateText.setTypeface(Typeface.DEFAULT_BOLD);
		mDateText.setGravity(Gravity.RIGHT);
		mBaseLayout.addView(mDateText);
		
		mRedButton = new TTSImageView(context);
		LayoutParams red_lp = new LayoutParams(px40, px40);
		// A 40-unit dot at left 103 spans 103 to 143, which covers the line at 120 to 126, so the
		// dot sits on the line.
		red_lp.leftMargin = px103;
		mRedButton.setLayoutParams(red_lp);
		mRedButton.displayImage(R.drawable.red_dot_white_circle, false);
		mBaseLayout.addView(mRedButton);
		
		mImageView = new TTSImageView(context);
		LayoutParams image_lp = new LayoutParams(px180, px180);
		image_lp.leftMargin = px156;
		image_lp.topMargin = px8;
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setLayoutParams(image_lp);
		mBaseLayout.addView(mImageView);
		
		mResultView = new TextView(context);
		LayoutParams result_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		result_lp.leftMargin = px422;
		// Left 422 puts the text clear of the image, which ends at 156 + 180 = 336.
		result_lp.topMargin = px8 + px30;
		mResultView.setLayoutParams(result_lp);
		mResultView.setIncludeFontPadding(false);
		mResultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
		mResultView.setTextColor(Color.parseColor("#8a8a8a"));
		mResultView.setGravity(Gravity.LEFT | Gravity.TOP);
		mBaseLayout.addView(mResultView);
	}
	
	public void destroy() {
		removeAllViews();
		
		if (null != mImageView) {
			mImageView.destroy();
		}
		
		if (null != mRedButton) {
			mRedButton.destroy();
		}
	}
	
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			
			// Before setInfo there is nothing to load, but mDisplaying still becomes true.
			if (null != mJobInfo) {
				String url = mJobInfo.imgUrl;
				if (null != url) {
					// Requests a 180 by 180 image, matching the unconverted image view size.
					mImageView.displayImage(url, 180, 180);
				}
				
				mRedButton.displayImage(R.drawable.red_dot_white_circle, false);
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			//// first clear the image
			mImageView.destroy();
			mRedButton.destroy();
		}
	}
	
	/**
	 * Result text visibility is decided only when the id changes, by comparing it with the
	 * logged-in user id from ConfigManager.
	 */
	public void setUserId(String userId) {
		if (null != userId) {
			if (null == mUserId || !mUserId.equals(userId)) {
				mUserId = userId;
				
				////// the result view is shown only for the login user
				String loginUserId = ConfigManager.getInstance().getCurrentUserIdString();
				
				if (null != loginUserId && mUserId.equals(loginUserId)) {
					mResultView.setVisibility(VISIBLE);
				} else {
					mResultView.setVisibility(GONE);
				}
			}
		}
	}
	
	public void setInfo(MyFindListInfo listInfo, MyFindJobInfo jobInfo) {
		if (null != listInfo && null != jobInfo) {
			mListInfo = listInfo;
			mJobInfo = jobInfo;
			
			String date = mListInfo.date;
			
			//// a date without digits is shown as a single bold label
			String regexStr = "[0-9]";
			Pattern p = Pattern.compile(regexStr);
			Matcher m = p.matcher(date);
			
			// With no digit in the date, the whole date is one bold label and the day label is
			// hidden. With digits, month and day come from the group, and the day label relies on
			// setFirstItem having made it visible first, as the adapter does.
			if (!m.find()) {
				mMonthText.setText(date);
				mMonthText.setTypeface(Typeface.DEFAULT_BOLD);
				mDateText.setVisibility(GONE);
			} else {
				mMonthText.setText(mListInfo.getMonth());
				mMonthText.setTypeface(Typeface.DEFAULT);
				mDateText.setText(mListInfo.getDay());
			}
			
			// Clearing the flag forces display to load the new job's image even when a recycled
			// view was already displaying.
			mDisplaying = false;
			display();
		}
	}
	
	public boolean isFirstItem() {
		return mFirstItem;
	}
	
	/**
	 * First rows are 232 tall with the content pushed down by 42, so 42 + 180 = 222 fits inside;
	 * other rows are 200 tall with a margin of 6 and hide the date labels and dot.
	 */
	public void setFirstItem(boolean isFirstItem) {
		mFirstItem = isFirstItem;
		
		if (mFirstItem) {
			int px232 = SystemTools.getInstance().changePixels(232);
			int px200 = SystemTools.getInstance().changePixels(200);
			int px180 = SystemTools.getInstance().changePixels(180);
			int px42 = SystemTools.getInstance().changePixels(42);
			int px6 = SystemTools.getInstance().changePixels(6);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px232);
			setLayoutParams(lp);
			
			LayoutParams base_lp = new LayoutParams(LayoutParams.MATCH_PARENT, px180);
			base_lp.topMargin = px42;
			mBaseLayout.setLayoutParams(base_lp);
			
			mMonthText.setVisibility(VISIBLE);
			mDateText.setVisibility(VISIBLE);
			mRedButton.setVisibility(VISIBLE);
		} else {
			int px200 = SystemTools.getInstance().changePixels(200);
			int px180 = SystemTools.getInstance().changePixels(180);
			int px6 = SystemTools.getInstance().changePixels(6);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px200);
			setLayoutParams(lp);
			
			LayoutParams base_lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(180));
			base_lp.topMargin = px6;
			mBaseLayout.setLayoutParams(base_lp);
			
			mMonthText.setVisibility(GONE);
			mDateText.setVisibility(GONE);
			mRedButton.setVisibility(GONE);
		}
	}
}
