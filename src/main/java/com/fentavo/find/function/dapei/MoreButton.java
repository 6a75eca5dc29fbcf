/*
 * Full-width "加载更多" (load more) row that draws a grey rounded rectangle behind a centred white
 * label. A tap anywhere on the row logs an analytics event and calls the registered Listener; with
 * no listener, or after destroy, a tap does nothing.
 */
package com.fentavo.find.function.dapei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

public class MoreButton extends RelativeLayout implements View.OnClickListener {

	private TextView mText = null;

	private Paint mPaint = null;
	private RectF mRect = null;

	private Listener mListener = null;

	public MoreButton(Context context) {
		super(context);

		int length1 = SystemTools.getInstance().getScreenWidth();
		int px280 = SystemTools.getInstance().changePixels(280);
		int px60 = SystemTools.getInstance().changePixels(60);
		int px30 = SystemTools.getInstance().changePixels(30);
		int px140 = SystemTools.getInstance().changePixels(140);

		// Left offset that centres the 280-unit button; e.g. a 1080 px screen with px280 of 280
		// gives (1080 - 280) / 2 = 400.
		int length2 = (length1 - px280) / 2;

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, px140);
		setLayoutParams(lp);

		// Setting a background also lets this layout run onDraw, which paints the rounded
		// rectangle.
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		setOnClickListener(this);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#b8b8b8"));
		mPaint.setStyle(Paint.Style.FILL);

		// Exactly the bounds given to the label below, so the drawn rectangle sits right behind
		// the text.
		mRect = new RectF(length2, px30, length2 + px280, px30 + px60);

		mText = new TextView(context);
		RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(
				px280, px60);
		r_lp.leftMargin = length2;
		r_lp.topMargin = px30;

		mText.setLayoutParams(r_lp);
		mText.setIncludeFontPadding(false);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(28));
		mText.setTextColor(Color.WHITE);
		mText.setGravity(Gravity.CENTER);
		mText.setText("加载更多");
		mText.setId(1000);
		addView(mText);

	}

	/**
	 * Only clears the listener; the row stays in place but clicks are ignored from then on.
	 */
	public void destroy() {
		mListener = null;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int px10 = SystemTools.getInstance().changePixels(10);

		// Corner radius is 10 scaled units on both axes.
		canvas.drawRoundRect(mRect, px10, px10, mPaint);
	}

	@Override
	public void onClick(View v) {
		// The analytics event is sent only when a listener is registered.
		if (mListener != null) {
			// 友盟
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
					"V2_6_1_collocationdetail_comment_more");
			
			mListener.onMoreButtonClicked();
		}
	}

	public interface Listener {

		public void onMoreButtonClicked();

	}
}
