package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

public class ProductNameView extends RelativeLayout {

	private TextView mTextView = null;
	
	private Paint mPaint1 = null;
	private Paint mPaint2 = null;
	private Paint mPaint3 = null;
	
	private Path mPath1 = null;
	private Path mPath2 = null;
	private Path mPath3 = null;
	
	public ProductNameView(Context context) {
		super(context);
		
		// Every size goes through changePixels: row height 52, text offset 40 from the left and 22
		// from the top, text size 28 px.
		int h_52 = SystemTools.getInstance().changePixels(52);
		int w_40 = SystemTools.getInstance().changePixels(40);
		int h_22 = SystemTools.getInstance().changePixels(22);
		int wh_28 = SystemTools.getInstance().changePixels(28);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h_52);
		setLayoutParams(lp);
		setBackgroundColor(Color.YELLOW);
		
		mTextView = new TextView(context);
		RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		r_lp.leftMargin = w_40;
		r_lp.topMargin = h_22;
		mTextView.setLayoutParams(r_lp);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wh_28);
		mTextView.setIncludeFontPadding(false);
		mTextView.setTypeface(Typeface.DEFAULT_BOLD);
		mTextView.setTextColor(Color.parseColor("#333333"));
		mTextView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		mTextView.setBackgroundColor(Color.TRANSPARENT);
		addView(mTextView);
		
		createPaints();
	}
	
	public void destroy() {
		removeAllViews();
	}
	
	public void setInfo(String value) {
		mTextView.setText(value);
	}
	
	private void createPaints() {
		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.parseColor("#f5f5f5"));
		mPaint1.setStyle(Paint.Style.FILL);
		
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setColor(Color.parseColor("#c4c4c4"));
		mPaint2.setStyle(Paint.Style.FILL);
		
		mPaint3 = new Paint();
		mPaint3.setAntiAlias(true);
		mPaint3.setColor(Color.WHITE);
		mPaint3.setStyle(Paint.Style.FILL);
		
		// The paths use the screen width, not the measured view width, so they are not rebuilt
		// when the view's size changes.
		int w = SystemTools.getInstance().getScreenWidth();
		int h = SystemTools.getInstance().changePixels(52);
		int w20 = SystemTools.getInstance().changePixels(20);
		
		mPath1 = new Path();
		mPath1.setFillType(Path.FillType.WINDING);
		mPath1.addRect(0, 0, w, h, Path.Direction.CW);
		
		mPath2 = new Path();
		// Under even-odd filling, two rectangles that differ by one pixel on each side leave only
		// two one-pixel vertical strips. With w 720 and w20 20, these are x 20 to 21 and x 699 to
		// 700.
		mPath2.setFillType(Path.FillType.EVEN_ODD);
		mPath2.addRect(w20, 0, w - w20, h, Path.Direction.CW);
		mPath2.addRect(w20 + 1, 0, w - w20 - 1, h, Path.Direction.CW);
		
		mPath3 = new Path();
		mPath3.setFillType(Path.FillType.WINDING);
		mPath3.addRect(w20 + 1, 0, w - w20 - 1, h, Path.Direction.CW);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Order matters: the background is drawn first, then the grey strips, then white fills the
		// area strictly between them.
		canvas.drawPath(mPath1, mPaint1);
		canvas.drawPath(mPath2, mPaint2);
		canvas.drawPath(mPath3, mPaint3);
	}
}
