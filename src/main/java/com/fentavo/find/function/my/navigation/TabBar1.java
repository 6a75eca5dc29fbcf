/*
 * Shows a translucent bar of count items for a user profile: focus, fans, score and gold.
 * setUserId picks the layout: the logged-in user's own profile shows all four items, each a
 * quarter of the screen width, while another user's profile shows only the first two, at half
 * width. setInfo fills in the numbers and refreshes the fans reminder dot from unReadFanCount, and
 * onDraw draws dividers at multiples of mItemWidth. Taps open the login page or a user list for
 * the first two items, and PointsRulePage or DuibaPage for the last two; destroy, display and hide
 * are forwarded to every item.
 */
package com.fentavo.find.function.my.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.function.my.navigation.info.UserInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 个人信息页的关注、粉丝、积分、金币栏。
 */
public class TabBar1 extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Computed once at class load, so SystemTools must be ready before TabBar1 is first used.
	 */
	public static final int TAB_BAR_HEIGHT = SystemTools.getInstance().changePixels(100);
	private TabBar1Item mFocusItem = null;
	private TabBar1Item mFansItem = null;
	private TabBar1Item mScoreItem = null;
	private TabBar1Item mGoldItem = null;
	/**
	 * Set to the screen width divided by 4 or 2 in setUserId; it stays 0 until then, so onDraw
	 * places its dividers at x 0.
	 */
	private int mItemWidth = 0;
	/**
	 * White at alpha 128, used for the divider lines.
	 */
	private Paint mPaint = null;
	
	/**
	 * 用于跳转查看 用户id。
	 */
	private String mUserId = null;
	
	/**
	 * 是否展示本人界面
	 */
	private boolean mCurrentUser = false;
	
	/**
	 * 个人信息类。
	 */
	private UserInfo mInfo = null;
	/**
	 * 是否在呈现中。
	 */
	private boolean mDisplaying = false;
	
	/**
	 * All four items start GONE and are only laid out and shown once setUserId runs.
	 */
	public TabBar1(Context context) {
		super(context);
		
		//背景颜色
		setBackgroundColor(Color.argb(40, 0, 0, 0));
		
		//画笔
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(128);
		mPaint.setAntiAlias(true);
		
		//关注项。
		mFocusItem = new TabBar1Item(context);
		mFocusItem.setTitle("关注");
		mFocusItem.setOnClickListener(this);
		mFocusItem.setVisibility(View.GONE);
		addView(mFocusItem);
		
		//粉丝项。
		mFansItem = new TabBar1Item(context);
		mFansItem.setTitle("粉丝");
		mFansItem.setOnClickListener(this);
		mFansItem.setVisibility(View.GONE);
		addView(mFansItem);
		
		//积分项。
		mScoreItem = new TabBar1Item(context);
		mScoreItem.setTitle("积分");
		mScoreItem.setOnClickListener(this);
		mScoreItem.setVisibility(View.GONE);
		addView(mScoreItem);
		
		//金币项。
		mGoldItem = new TabBar1Item(context);
		mGoldItem.setTitle("金币");
		mGoldItem.setOnClickListener(this);
		mGoldItem.setVisibility(View.GONE);
		addView(mGoldItem);
	}
	
	/**
	 * 设置userId,显示关注粉丝积分金币还是关注粉丝。 
	 * @param userId
	 */
	public void setUserId(String userId){
		
		// Null or unchanged ids are ignored, so the layout is not rebuilt.
		if (userId == null || (mUserId != null && mUserId.equals(userId))) {
			return;
		}
		mUserId = userId;
		
		if (ConfigManager.getInstance().isLoginUser(mUserId)) {//查看自己
			mCurrentUser = true;
			// For example, a 1080-pixel screen gives 270 per item here and 540 in the other-user
			// branch.
			mItemWidth = SystemTools.getInstance().getScreenWidth()/4;
			currentUserTabLayout();
		} else {//查看别人
			mCurrentUser = false;
			mItemWidth = SystemTools.getInstance().getScreenWidth()/2;
			mFansItem.setNotifyState(false);//查看别人时去掉粉丝项的提醒点。
			otherUserTabLayout();
		}
		
	}
	
	/**
	 * Null info is ignored. Resetting mDisplaying lets display() forward to the items again even
	 * if the bar was already displaying.
	 */
	public void setInfo(UserInfo info) {
		if(info != null){
			mInfo = info;
			if (mFocusItem != null) {
				mFocusItem.setValue(""+mInfo.focusCount);
			}
			if (mFansItem != null) {
				mFansItem.setValue(""+mInfo.fansCount);
				// The dot follows unReadFanCount only on the logged-in user's own profile.
				changeNotifyState();
			}
			if (mScoreItem != null) {
				mScoreItem.setValue(""+mInfo.score);
			}
			if (mGoldItem != null) {
				mGoldItem.setValue(""+mInfo.gold);
			}
			mDisplaying = false;
			display();
		}
	}
	
	/**
	 * 本人页面界面展示。
	 */
	private void currentUserTabLayout() {
		//关注项。
		mFocusItem.setWidth(mItemWidth);
		// Each item gets the same width and a left margin of its index times mItemWidth, so the
		// items sit side by side from the left edge.
		RelativeLayout.LayoutParams focus_lp = new RelativeLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		mFocusItem.setLayoutParams(focus_lp);
		mFocusItem.setVisibility(View.VISIBLE);
		
		//粉丝项。
		mFansItem.setWidth(mItemWidth);
		RelativeLayout.LayoutParams fans_lp = new RelativeLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		fans_lp.leftMargin = mItemWidth;
		mFansItem.setLayoutParams(fans_lp);
		mFansItem.setVisibility(View.VISIBLE);
		
		//积分项。
		mScoreItem.setWidth(mItemWidth);
		RelativeLayout.LayoutParams score_lp = new RelativeLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		score_lp.leftMargin = mItemWidth * 2;
		mScoreItem.setLayoutParams(score_lp);
		mScoreItem.setVisibility(View.VISIBLE);
		
		//金币项。
		mGoldItem.setWidth(mItemWidth);
		RelativeLayout.LayoutParams gold_lp = new RelativeLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		gold_lp.leftMargin = mItemWidth * 3;
		mGoldItem.setLayoutParams(gold_lp);
		mGoldItem.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 他人页面界面展示。
	 */
	private void otherUserTabLayout() {
		//关注项。
		mFocusItem.setWidth(mItemWidth);
		RelativeLayout.LayoutParams focus_lp = new RelativeLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		mFocusItem.setLayoutParams(focus_lp);
		mFocusItem.setVisibility(View.VISIBLE);
		
		//粉丝项。
		mFansItem.setWidth(mItemWidth);
		RelativeLayout.LayoutParams fans_lp = new RelativeLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		fans_lp.leftMargin = mItemWidth;
		mFansItem.setLayoutParams(fans_lp);
		mFansItem.setVisibility(View.VISIBLE);
		
		// Score and gold are hidden again in case the previous user id was the logged-in user's.
		mScoreItem.setVisibility(View.GONE);
		mGoldItem.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v == mFocusItem) {//关注跳转
			// A tap while logged out opens the login page instead of the list.
			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			} else {
				//跳转到用户信息界面。
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
						"V2_6_1_personal_focus");
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("user_status", 2);
				// mUserId must be a decimal number string, or parseLong throws
				// NumberFormatException; user_status is 2 for focus and 3 for fans below.
				params.put("user_id", Long.parseLong(mUserId));
				Page page = PageManager.getInstance().createPage("UserInfoListPage", params);
				PageManager.getInstance().displayPage(page);
			}
		} else if (v == mFansItem) {//粉丝跳转
			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			} else {
				//跳转到用户信息界面。
				if (mInfo != null) {
					// Opening the fans list marks fans as read locally, so changeNotifyState hides
					// the dot before the page opens.
					mInfo.unReadFanCount = 0;
				}
				changeNotifyState();
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
						"V2_6_1_personal_follow");
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("user_status", 3);
				params.put("user_id", Long.parseLong(mUserId));
				Page page = PageManager.getInstance().createPage("UserInfoListPage", params);
				PageManager.getInstance().displayPage(page);
			}
		} else if (v == mScoreItem) {//积分跳转到积分规则界面。
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
					"V2_7_0_personal_points_click");
			Page page = PageManager.getInstance().createPage("PointsRulePage", null);
			// createPage may return null, in which case nothing is shown.
			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
		} else if (v == mGoldItem) {//金币跳转到兑吧界面。
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
					"V2_7_0_personal_coins_click");
			Page page = PageManager.getInstance().createPage("DuibaPage", null);
			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int top = SystemTools.getInstance().changePixels(25);
		final int bottom = SystemTools.getInstance().changePixels(75);
		
		// Each divider runs from x at changePixels(25) down to x+1 at changePixels(75); for
		// example, 270-pixel items give dividers at x 270, 540 and 810.
		if(mCurrentUser)
		{
			canvas.drawLine(mItemWidth, top, mItemWidth + 1, bottom, mPaint);
			canvas.drawLine(mItemWidth * 2, top, mItemWidth * 2 + 1, 
					bottom, mPaint);
			canvas.drawLine(mItemWidth * 3, top, mItemWidth * 3 + 1, 
					bottom, mPaint);
		} else {
			canvas.drawLine(mItemWidth, top, mItemWidth + 1, 
					bottom, mPaint);
		}
		
	}
	
	public void destroy() {
		if (mFocusItem != null) {
			mFocusItem.destroy();
		}
		if (mFansItem != null) {
			mFansItem.destroy();
		}
		if (mScoreItem != null) {
			mScoreItem.destroy();
		}
		if (mGoldItem != null) {
			mGoldItem.destroy();
		}
	}
	
	public void display() {
		// The guard keeps repeated display calls from being forwarded to the items again.
		if (!mDisplaying) {
			mDisplaying = true;
			if (mFocusItem != null) {
				mFocusItem.display();
			}
			if (mFansItem != null) {
				mFansItem.display();
			}
			if (mScoreItem != null) {
				mScoreItem.display();
			}
			if (mGoldItem != null) {
				mGoldItem.display();
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			if (mFocusItem != null) {
				mFocusItem.hide();
			}
			if (mFansItem != null) {
				mFansItem.hide();
			}
			if (mScoreItem != null) {
				mScoreItem.hide();
			}
			if (mGoldItem != null) {
				mGoldItem.hide();
			}
		}
	}
	
	/**
	 * 改变通知状态。
	 */
	private void changeNotifyState() {
		// On another user's profile the dot is left as setUserId set it, which is hidden.
		if (ConfigManager.getInstance().isLoginUser(mUserId)) {
			if (mInfo == null || mInfo.unReadFanCount == 0) {
				mFansItem.setNotifyState(false);
			} else {
				mFansItem.setNotifyState(true);
			}
		}
	}
}
