/*
 * Builds a login screen entirely in code and turns each sign-in choice into a server login
 * request. Users sign in with an account and password, or through Weibo, QQ or WeChat. Every path
 * ends in a NetworkManager request whose listener is this view. onNetworkCallback then writes the
 * returned profile into ConfigManager and calls PageManager.back(). The Weibo SDK and QQ callbacks
 * feed tokens into initLoginOtherRequest, and the fields mark and from carry state from those
 * flows into the callback. The host must create it with its Activity, forward activity results to
 * authorizeCallBack, and call onDestroy when the page goes away.
 */
package com.fentavo.find.function.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.utils.LogUtil;
import com.fentavo.find.R;
import com.fentavo.find.function.login.request.LoginOtherRequest;
import com.fentavo.find.function.login.request.LoginTtsRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.QQLoginAndShare;
import com.fentavo.find.support.third.SinaAccountLoginTokenKeeper;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single RelativeLayout that serves as both the page's view and the listener for clicks, for
 * QQ's IUiListener results and for NetworkManager replies. It has no XML constructor, so it can
 * only be built in code with a Context and an Activity.
 */
@SuppressLint("ViewConstructor")
public class LoginPageView extends RelativeLayout implements NetworkListener,
		IUiListener, View.OnClickListener {

	private EditText loginUser;
	private EditText loginPsd;
	private TextView findPassword;
	private TextView loginButton;

	/**
	 * Device identifier read once in the constructor and sent as tmpuserid with both the password
	 * login and the third-party login requests.
	 */
	private String PHONE_GUID = "";

	private Context mContext;
	private Activity mActivity;
	private WaitingBarView mWaitingBarView = null;

	private RelativeLayout sinaLoginLayout;
	private RelativeLayout weixinLoginLayout;
	private RelativeLayout qqLoginLayout;

	private TTSImageView sinaIv = null;
	private TTSImageView weixinIv = null;
	private TTSImageView qqIv = null;

	/**
	 * Set to 1 only by the Weibo SDK callback; onNetworkCallback reads it and always resets it to
	 * 0 after a successful login.
	 */
	private int mark = 0;
	
	/**
	 * When set to 1 through setFrom, a successful login also passes bindedWeiBo=true to
	 * FindFriendsPage; it is reset to 0 once used.
	 */
	private int from = 0;

	/**
	 * Created on each Weibo click; authorizeCallBack can only forward results after at least one
	 * such click.
	 */
	private SsoHandler mSsoHandler = null;

	public LoginPageView(Context context, Activity activity) {
		super(context);

		// Resize mode lets the scroll view shrink above the keyboard so the input rows stay
		// reachable; onDestroy switches the window back to ADJUST_PAN.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mContext = context;
		mActivity = activity;

		PHONE_GUID = SystemTools.getInstance().getGUID();

		init();

	}

	public void setFrom(int from){
		this.from = from;
	}
	
	/**
	 * Builds the whole view tree: the navigation bar, then a scroll view holding five stacked
	 * rows, the forgot-password link, the login button and the two input fields. It finishes by
	 * wiring click handlers through setListener, so it must run before any click can arrive.
	 */
	public void init() {

		/**
		 * 属性值
		 */
		int loginItemViewHeight = 92;// 切换账号的条目高度
		int loginThreeItemViewHeight = 154;
		int loginMailPasswordViewHeight = 126;
		int loginWordsViewHeight = 88;
		int loginCutOffLine = 1;
		int loginMarginLeft = 30;
		int loginTextSize = 28;
		int loginMarginBottom = 18;
		int loginButtonY = 630;

		// All sizes above are design units; each is passed through changePixels before use so the
		// layout scales with the screen.
		loginItemViewHeight = SystemTools.getInstance().changePixels(
				loginItemViewHeight);
		loginThreeItemViewHeight = SystemTools.getInstance().changePixels(
				loginThreeItemViewHeight);
		loginMailPasswordViewHeight = SystemTools.getInstance().changePixels(
				loginMailPasswordViewHeight);
		loginWordsViewHeight = SystemTools.getInstance().changePixels(
				loginWordsViewHeight);
		loginCutOffLine = SystemTools.getInstance()
				.changePixels(loginCutOffLine);
		loginMarginLeft = SystemTools.getInstance()
				.changePixels(loginMarginLeft);
		loginTextSize = SystemTools.getInstance().changePixels(loginTextSize);
		loginMarginBottom = SystemTools.getInstance().changePixels(
				loginMarginBottom);
		loginButtonY = SystemTools.getInstance().changePixels(loginButtonY);

		// Each third-party cell gets a third of the screen width; integer division drops the
		// remainder, so for a 721 px screen each cell is 240 px.
		int threeLoginIvWidth = SystemTools.getInstance().getScreenWidth() / 3;

		/**
		 * 根布局
		 */

		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#ffffff"));

		/**
		 * 标题栏
		 */
		NavigationState ns = new NavigationState();
		ns.setLeftButtonType(1);
		ns.setTitle("登录");
		ns.setmRightIvAndTvVisiable(2, R.drawable.register_button, null);

		NavigationBar mNavigationBar = new NavigationBar(mContext, ns);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				NavigationBar.NAVIGATION_BAR_HEIGHT);
		// A fixed id is needed because the scroll view below is positioned with a BELOW rule that
		// refers to this id.
		mNavigationBar.setId(100);
		mNavigationBar.setLayoutParams(nav_lp);
		mNavigationBar.setRightIvAndTvOnClickListener(new NavigationBar.RightIvAndTvOnClickListener() {
			@Override
			public void rightIvAndTvonClickListener() {
				// Tapping the navigation bar's right item opens the registration page.
				Page page = PageManager.getInstance().createPage("UserRegisterPage", null);
				PageManager.getInstance().displayPage(page);
			}
		});

		addView(mNavigationBar);

		LayoutParams lp1 = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

		lp1.addRule(RelativeLayout.BELOW, mNavigationBar.getId());

		ScrollView mScrollView = new ScrollView(mContext);
		mScrollView.setLayoutParams(lp1);

		addView(mScrollView);

		android.widget.RelativeLayout.LayoutParams lp2 = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
		mRelativeLayout.setLayoutParams(lp2);

		mScrollView.addView(mRelativeLayout);

		/**
		 * 切换账号的布局
		 */
		List<RelativeLayout> relLayoutList = new ArrayList<RelativeLayout>();
		RelativeLayout relLayout = null;

		int loginTextMarginTop = 0;

		// Rows are stacked by hand through top margins rather than RelativeLayout rules. Rows 0
		// and 2 are headings, row 1 holds the third-party icons, row 3 holds the account field and
		// row 4 the password field.
		for (int i = 0; i < 5; i++) {
			// 高度
			int relLayoutHeight;
			if (i == 0 || i == 2) {
				relLayoutHeight = loginItemViewHeight;
			} else if (i == 1) {
				relLayoutHeight = loginThreeItemViewHeight;
			} else {
				relLayoutHeight = loginWordsViewHeight;
			}

			// 布局
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, relLayoutHeight);
			// Each row's top margin is the sum of the heights above it. In design units the
			// heights are 92, 154, 92, 88 and 88, giving top margins 0, 92, 246, 338 and 426 and a
			// running total of 514.
			lp3.topMargin = loginTextMarginTop;
			loginTextMarginTop += relLayoutHeight;

			relLayout = new RelativeLayout(mContext);
			relLayout.setLayoutParams(lp3);

			// 底线
			RelativeLayout.LayoutParams lp4 = new LayoutParams(
					LayoutParams.MATCH_PARENT, loginCutOffLine);
			// Each row gets a one-unit grey divider along its bottom edge, indented by the left
			// margin.
			lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp4.leftMargin = loginMarginLeft;

			View view = new View(mContext);
			view.setBackgroundColor(Color.parseColor("#b2b2b2"));
			view.setLayoutParams(lp4);

			relLayout.addView(view);

			// Row 1 gets no text here; its three icon cells are added after the loop through
			// relLayoutList.get(1).
			if (i != 1) {
				// 添加文字
				RelativeLayout.LayoutParams lp5 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp5.leftMargin = loginMarginLeft;

				TextView mTextView = new TextView(mContext);
				EditText mTextView2 = new EditText(mContext);

				String str = "";

				if (i == 0 || i == 2) {

					if (i == 0) {
						str = "快捷登录";
					} else {
						str = "已有账号";
					}

					lp5.addRule(ALIGN_PARENT_BOTTOM);
					lp5.bottomMargin = loginMarginBottom;

					mTextView.setTextColor(Color.parseColor("#4f4f4f"));
					mTextView.setText(str);
					mTextView.setLayoutParams(lp5);
					mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							loginTextSize);
					mTextView.setIncludeFontPadding(false);
					relLayout.addView(mTextView);

				} else {

					if (i == 3) {
						str = "邮箱";
					} else {
						str = "密码";
					}

					lp5.addRule(CENTER_VERTICAL);

					// The labels for rows 3 and 4 are disabled EditTexts with a transparent
					// background, so they read as static text.
					mTextView2.setEnabled(false);
					mTextView2.setText(str);
					mTextView2.setLayoutParams(lp5);
					mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							loginTextSize);
					mTextView2.setIncludeFontPadding(false);
					mTextView2.setTextColor(Color.parseColor("#999999"));
					mTextView2.setBackgroundColor(Color.parseColor("#00000000"));
					relLayout.addView(mTextView2);

				}
			}

			mRelativeLayout.addView(relLayout);

			// 添加布局进入集合中
			relLayoutList.add(relLayout);

		} // for end

		/**
		 * 第二视图添加三个图标
		 */

		// 布局
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				threeLoginIvWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

		sinaLoginLayout = new RelativeLayout(mContext);
		sinaLoginLayout.setLayoutParams(lp3);

		// Row 1 is fetched from the list because the loop's relLayout variable ends up holding row
		// 4.
		RelativeLayout secondLayout = relLayoutList.get(1);

		secondLayout.addView(sinaLoginLayout);

		/**
		 * 添加图标
		 */

		RelativeLayout.LayoutParams lp4 = new LayoutParams(
				SystemTools.getInstance().changePixels(64),
				SystemTools.getInstance().changePixels(64));
		lp4.addRule(CENTER_IN_PARENT);

		sinaIv = new TTSImageView(mContext);
		sinaIv.setId(201);
		sinaIv.setLayoutParams(lp4);
		sinaIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		sinaLoginLayout.addView(sinaIv);

		/**
		 * 微信
		 */

		// 布局
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				threeLoginIvWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

		weixinLoginLayout = new RelativeLayout(mContext);
		// Cells sit side by side through left margins of 0, one third and two thirds of the width.
		// With 240 px cells that gives 0, 240 and 480.
		lp5.leftMargin = threeLoginIvWidth;
		weixinLoginLayout.setLayoutParams(lp5);
		secondLayout.addView(weixinLoginLayout);

		RelativeLayout.LayoutParams lp6 = new LayoutParams(
				SystemTools.getInstance().changePixels(96),
				SystemTools.getInstance().changePixels(96));
		lp6.addRule(CENTER_IN_PARENT);

		weixinIv = new TTSImageView(mContext);
		weixinIv.setId(202);
		weixinIv.setLayoutParams(lp6);
		weixinIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		weixinLoginLayout.addView(weixinIv);

		// A vertical divider one unit wide sits at the left edge of the WeChat and QQ cells,
		// separating them from the cell before.
		RelativeLayout.LayoutParams lp7 = new LayoutParams(loginCutOffLine,
				loginWordsViewHeight);
		lp7.addRule(CENTER_VERTICAL);

		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		view.setLayoutParams(lp7);

		weixinLoginLayout.addView(view);

		/**
		 * qq
		 */

		// 布局
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				threeLoginIvWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp8.leftMargin = threeLoginIvWidth * 2;

		qqLoginLayout = new RelativeLayout(mContext);
		qqLoginLayout.setLayoutParams(lp8);

		secondLayout.addView(qqLoginLayout);

		/**
		 * 添加图标
		 */
		RelativeLayout.LayoutParams lp9 = new LayoutParams(
				SystemTools.getInstance().changePixels(64),
				SystemTools.getInstance().changePixels(64));
		lp9.addRule(CENTER_IN_PARENT);

		qqIv = new TTSImageView(mContext);
		qqIv.setId(203);
		qqIv.setLayoutParams(lp9);
		qqIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		qqLoginLayout.addView(qqIv);

		RelativeLayout.LayoutParams lp10 = new LayoutParams(loginCutOffLine,
				loginWordsViewHeight);
		lp10.addRule(CENTER_VERTICAL);

		View view2 = new View(mContext);
		view2.setBackgroundColor(Color.parseColor("#b2b2b2"));
		view2.setLayoutParams(lp10);

		qqLoginLayout.addView(view2);

		/**
		 * 忘记密码
		 */

		RelativeLayout.LayoutParams lp11 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Places the link below all five rows: the stacked total plus the left-margin value as a
		// gap, which is 514 + 30 = 544 design units before scaling.
		lp11.topMargin = loginMarginLeft + loginTextMarginTop;
		lp11.leftMargin = loginMarginLeft;
		findPassword = new TextView(mContext);
		findPassword.setTextColor(Color.parseColor("#999999"));
		findPassword.setText("忘记密码");
		findPassword.setLayoutParams(lp11);
		findPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginTextSize);
		findPassword.setIncludeFontPadding(false);
		mRelativeLayout.addView(findPassword);

		/**
		 * 登录按钮
		 */
		RelativeLayout.LayoutParams lp12 = new LayoutParams(
				SystemTools.getInstance().changePixels(581),
				SystemTools.getInstance().changePixels(78));
		// The button uses an absolute top offset of 630 design units, not a position relative to
		// the rows, so it lands below the forgot-password link only because 630 is greater than
		// 544.
		lp12.topMargin = (loginButtonY);
		lp12.addRule(CENTER_HORIZONTAL);

		loginButton = new TextView(mContext);
		loginButton.setBackgroundResource(R.drawable.tuichudenglu_click);
		loginButton.setText("登录");
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginTextSize);
		loginButton
				.setTextColor(Color.parseColor("#ffffff"));
		loginButton.setIncludeFontPadding(false);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setLayoutParams(lp12);

		mRelativeLayout.addView(loginButton);

		/**
		 * 文字输入
		 */
		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The fields start at loginMailPasswordViewHeight from the left, which leaves room for the
		// label in the same row. The same params object is reused for both fields, which are then
		// added to rows 3 and 4.
		lp13.leftMargin = loginMailPasswordViewHeight;
		lp13.addRule(CENTER_VERTICAL);
		loginUser = new EditText(mContext);
		loginUser.setLayoutParams(lp13);
		loginUser.setTextColor(Color.parseColor("#999999"));
		loginUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginTextSize);
		loginUser.setIncludeFontPadding(false);
		loginUser.setSelection(loginUser.length());
		loginUser.setBackgroundColor(Color.parseColor("#00000000"));
		loginUser.setSingleLine(true);
		relLayoutList.get(3).addView(loginUser);

		loginPsd = new EditText(mContext);
		loginPsd.setLayoutParams(lp13);
		loginPsd.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginTextSize);
		loginPsd.setInputType(129);
		loginPsd.setBackgroundColor(Color.parseColor("#00000000"));
		loginPsd.setSingleLine(true);
		loginPsd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		relLayoutList.get(4).addView(loginPsd);

		// Created once here and shown with displayNow whenever a request goes out;
		// onNetworkCallback hides it.
		mWaitingBarView = new WaitingBarView(mContext); // 等待圈
		
		setListener();

	}
	
	/**
	 * Chooses each provider icon by whether its app package is reported installed. A cell's click
	 * listener is attached only in the branch where the package is not reported installed. This
	 * method is also called again after a failed login to restore the handlers that
	 * setListener2null removed.
	 */
	private void setListener(){
		
		if(sinaLoginLayout != null){
			
			if (SystemTools.getInstance()
					.isApplicationInstalled("com.sina.weibo")) {
				sinaIv.displayImage(
						R.drawable.sina_login2,false);
			} else {
				sinaIv.displayImage(
						R.drawable.sina_login,false);
				sinaLoginLayout.setOnClickListener(this);
			}
			
		}
		
		if(weixinLoginLayout != null){
			
			if (SystemTools.getInstance().isApplicationInstalled(
					"com.tencent.mm")) {
				weixinIv.displayImage(
						R.drawable.weixin_login2,false);
			} else {
				weixinIv.displayImage(
						R.drawable.weixin_login,false);
				weixinLoginLayout.setOnClickListener(this);
			}
			
		}
		
		if(qqLoginLayout != null){
			
			if (SystemTools.getInstance().isApplicationInstalled(
					"com.tencent.mobileqq")) {
				qqIv.displayImage(
						R.drawable.qq_login2,false);
			} else {
				qqIv.displayImage(R.drawable.qq_login,false);
				qqLoginLayout.setOnClickListener(this);
			}
			
		}
		
		if(findPassword != null){
			findPassword.setOnClickListener(this);
		}
		
		if(loginButton != null){
			loginButton.setOnClickListener(this);
		}
		
	}
	
	/**
	 * Detaches the Weibo, QQ and login-button handlers while a password login is pending, so the
	 * request cannot be sent twice; setListener restores them on failure.
	 */
	private void setListener2null(){
		
		sinaLoginLayout.setOnClickListener(null);
		qqLoginLayout.setOnClickListener(null);
		loginButton.setOnClickListener(null);
		
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Hidden first so that every outcome below, including the error paths, clears the spinner.
		mWaitingBarView.hideNow();// 隐藏等待圈
		// On a network failure no profile is read; the handlers are restored so the user can try
		// again.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			
			setListener();

		} else {

			// Defaults used when the request is of neither known type: ttsId stays 0, so the
			// failure branch below runs.
			long ttsId = 0;
			String nick = null, headImg = null, sex = null;
			long weiboUid = 0;
			String weiboToken = null;
			String getScore = null;

			boolean receiveSystemMsg = true;
			boolean receiveJobMsg = true;
			boolean receiveCommentMsg = true;
			
			String userLoginStauts = null;

			// Both request types expose the same profile fields. The channel string saved later is
			// "1" for a password login and is taken from the provider name for third-party logins.
			if (request instanceof LoginTtsRequest) {

				LoginTtsRequest loginTtsRequest = (LoginTtsRequest) request;

				ttsId = loginTtsRequest.getUserInfo().ttsId;
				nick = loginTtsRequest.getUserInfo().nick;
				headImg = loginTtsRequest.getUserInfo().headImg;
				sex = loginTtsRequest.getUserInfo().sex;
				getScore = loginTtsRequest.getUserInfo().getScore;
				weiboToken = loginTtsRequest.getUserInfo().weiboToken;
				weiboUid = loginTtsRequest.getUserInfo().weiboUid;

				receiveSystemMsg = loginTtsRequest.isReceiveSystemMsg();
				receiveJobMsg = loginTtsRequest.isReceiveJobMsg();
				receiveCommentMsg = loginTtsRequest.isReceiveCommentMsg();
				
				userLoginStauts = "1";

			} else if (request instanceof LoginOtherRequest) {

				LoginOtherRequest loginOtherRequest = (LoginOtherRequest) request;

				ttsId = loginOtherRequest.getmOtherLoginInfo().ttsId;
				nick = loginOtherRequest.getmOtherLoginInfo().nick;
				headImg = loginOtherRequest.getmOtherLoginInfo().headImg;
				sex = loginOtherRequest.getmOtherLoginInfo().sex;
				weiboToken = loginOtherRequest.getmOtherLoginInfo().weiboToken;
				weiboUid = loginOtherRequest.getmOtherLoginInfo().weiboUid;
				getScore = loginOtherRequest.getmOtherLoginInfo().getScore;

				receiveSystemMsg = loginOtherRequest.isReceiveSystemMsg();
				receiveJobMsg = loginOtherRequest.isReceiveJobMsg();
				receiveCommentMsg = loginOtherRequest.isReceiveCommentMsg();

				// Maps the provider name to a channel value and a statistics event: qq gives "4",
				// weibo "2", taobao "5" and weixin "3" (with no event). Any other name leaves the
				// channel null.
				if ("qq".equals(loginOtherRequest.getOtherName())) {
					StatisticsManager.getInstance().addStatistics(
							"V2_4_other_login_qq_id", null, false);
					userLoginStauts = "4";
				} else if ("weibo".equals(loginOtherRequest.getOtherName())) {
					StatisticsManager.getInstance().addStatistics(
							"V2_4_other_login_weibo_id", null, false);
					userLoginStauts = "2";
				} else if ("taobao".equals(loginOtherRequest.getOtherName())) {
					StatisticsManager.getInstance().addStatistics(
							"V2_4_other_login_taobao_id", null, false);
					userLoginStauts = "5";
				}else if ("weixin".equals(loginOtherRequest.getOtherName())) {
					userLoginStauts = "3";
				}

			}

			// A positive user id is the only success test; a reply without one falls into the
			// failure branch.
			if (ttsId > 0) {

				ConfigManager.getInstance().setUserId(String.valueOf(ttsId));
				ConfigManager.getInstance().setUserName(nick);
				ConfigManager.getInstance().setUserHeadImage(headImg);
				ConfigManager.getInstance().setUserSex(sex);

				ConfigManager.getInstance().setIsReceiveSystemMsg(
						receiveSystemMsg);
				ConfigManager.getInstance().setIsReceiveJobMsg(receiveJobMsg);
				ConfigManager.getInstance().setIsReceiveCommentMsg(
						receiveCommentMsg);

				ConfigManager.getInstance().setLoginChannels(userLoginStauts);

				StatisticsManager.getInstance().systemDcLog();

				// mark is 1 only after a Weibo SDK login. When this login is that Weibo one, the
				// uid and token saved from the SDK are kept; otherwise the Weibo uid and token
				// from the server reply are saved instead.
				if (this.mark != 1 || !"2".equals(userLoginStauts)) {
					this.mark = 0;

					ConfigManager.getInstance().setSinaUserId(weiboUid);
					ConfigManager.getInstance().setSinaWeiBoToken(weiboToken);
				}
				this.mark = 0;

				String toastStr = "登录成功：欢迎  " + nick;

				// When the server reports a score, the welcome toast shows it in place of the
				// default text, for example "欢迎  nick，" followed by the score.
				if (getScore != null && !"".equals(getScore)) {
					toastStr = "欢迎  " + nick + "，" + getScore;
				}

				Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();

				PageManager.getInstance().changeState(0);
				
				// Only when opened with from == 1 is FindFriendsPage told that Weibo is now bound;
				// if that page is not found, nothing is sent.
				if(from == 1){
					
					from = 0;
					
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("bindedWeiBo", true);
					
					Page page = PageManager.getInstance().getPage("FindFriendsPage");
					
					if(page != null){
						page.onReceivePageParams(params);
					}
					
				}
				
				// Leaves the login page after success; the failure branches stay on the page.
				PageManager.getInstance().back();

			} else {
				// The failure text depends on the request type: a password login blames the
				// credentials, and a third-party login asks the user to retry.
				String text = "";

				if (request instanceof LoginTtsRequest) {
					text = "登录失败，" + "用户名或密码错误！";
				} else if (request instanceof LoginOtherRequest) {
					text = "登录失败，" + "请稍后重试！";
				}

				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
				
				setListener();
				
			}
		}

	}

	/**
	 * QQ login result. The response is cast to JSONObject, and access_token and openid are read
	 * from it and forwarded as token and uid with channel "qq".
	 */
	@Override
	public void onComplete(Object response) {

		if (response != null) {

			JSONObject json = (JSONObject) response;
			String access_token = null;
			String openid = null;
			
			try {
				
				access_token = JsonOperations.getString(json, "access_token");
				openid = JsonOperations.getString(json, "openid");
				
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// The QQ session is logged out once the token and openid have been read, so only the
			// server login below carries them on.
			QQLoginAndShare.getInstance(mContext).logout(mActivity);

			/**
			 * 请求数据
			 */
			initLoginOtherRequest(access_token, openid, "qq");

		}

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(UiError arg0) {

	}

	/**
	 * The host Activity's result has to be routed here so the Weibo SSO flow can finish; the call
	 * is ignored until a Weibo click has created the handler.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {

			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Sends a third-party login carrying the token, uid, channel name and device id. The nick is
	 * set only when it is non-empty. This public form does not show the spinner.
	 */
	public void initLoginOtherRequest(String token, String uid,
			String channelName, String nick) {

		LoginOtherRequest loginOtherRequest = new LoginOtherRequest(this,
				channelName);

		loginOtherRequest.setAccessToken(token);
		loginOtherRequest.setUid(uid);
		if (nick != null && !nick.equals("")) {
			loginOtherRequest.setNick(nick);
		}

		loginOtherRequest.setTmpuserid(PHONE_GUID);

		NetworkManager.getInstance().sendNetworkRequest(loginOtherRequest);

	}

	/**
	 * Used by the QQ and Weibo callbacks in this class; unlike the public overload, it also shows
	 * the waiting spinner.
	 */
	private void initLoginOtherRequest(String token, String uid,
			String channelName) {
		initLoginOtherRequest(token, uid, channelName, null);

		mWaitingBarView.displayNow(this);
	}

	@Override
	public void onClick(View v) {

		// Every click first passes the fast-double-click guard, so a quick second tap is ignored
		// entirely.
		if (!CommonTools.isFastDoubleClick()) {
			
			if (v == sinaLoginLayout) {
				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_setting_login_weibo", null, false);
				// 到授权页面
				WeiboAuth mWeiboAuth = new WeiboAuth(mContext,
						"YOUR_SINA_APP_KEY",
						"https://api.weibo.com/oauth2/default.html",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				// The handler is kept in a field so that authorizeCallBack can hand the Activity
				// result back to it; AuthDialogListener receives the outcome.
				mSsoHandler = new SsoHandler(mActivity, mWeiboAuth);
				mSsoHandler.authorize(new AuthDialogListener());
				
			} else if (v == weixinLoginLayout) {
				StatisticsManager.getInstance().addStatistics(
						"V2_7_1_setting_login_wechat", null, false);
				
				// 通过WXAPIFactory工厂，获取IWXAPI的实例
				IWXAPI api = WXAPIFactory.createWXAPI(mActivity,
						"YOUR_WEIXIN_APP_ID", false);
				// Requests the snsapi_userinfo scope with a fixed state value. No reply is handled
				// in this class.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "fentavo";
				api.sendReq(req);

				api.registerApp("YOUR_WEIXIN_APP_ID");

			} else if (v == qqLoginLayout) {

				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_setting_login_qq", null, false);

				QQLoginAndShare.getInstance(mContext).login(mActivity,this);
				
			} else if (v == findPassword) {

				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_setting_login_forgotpassword", null, false);

				Page page = PageManager.getInstance().createPage("FindPasswordPage", null);
				PageManager.getInstance().displayPage(page);

			} else if (v == loginButton) {

				StatisticsManager.getInstance()
						.addStatistics("V2_6_1_setting_login_tts", null, false);

				// Both fields must contain something other than whitespace; for example, "  " for
				// the password shows the empty-input toast and sends nothing.
				String user = loginUser.getText().toString();
				String psd = loginPsd.getText().toString();

				if (user == null || user.trim().equals("") || psd == null
						|| psd.trim().equals("")) {
					Toast.makeText(mContext, "用户名和密码不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					
					// Handlers are removed before sending, and onNetworkCallback restores them on
					// failure.
					setListener2null();
					
					LoginTtsRequest loginTtsRequest = new LoginTtsRequest(this);
					loginTtsRequest.setUsername(user);
					loginTtsRequest.setPassword(psd);
					loginTtsRequest.setTmpuserid(PHONE_GUID);

					NetworkManager.getInstance()
							.sendNetworkRequest(loginTtsRequest);

					mWaitingBarView.displayNow(this);// 显示等待圈
				}

			}
		}

	}

	/**
	 * Reverses the constructor's keyboard mode and unregisters from NetworkManager. It then drops
	 * the views, the Activity reference and the image resources, so the view must not be used
	 * after this call.
	 */
	public void onDestroy() {

		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		NetworkManager.getInstance().removeNetworkListener(this);
		setListener2null();
		this.removeAllViews();

		mActivity = null;

		if (loginButton != null) {
			loginButton.setBackgroundResource(0);
		}

		if (sinaLoginLayout != null) {
			sinaLoginLayout.removeAllViews();
		}

		if (qqLoginLayout != null) {
			qqLoginLayout.removeAllViews();
		}

		if (mWaitingBarView != null) {
			mWaitingBarView.destroy();
		}

		if (sinaIv != null) {
			sinaIv.destroy();
		}

		if (qqIv != null) {
			qqIv.destroy();
		}

		if (loginButton != null) {
			loginButton.setBackgroundResource(0);
		}

		
	}

	// 微博登录的接口
	private class AuthDialogListener implements WeiboAuthListener {

		/**
		 * Runs after Weibo authorization. An invalid session does nothing. A valid one saves the
		 * token, fetches the Weibo profile asynchronously, and starts the server login.
		 */
		@Override
		public void onComplete(Bundle values) {

			// 微博登录成功后，获取成功时添加的accessToken参数，可以用来恢复授权状态。
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);

			if (mAccessToken.isSessionValid()) {

				// The token is stored through SinaAccountLoginTokenKeeper so the Weibo session can
				// be restored later.
				SinaAccountLoginTokenKeeper.writeAccessToken(mContext, mAccessToken);

				String uid = mAccessToken.getUid();

				String token = mAccessToken.getToken();

				UsersAPI usersAPI = new UsersAPI(mAccessToken);
				// Long.parseLong throws NumberFormatException if the uid is not numeric. The
				// user-info reply arrives separately in mListener.
				usersAPI.show(Long.parseLong(uid), mListener);

				initLoginOtherRequest(token, uid, "weibo");

				// Setting mark to 1 tells onNetworkCallback to keep the SDK uid and token saved
				// just below instead of the ones in the server reply.
				LoginPageView.this.mark = 1;

				ConfigManager.getInstance().setSinaWeiBoToken(token);
				ConfigManager.getInstance().setSinaUserId(
						Long.parseLong(uid));

			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}

	}

	/**
	 * 获取用户信息的监听器
	 */
	private RequestListener mListener = new RequestListener() {

		// Receives the Weibo user profile requested in AuthDialogListener. Only the screen name is
		// stored, and an empty reply or a failed parse leaves ConfigManager unchanged.
		@Override
		public void onComplete(String response) {
			// 调用 SinaUserInfo#parse 将JSON串解析成用户对象

			if (!TextUtils.isEmpty(response)) {

				SinaUserInfo user = SinaUserInfo.parse(response);

				if (user != null) {

					ConfigManager.getInstance().setSinaUserName(
							user.screen_name);

				}

			}

		}

		// Failures are only logged; the server login started in parallel goes ahead regardless.
		@Override
		public void onWeiboException(WeiboException e) {
			// 异常处理的代码
			LogUtil.e("TAG", e.getMessage());
		}

	};

}
