/*
 * Shows a semi-transparent black bar pinned to the bottom of its RelativeLayout parent, filled by
 * one bold white login label; tapping the label creates and shows the LoginPage.
 */
package com.fentavo.find.function.my.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

/**
 * 我的登录面板。
 */
public class LoginBottomView extends RelativeLayout implements View.OnClickListener {

	/**
	 * 登录按钮。
	 */
	private TextView mLoginView = null;
	
	public LoginBottomView(Context context) {
		super(context);
		
		// The bar is changePixels(100) tall, and the changePixels(34) value below is used as the
		// label's text size in pixels.
		final int LOGIN_BOTTOM_VIEW_HEIGHT = SystemTools.getInstance().changePixels(100);
		
		//尺寸和配置
		int viewBottomPadding = SystemTools.getInstance().changePixels(34);
		
		//界面
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LOGIN_BOTTOM_VIEW_HEIGHT);
		// ALIGN_PARENT_BOTTOM only takes effect when the parent is a RelativeLayout.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(lp);
		
		//背景颜色
		setBackgroundColor(Color.argb(192, 0, 0, 0));
		
		//登录按钮。
		mLoginView = new TextView(context);
		RelativeLayout.LayoutParams login_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLoginView.setLayoutParams(login_lp);
		mLoginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewBottomPadding);
		mLoginView.setTypeface(Typeface.DEFAULT_BOLD);
		mLoginView.setTextColor(Color.WHITE);
		mLoginView.setGravity(Gravity.CENTER);
		mLoginView.setText("登录");
		mLoginView.setOnClickListener(this);
		addView(mLoginView);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void onClick(View v) {
		if (mLoginView == v) {//点击登录按钮：打开登录界面。
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			// createPage may return null, in which case nothing is shown.
			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
		} 
	}
	
}
