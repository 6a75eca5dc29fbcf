/*
 * Draws one job row: a thin vertical line at a fixed left offset, month and day labels, a dot
 * image, the job image and a status text. The adapter calls setFirstItem and then setInfo. setInfo
 * fills the texts and the status, then calls display, which loads the images. hide and destroy
 * release the images. mDisplaying makes display and hide act only when the state changes, and
 * setInfo clears it to force a reload for new data. The status text is visible only when the row's
 * user id equals the logged-in user's.
 */
package com.fentavo.find.function.my.find;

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

/** 我的找列表中的任务布局 */
public class MyFindJobView extends RelativeLayout{
	/** 竖线 */
	private View mBlackLine = null; 
	/** 基础根布局 */
	private RelativeLayout mBaseLayout = null;
	/** 上方月份文字 */
	private TextView mMonthText = null;
	/** 中间日期文字 */
	private TextView mDateText = null;
	/** 右侧红点 */
	private TTSImageView mRedButton = null;
	/** 图片 */
	private TTSImageView mImageView = null;
	/** 任务状态结果 */
	private TextView mResultView = null;
	
	/** 是否正在显示 */
	private boolean mDisplaying = false;
	/** 用户id */
	private String mUserId = null;
	/** list项数据 */
	private MyFindListInfo mListInfo = null;
	/** 任务数据 */
	private MyFindJobInfo mJobInfo = null;
	/** 是否是第一个 */
	private boolean mFirstItem = false;
	
	/** 构造函数 */
	public MyFindJobView(Context context) {
		super(context);
		int px200 = SystemTools.getInstance().changePixels(200.0F);
		int px180 = SystemTools.getInstance().changePixels(180.0F);
		int px120 = SystemTools.getInstance().changePixels(120.0F);
		int px6 = SystemTools.getInstance().changePixels(6.0F);
		int px8 = SystemTools.getInstance().changePixels(8.0F);
		int px97 = SystemTools.getInstance().changePixels(97.0F);
		int px28 = SystemTools.getInstance().changePixels(28.0F);
		int px64 = SystemTools.getInstance().changePixels(64.0F);
		int px40 = SystemTools.getInstance().changePixels(40.0F);
		
		int px103 = SystemTools.getInstance().changePixels(103.0F);
		int px156 = SystemTools.getInstance().changePixels(156.0F);
		int px422 = SystemTools.getInstance().changePixels(422.0F);
		int px30 = SystemTools.getInstance().changePixels(30.0F);
		
		// This is the default height of a non-first row; setFirstItem replaces these params on
		// every bind.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, px200);
		this.setLayoutParams(lp);
		
		mBlackLine = new View(context);
		// The line spans the full row height at left offset 120, between the 97-wide date column
		// and the image that starts at 156.
		LayoutParams line_lp = new LayoutParams(px6, LayoutParams.MATCH_PARENT);
		line_lp.leftMargin = px120;
		mBlackLine.setLayoutParams(line_lp);
		mBlackLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
		this.addView(mBlackLine);
		
		mBaseLayout = new RelativeLayout(context);
		LayoutParams base_lp = new LayoutParams(LayoutParams.MATCH_PARENT, px180);
		base_lp.topMargin = px6;
		mBaseLayout.setLayoutParams(base_lp);
		mBaseLayout.setBackgroundColor(Color.TRANSPARENT);
		this.addView(mBaseLayout);
		
		mMonthText = new TextView(context);
		LayoutParams month_lp = new LayoutParams(px97, LayoutParams.WRAP_CONTENT);
		month_lp.topMargin = px8;
		mMonthText.setLayoutParams(month_lp);
		mMonthText.setIncludeFontPadding(false);
		mMonthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mMonthText.setTextColor(Color.BLACK);
		mMonthText.setGravity(Gravity.RIGHT);
		// The fixed id lets mDateText sit below the month text through a BELOW rule, so it must
		// not clash with another child id in mBaseLayout.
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
		// The status text sits right of the image (156 + 180 = 336, with a gap to 422) and 8 + 30
		// units down.
		result_lp.topMargin = px8 + px30;
		mResultView.setLayoutParams(result_lp);
		mResultView.setIncludeFontPadding(false);
		mResultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24.0F));
		mResultView.setTextColor(Color.parseColor("#8a8a8a"));
		mResultView.setGravity(Gravity.TOP | Gravity.LEFT);
		mBaseLayout.addView(mResultView); 
	}
	
	/** 销毁views */
	public void destroy() {
		// Children are detached before the images are released, so the row is empty afterwards.
		removeAllViews();
		if(mImageView != null) {
			mImageView.destroy();
		}
		if(mRedButton != null) {
			mRedButton.destroy();
		}
	}
	
	/** 开始呈现views */
	public void display() {
		// Skipped while already displaying, so repeated calls do not reload the images.
		if(!mDisplaying) {
			mDisplaying = true;
			
			if(mJobInfo != null) {
				String url = mJobInfo.imgUrl;
				// A job without an image URL releases any image left from the job this reused row
				// showed before.
				if(url != null) {
					mImageView.displayImage(url, 180, 180);
				}else {
					mImageView.destroy();
				}
				mRedButton.displayImage(R.drawable.red_dot_white_circle, false);
			}
			
		}
	}
	
	/** 隐藏views */
	public void hide() {
		if(mDisplaying) {
			mDisplaying = false;
			
			// Both images are released when the row is hidden, and display loads them again.
			mImageView.destroy();
			mRedButton.destroy();
		}
	}
	
	public void setUserId(String userId) {
		// Visibility compares against the user who is logged in when the id is set, not when the
		// row is bound.
		if(userId != null && (mUserId == null || !mUserId.equals(userId))) {
			mUserId = userId;
			String loginUserId = ConfigManager.getInstance().getCurrentUserIdString();
			if(loginUserId != null && mUserId.equals(loginUserId)) {
				mResultView.setVisibility(View.VISIBLE);
			}else {
				mResultView.setVisibility(View.GONE);
			}
		}
	}
	
	/** 设置list项的日期与任务数据 */
	public void setInfo(MyFindListInfo listInfo, MyFindJobInfo jobInfo) {
		if(listInfo != null && jobInfo != null) {
			mListInfo = listInfo;
			mJobInfo = jobInfo;
			
			// A date containing no digit is shown whole and in bold in the month slot, and the day
			// is hidden. Otherwise month and day come from getMonth and getDay.
			String date = mListInfo.date;
			String regexStr = "[0-9]";
			Pattern p = Pattern.compile(regexStr);
			Matcher m = p.matcher(date);
			
			if(!m.find()){
				mMonthText.setText(date);
				mMonthText.setTypeface(Typeface.DEFAULT_BOLD);
				mDateText.setVisibility(View.GONE);
			}else {
				// In this branch the day's visibility stays as setFirstItem left it.
				mMonthText.setText(mListInfo.getMonth());
				mMonthText.setTypeface(Typeface.DEFAULT);
				mDateText.setText(mListInfo.getDay());
			}
			
			// Text and colour are reset first because the row may be reused from another job;
			// statuses not listed below leave the text empty.
			mResultView.setText("");
			mResultView.setTextColor(Color.parseColor("#8a8a8a"));
			// Status text is set only for jobs whose fid is 0, and all others keep the empty text.
			if(mJobInfo.fid == 0){
				//fid为0，显示状态
				switch (mJobInfo.status) {
				case 1:
				case 5:
				case 6:
				case 7:
				case 8:
					mResultView.setText("等待回答");
					mResultView.setTextColor(Color.parseColor("#666666"));
					break;
				case 2:
				case 4:
					mResultView.setText("无效任务");
					mResultView.setTextColor(Color.parseColor("#999999"));
					break;
				// Status 3 shows the red text only while the answer is unread.
				case 3:
					if(mJobInfo.readed == false) {
						mResultView.setText("有新答案");
						mResultView.setTextColor(Color.parseColor("#ea5250"));
					}else {
						mResultView.setText("");
					}
					break;
				}
				
			}
			
			// Clearing the flag makes display reload the images for the new job even if the row
			// was already showing.
			mDisplaying = false;
			display();
		}
	}
	
	public boolean isFirstItem() {
		return mFirstItem;
	}
	
	/** 设置view是否是第一个 */
	public void setFirstItem(boolean firstItem) {
		mFirstItem = firstItem;
		
		int px232 = SystemTools.getInstance().changePixels(232.0F);
		int px200 = SystemTools.getInstance().changePixels(200.0F);
		int px180 = SystemTools.getInstance().changePixels(180.0F);
		int px42 = SystemTools.getInstance().changePixels(42.0F);
		int px6 = SystemTools.getInstance().changePixels(6.0F);
		
		// A first row is taller (232 against 200) and its content starts 42 down instead of 6;
		// only first rows show the month, day and dot.
		if(mFirstItem){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, px232);
			this.setLayoutParams(lp);
			
			LayoutParams base_lp = new LayoutParams(LayoutParams.MATCH_PARENT, px180);
			base_lp.topMargin = px42;
			mBaseLayout.setLayoutParams(base_lp);
			
			mMonthText.setVisibility(View.VISIBLE);
			mDateText.setVisibility(View.VISIBLE);
			mRedButton.setVisibility(View.VISIBLE);
		}else {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, px200);
			this.setLayoutParams(lp);
			
			LayoutParams base_lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(180.0F));
			base_lp.topMargin = px6;
			mBaseLayout.setLayoutParams(base_lp);
			
			mMonthText.setVisibility(View.GONE);
			mDateText.setVisibility(View.GONE);
			mRedButton.setVisibility(View.GONE);
		}
	}
}
