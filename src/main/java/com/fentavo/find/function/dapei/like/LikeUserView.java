/*
 * Shows one row in a list of users who liked an item: a round avatar, the user's name, and a thin
 * divider that onDraw paints near the bottom edge. setInfo binds a user and restarts the avatar
 * load by calling hide and then display. The mDisplaying flag makes display and hide act only when
 * the state changes. Tapping the row opens the "MyPage" page for that user, unless the user is the
 * one logged in. destroy removes the children and releases the avatar image.
 */
package com.fentavo.find.function.dapei.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.LikeUserInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LikeUserView extends RelativeLayout implements OnClickListener{
	/**
	 * Only setInfo sets this, and only with a non-null value. display reads it without a null
	 * check, so setInfo must run before display.
	 */
	private LikeUserInfo mInfo = null;
	private TTSImageView mHeadImage = null;
	private TextView mNameView = null;
	private Paint mPaint = null;
	
	/**
	 * Records whether the avatar image is loaded. Repeated calls to display, or to hide, do
	 * nothing after the first.
	 */
	private boolean mDisplaying = false;
	
	public LikeUserView(Context context) {
		super(context);
		// initialize views and data
		int cellHeight = SystemTools.getInstance().changePixels(124);
		int space = SystemTools.getInstance().changePixels(32);
		int padding = SystemTools.getInstance().changePixels(24);
		int headSize = SystemTools.getInstance().changePixels(60);
		int nameLeftMargin = SystemTools.getInstance().changePixels(105);
		int nameSize = SystemTools.getInstance().changePixels(28);
		
		// The row uses AbsListView params because it is placed directly as a list item.
		AbsListView.LayoutParams cell_lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight);
		setLayoutParams(cell_lp);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		setOnClickListener(this);
		
		mHeadImage = new TTSImageView(context);
		LayoutParams head_lp = new LayoutParams(headSize, headSize);
		head_lp.topMargin = space;
		head_lp.leftMargin = padding;
		mHeadImage.setLayoutParams(head_lp);
		mHeadImage.setId(1000);
		addView(mHeadImage);
		
		mNameView = new TextView(context);
		// The name fills the row height and is centred vertically. Its 105 left margin keeps it
		// clear of the avatar, which spans 24 to 84 before scaling.
		LayoutParams name_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		name_lp.leftMargin = nameLeftMargin;
		mNameView.setLayoutParams(name_lp);
		mNameView.setIncludeFontPadding(false);
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
		mNameView.setTextColor(Color.parseColor("#eb6870"));
		mNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mNameView.setId(1001);
		addView(mNameView);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#c4c4c4"));
		mPaint.setStyle(Paint.Style.FILL);
		
	}
	
	/**
	 * Once mInfo is null, any later onClick does nothing.
	 */
	public void destroy() {
		removeAllViews();
		setOnClickListener(null);
		mHeadImage.destroy();
		mInfo = null;
	}
	
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			String userHeadUrl = mInfo.userHeadUrl;
			if (userHeadUrl != null) {
				// Loads the URL as a 60 by 60 circle with a border that matches the row
				// background. A null URL falls back to the bundled default avatar.
				mHeadImage.displayCircleImageAlphaWithBorder(userHeadUrl, 60, 60, 0, Color.parseColor("#f5f5f5"));
			} else {
				mHeadImage.displayImage(R.drawable.touxiang_unlogined_small, false);
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			// Releases the loaded image so that the next display loads it again.
			mHeadImage.destroy();
		}
	}
	
	public void setInfo(LikeUserInfo info) {
		if (info != null) {
			mInfo = info;
			mNameView.setText(mInfo.userName);
			// hide clears mDisplaying first, so display reloads the avatar for the new user even
			// if the row was already showing. A null info is ignored, and the row keeps its old
			// data.
			hide();
			display();
		}
	}

	@Override
	public void onClick(View v) {
		// Rows for the logged-in user are not clickable targets.
		if (mInfo != null && mInfo.userId != ConfigManager.getInstance().getCurrentUserIdLong()) {
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_favoriteuser_click");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", "" + mInfo.userId);
			Page page = PageManager.getInstance().createPage("MyPage", params);
			PageManager.getInstance().displayPage(page);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cellHeight = SystemTools.getInstance().changePixels(124);
		int cellLineY = SystemTools.getInstance().changePixels(123);
		int padding = SystemTools.getInstance().changePixels(24);
		int screenWidth = SystemTools.getInstance().getScreenWidth();
		// The line starts at the left padding and runs to the full screen width, along the row's
		// bottom edge.
		canvas.drawLine(padding, cellLineY, screenWidth, cellHeight, mPaint);
	}
}
