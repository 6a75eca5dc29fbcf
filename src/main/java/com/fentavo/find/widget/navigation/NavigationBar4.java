package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

/**
 * White bar 88 design units tall. It holds a centred title with a count to its right, a back
 * button on the left and a right button that opens FindFriendsPage. An optional home button sits
 * just past the back button, and a one-pixel divider runs along the bottom.
 */
public class NavigationBar4 extends RelativeLayout implements
		View.OnClickListener, TTSTouchImageView.Callback {

	public NavigationBar4(Context context) {
		super(context);

		// Every size here is given in design units and passed through changePixels, so the
		// proportions below hold at any screen density.
		int navigationHeight = SystemTools.getInstance().changePixels(88);
		int titleFontSize = SystemTools.getInstance().changePixels(34);
		int leftButtonWidth = SystemTools.getInstance().changePixels(70);
		int leftButtonPadding = SystemTools.getInstance().changePixels(24);
		int leftButtonTopPadding = SystemTools.getInstance().changePixels(25);
		int attentionButtonWidth = SystemTools.getInstance().changePixels(93);
		int attentionButtonTopPadding = SystemTools.getInstance().changePixels(
				27);
		int homeButtonWidth = SystemTools.getInstance().changePixels(80);
		int homeButtonLeftPadding = SystemTools.getInstance().changePixels(78);
		int homeButtonTopPadding = SystemTools.getInstance().changePixels(4);
		int homeButtonPadding = SystemTools.getInstance().changePixels(22);

		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, navigationHeight);
		this.setLayoutParams(mainLayoutParams);
		// A RelativeLayout with no background skips onDraw; this background is what lets the
		// bottom divider be drawn.
		this.setBackgroundColor(Color.WHITE);

		// title
		mTitleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleView.setLayoutParams(titleViewLayoutParams);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setTextColor(Color.parseColor("#ea5862"));
		mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
		// This id is what the count view's RIGHT_OF rule points at. If you change one, change the
		// other, or the count loses its anchor.
		mTitleView.setId(1000);
		this.addView(mTitleView);

		// count
		mCountView = new TextView(context);
		RelativeLayout.LayoutParams countViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1000);
		mCountView.setLayoutParams(countViewLayoutParams);
		mCountView.setIncludeFontPadding(false);
		mCountView.setSingleLine(true);
		mCountView.setTextColor(Color.parseColor("#ea5862"));
		mCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(24));
		mCountView.setTypeface(Typeface.DEFAULT_BOLD);
		this.addView(mCountView);

		// left button
		mLeftButton = new TTSTouchImageView(context);
		RelativeLayout.LayoutParams leftButtonLayoutParams = new RelativeLayout.LayoutParams(
				leftButtonWidth, navigationHeight);
		leftButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// On a 70-unit-wide, 88-unit-tall button, padding of 24 left/right and 25 top/bottom
		// leaves a 22 x 38 icon area.
		mLeftButton.setPadding(leftButtonPadding, leftButtonTopPadding,
				leftButtonPadding, leftButtonTopPadding);
		mLeftButton.setLayoutParams(leftButtonLayoutParams);
		mLeftButton.setListener(this);
		mLeftButton.setSelectedResourceId(R.drawable.navigation_back_button);
		mLeftButton.setUnselectedResourceId(R.drawable.navigation_back_button_r);
		this.addView(mLeftButton);

		// right button
		mRightButton = new TTSTouchImageView(context);
		RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
				attentionButtonWidth, navigationHeight);
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightButton.setLayoutParams(rightLayoutParams);
		// The horizontal padding reuses the back button's 24, so the 93-wide button leaves 45 x 34
		// for its icon (top/bottom padding 27).
		mRightButton.setPadding(leftButtonPadding, attentionButtonTopPadding,
				leftButtonPadding, attentionButtonTopPadding);
		mRightButton.setListener(this);
		mRightButton
				.setSelectedResourceId(R.drawable.navigation_search_person);
		mRightButton
				.setUnselectedResourceId(R.drawable.navigation_search_person);
		this.addView(mRightButton);

		// home button
		mHomeButton = new TTSTouchImageView(context);
		RelativeLayout.LayoutParams homeLayoutParams = new RelativeLayout.LayoutParams(
				homeButtonWidth, homeButtonWidth);
		// No alignment rule is set, so margins place the home button from the top-left. A left
		// margin of 78 clears the 70-wide back button, and a top margin of 4 keeps the 80-tall
		// square inside the 88 height. Padding of 22 leaves a 36 x 36 icon.
		homeLayoutParams.leftMargin = homeButtonLeftPadding;
		homeLayoutParams.topMargin = homeButtonTopPadding;
		mHomeButton.setLayoutParams(homeLayoutParams);
		mHomeButton.setPadding(homeButtonPadding, homeButtonPadding,
				homeButtonPadding, homeButtonPadding);
		mHomeButton.setSelectedResourceId(R.drawable.home_button);
		mHomeButton.setUnselectedResourceId(R.drawable.home_button_r);
		mHomeButton.setListener(this);
		// Hidden until displayHomeButton(true). GONE means it takes no space in layout.
		mHomeButton.setVisibility(View.GONE);
		this.addView(mHomeButton);

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.parseColor("#b2b2b2"));
		mLinePaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Children are detached first. The fields still hold the buttons, so each one's own destroy
	 * can run afterwards.
	 */
	public void destroy() {
		this.removeAllViews();

		mLeftButton.destroy();
		mRightButton.destroy();
		mHomeButton.destroy();
	}

	private TextView mTitleView = null;
	private TextView mCountView = null;
	private TTSTouchImageView mLeftButton = null;
	private TTSTouchImageView mRightButton = null;
	private TTSTouchImageView mHomeButton = null;
	private Paint mLinePaint = null;

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setCount(String count) {
		mCountView.setText(count);
	}

	public void displayHomeButton(boolean display) {
		if (display) {
			mHomeButton.setVisibility(View.VISIBLE);
		} else {
			mHomeButton.setVisibility(View.GONE);
		}
	}

	public void displayCount(boolean display) {
		if (display) {
			mCountView.setVisibility(View.VISIBLE);
		} else {
			mCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Matched by identity, so only the three buttons react. The title and count have no
		// listener and never reach here.
		if (v == mLeftButton) {
			PageManager.getInstance().back();
		} else if (v == mRightButton) {
			StatisticsManager.getInstance().addStatistics(
					"V2_7_0_personal_ffadd_click", null,
					false);
			// createPage may return null, and then nothing is shown. The statistics event above
			// has already been recorded either way.
			Page page = PageManager.getInstance().createPage(
					"FindFriendsPage", null);
			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
		} else if (v == mHomeButton) {
			PageManager.getInstance().jumpToHome();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();

		// bottom divider line
		canvas.drawRect(0, height - 1, width, height, mLinePaint);
	}
}
