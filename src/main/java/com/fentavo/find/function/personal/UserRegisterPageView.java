/*
 * Builds a scrollable sign-up page in code and handles both email registration and third-party
 * sign-in from it. The constructor builds eight stacked rows: a header, the sex choice, three
 * input fields, the register button, a second header and three provider tiles. It then preselects
 * the left sex option. A register click validates the fields and sends a UserRegisterRequest.
 * Weibo and QQ clicks start the SDK sign-in, and their results become a LoginOtherRequest; the
 * third tile opens a separate page. Every response comes back to onNetworkCallback, which stores
 * the user in ConfigManager and leaves the page on success; destroy() releases the views and the
 * network listener.
 */
package com.fentavo.find.function.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
import com.fentavo.find.R;
import com.fentavo.find.function.login.request.LoginOtherRequest;
import com.fentavo.find.function.login.request.LoginTtsRequest;
import com.fentavo.find.function.personal.request.UserRegisterRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.model.FindUser;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for four things: network responses (NetworkListener), QQ login
 * results (IUiListener), and clicks on the sex halves, the register button and the provider tiles
 * (OnClickListener).
 */
@SuppressLint("ViewConstructor")
public class UserRegisterPageView extends RelativeLayout implements
		NetworkListener, IUiListener, TTSTouchImageView.Callback,
		View.OnClickListener {

	/**
	 * Counter for generated view ids. The navigation bar and the two sex images take 1, 2 and 3 so
	 * that RelativeLayout BELOW and RIGHT_OF rules can point at them. The provider icons use the
	 * fixed ids 201 to 203 instead.
	 */
	private int viewId = 0;

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TTSImageView sex_0;
	private TTSImageView sex_1;
	private TTSImageView sex_0_selected;
	private TTSImageView sex_1_selected;
	/**
	 * Sex value sent with the registration: 0 when the left half is chosen, 1 when the right half
	 * is chosen. selectSex writes it, and initRegisterRquest reads it.
	 */
	private int SELECT_SEX = 0;

	private EditText email;
	private EditText password;
	private EditText passwordConfirmation;

	private WaitingBarView mWaitingBarView;
	/**
	 * Set by destroy() so that a network response arriving after the page is torn down is ignored
	 * instead of touching released views.
	 */
	private boolean mIsDestroyed = false;

	private TextView registerButton;

	private Context mContext;
	private Activity mActivity;

	private RelativeLayout sinaLoginLayout;
	private RelativeLayout qqLoginLayout;
	private RelativeLayout tbLoginLayout;

	private TTSImageView sinaIv = null;
	private TTSImageView qqIv = null;
	private TTSImageView tbIv = null;

	/**
	 * Device GUID read once in the constructor and sent as the tmpuserid of every third-party
	 * login request.
	 */
	private String PHONE_GUID = "";
	/**
	 * Stays null until the Weibo tile is clicked. authorizeCallBack forwards activity results only
	 * while it is non-null.
	 */
	private SsoHandler mSsoHandler = null;

	/**
	 * The soft-input mode is set to ADJUST_RESIZE so that the keyboard shrinks the window and the
	 * ScrollView can scroll to the focused field; destroy() switches it back to ADJUST_PAN. init()
	 * must run before selectSex(false), because selectSex draws into the sex image views that init
	 * creates.
	 */
	public UserRegisterPageView(Context context, Activity activity) {
		super(context);

		// 第一次初始化
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mContext = context;
		mActivity = activity;

		PHONE_GUID = SystemTools.getInstance().getGUID();

		init();
		selectSex(false);
	}

	/**
	 * Builds the whole view tree. A navigation bar sits at the top, and a ScrollView below it
	 * holds one RelativeLayout with eight full-width rows. The rows are placed by absolute top
	 * margins, not by relative rules. Fields, the button and the tiles are then added into rows
	 * picked by index from relLayoutList.
	 */
	public void init() {
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setBackgroundColor(Color.WHITE);
		this.setLayoutParams(rootParams);

		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("注册");
		NavigationBar mNavigationBar = new NavigationBar(mContext, state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		mNavigationBar.setId(++viewId);
		addView(mNavigationBar);

		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollParams.addRule(RelativeLayout.BELOW, mNavigationBar.getId());
		ScrollView mScrollView = new ScrollView(mContext);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setLayoutParams(scrollParams);
		addView(mScrollView);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
		mRelativeLayout.setLayoutParams(contentParams);
		mScrollView.addView(mRelativeLayout);

		List<RelativeLayout> relLayoutList = new ArrayList<RelativeLayout>();
		// Running offset for stacking the rows. Each row's topMargin is the sum of the heights of
		// the rows above it. For example, row 2 starts at changePixels(94) + changePixels(128),
		// the heights of rows 0 and 1.
		int topMargin = 0;
		int relLayoutHeight = 0;
		// Design heights before scaling are 94, 128, 92, 88, 88, 138, 94 and 154 for rows 0 to 7.
		// Rows 3 and 4 fall through to the 88 default. Row roles: 0 is the sign-up header, 1 the
		// sex choice, 2 to 4 email, password and confirmation, 5 the register button, 6 the
		// shortcut header and 7 the three provider tiles.
		for (int j = 0; j < 8; j++) {
			if (j == 0) {
				relLayoutHeight = SystemTools.getInstance().changePixels(94f);
			} else if (j == 1) {
				relLayoutHeight = SystemTools.getInstance().changePixels(128f);
			} else if (j == 2) {
				relLayoutHeight = SystemTools.getInstance().changePixels(92f);
			} else if (j == 5) {
				relLayoutHeight = SystemTools.getInstance().changePixels(138f);
			} else if (j == 6) {
				relLayoutHeight = SystemTools.getInstance().changePixels(94f);
			} else if (j == 7) {
				relLayoutHeight = SystemTools.getInstance().changePixels(154f);
			} else {
				relLayoutHeight = SystemTools.getInstance().changePixels(88f);
			}
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, relLayoutHeight);
			rowParams.topMargin = topMargin;
			topMargin += relLayoutHeight;

			RelativeLayout relLayout = new RelativeLayout(mContext);
			relLayout.setLayoutParams(rowParams);

			// 前五分割线
			if (j < 5) {
				RelativeLayout.LayoutParams di_params = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, SystemTools.getInstance()
								.changePixels(1));
				di_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				di_params.leftMargin = SystemTools.getInstance().changePixels(
						30);
				View divider = new View(mContext);
				divider.setBackgroundColor(Color.parseColor("#cccccc"));
				divider.setLayoutParams(di_params);
				relLayout.addView(divider);
			}

			if (j == 1) {
				// Row 1 is split into two clickable halves of screenWidth / 2 each; the right half
				// is offset by the same width. A 60-tall vertical divider is centered in the row
				// between them.
				int width = SystemTools.getInstance().getScreenWidth() / 2;
				RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
						width, LayoutParams.MATCH_PARENT);
				leftLayout = new RelativeLayout(mContext);
				leftLayout.setLayoutParams(leftParams);
				leftLayout.setOnClickListener(this);
				relLayout.addView(leftLayout);

				RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
						width, LayoutParams.MATCH_PARENT);
				rightParams.leftMargin = width;
				rightLayout = new RelativeLayout(mContext);
				rightLayout.setLayoutParams(rightParams);
				rightLayout.setOnClickListener(this);
				relLayout.addView(rightLayout);

				RelativeLayout.LayoutParams verticalDivider_sex = new RelativeLayout.LayoutParams(
						SystemTools.getInstance().changePixels(1),
						SystemTools.getInstance().changePixels(60));
				verticalDivider_sex
						.addRule(RelativeLayout.CENTER_VERTICAL);
				verticalDivider_sex.addRule(RelativeLayout.CENTER_HORIZONTAL);
				View divider = new View(mContext);
				divider.setBackgroundColor(Color.parseColor("#cccccc"));
				divider.setLayoutParams(verticalDivider_sex);
				relLayout.addView(divider);
			}
			// 后两分割线
			if (j == 7) {
				RelativeLayout.LayoutParams di_params = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, SystemTools.getInstance()
								.changePixels(1));
				di_params.leftMargin = SystemTools.getInstance().changePixels(
						30);
				View divider = new View(mContext);
				divider.setBackgroundColor(Color.parseColor("#cccccc"));
				divider.setLayoutParams(di_params);
				relLayout.addView(divider);

				View divider_1 = new View(mContext);
				divider_1.setBackgroundColor(Color.parseColor("#cccccc"));
				RelativeLayout.LayoutParams di_1_params = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, SystemTools.getInstance()
								.changePixels(1));
				di_1_params.leftMargin = SystemTools.getInstance()
						.changePixels(30);
				di_1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				divider_1.setLayoutParams(di_1_params);
				relLayout.addView(divider_1);
			}

			// Rows 2 to 4 get a field label drawn as a disabled EditText with a transparent
			// background, so it cannot take focus. It shares the 28-pixel text size and zero
			// padding of the input fields. The labels sit at left margin 32, which the inputs
			// clear with their margin of 175.
			if (j > 1 && j < 5) {
				String textStr = "";
				switch (j) {
				case 2:
					textStr = "邮        箱";
					break;
				case 3:
					textStr = "密        码";
					break;
				case 4:
					textStr = "确认密码";
					break;
				default:
					textStr = "";
					break;
				}
				RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp_text.addRule(RelativeLayout.CENTER_VERTICAL);
				lp_text.leftMargin = SystemTools.getInstance().changePixels(32);
				EditText text = new EditText(mContext);
				text.setEnabled(false);
				text.setText(textStr);
				text.setPadding(0, 0, 0, 0);
				text.setLayoutParams(lp_text);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SystemTools.getInstance().changePixels(28));
				text.setIncludeFontPadding(false);
				text.setTextColor(Color.parseColor("#999999"));
				text.setBackgroundColor(Color.parseColor("#00000000"));
				relLayout.addView(text);
			}

			mRelativeLayout.addView(relLayout);
			relLayoutList.add(relLayout);
		}

		// Header text for row 0, placed 30 down and 40 in from the row's top-left corner.
		RelativeLayout.LayoutParams params_textview = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_textview.topMargin = SystemTools.getInstance().changePixels(30);
		params_textview.leftMargin = SystemTools.getInstance()
				.changePixels(40);
		TextView next_short = new TextView(mContext);
		next_short.setText("快速注册");
		next_short.setLayoutParams(params_textview);
		next_short.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(28));
		next_short.setIncludeFontPadding(false);
		next_short.setTextColor(Color.parseColor("#4f4f4f"));
		relLayoutList.get(0).addView(next_short);

		// 性别
		RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_layout.addRule(RelativeLayout.CENTER_VERTICAL);
		// Both sex images share one centered LayoutParams, each inside its own half. They get
		// generated ids because their checkmark badges are anchored to them. Their drawables are
		// set later by selectSex, not here.
		sex_0 = new TTSImageView(mContext);
		sex_0.setLayoutParams(lp_layout);
		sex_0.setScaleType(ImageView.ScaleType.CENTER_CROP);
		sex_0.setId(++viewId);
		leftLayout.addView(sex_0);

		sex_1 = new TTSImageView(mContext);
		sex_1.setLayoutParams(lp_layout);
		sex_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		sex_1.setId(++viewId);
		rightLayout.addView(sex_1);

		// The badge is placed below and to the right of sex_0, then pulled back by the negative
		// margins 22 and 10 so that it overlaps the image's lower-right corner. It starts
		// INVISIBLE, and selectSex shows it only on the chosen side.
		RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LP.addRule(RelativeLayout.BELOW, sex_0.getId());
		LP.addRule(RelativeLayout.RIGHT_OF, sex_0.getId());
		LP.topMargin = -SystemTools.getInstance().changePixels(22);
		LP.leftMargin = -SystemTools.getInstance().changePixels(10);
		sex_0_selected = new TTSImageView(mContext);
		sex_0_selected.displayImage(R.drawable.register_sex_selected, false);
		sex_0_selected.setLayoutParams(LP);
		sex_0_selected.setScaleType(ImageView.ScaleType.CENTER_CROP);
		sex_0_selected.setVisibility(View.INVISIBLE);
		leftLayout.addView(sex_0_selected);

		RelativeLayout.LayoutParams LP1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LP1.addRule(RelativeLayout.BELOW, sex_1.getId());
		LP1.addRule(RelativeLayout.RIGHT_OF, sex_1.getId());
		LP1.topMargin = -SystemTools.getInstance().changePixels(22);
		LP1.leftMargin = -SystemTools.getInstance().changePixels(10);
		sex_1_selected = new TTSImageView(mContext);
		sex_1_selected.displayImage(R.drawable.register_sex_selected, false);
		sex_1_selected.setLayoutParams(LP1);
		sex_1_selected.setScaleType(ImageView.ScaleType.CENTER_CROP);
		sex_1_selected.setVisibility(View.INVISIBLE);
		rightLayout.addView(sex_1_selected);

		// 注册部分
		// 文本框
		RelativeLayout.LayoutParams t_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		t_params.addRule(RelativeLayout.CENTER_VERTICAL);
		// One LayoutParams instance is shared by the email, password and confirmation fields, each
		// in its own row. The left margin of 175 keeps the input clear of the label at 32; the
		// right margin is 50.
		t_params.leftMargin = SystemTools.getInstance().changePixels(175);
		t_params.rightMargin = SystemTools.getInstance().changePixels(50);
		email = new EditText(mContext);
		email.setLayoutParams(t_params);
		email.setPadding(0, 0, 0, 0);
		email.setTextColor(Color.parseColor("#000000"));
		email.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(28));
		// Email input type, so the soft keyboard offers an email layout.
		email.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		email.setIncludeFontPadding(false);
		email.setSelection(email.length());
		email.setBackgroundColor(Color.parseColor("#00000000"));
		email.setSingleLine(true);
		email.setHint("user@mail.example");
		email.setHintTextColor(Color.parseColor("#d3d3d3"));
		email.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutList.get(2).addView(email);

		password = new EditText(mContext);
		password.setLayoutParams(t_params);
		password.setPadding(0, 0, 0, 0);
		password.setTextColor(Color.parseColor("#000000"));
		password.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(28));
		password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setBackgroundColor(Color.parseColor("#00000000"));
		password.setSingleLine(true);
		password.setHint("6~20个英文、数字");
		password.setHintTextColor(Color.parseColor("#d3d3d3"));
		// The password and confirmation fields combine the password input type with
		// PasswordTransformationMethod, so the typed characters are shown masked.
		password
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		password.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutList.get(3).addView(password);

		passwordConfirmation = new EditText(mContext);
		passwordConfirmation.setLayoutParams(t_params);
		passwordConfirmation.setPadding(0, 0, 0, 0);
		passwordConfirmation.setTextColor(Color.parseColor("#000000"));
		passwordConfirmation.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(28));
		passwordConfirmation
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordConfirmation
				.setBackgroundColor(Color.parseColor("#00000000"));
		passwordConfirmation.setSingleLine(true);
		passwordConfirmation.setHint("请再次输入密码");
		passwordConfirmation.setHintTextColor(Color.parseColor("#d3d3d3"));
		passwordConfirmation
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		passwordConfirmation.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutList.get(4).addView(passwordConfirmation);

		// 注册按钮
		RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(581), SystemTools
						.getInstance().changePixels(78));
		// Fixed 581 × 78 button, centered in row 5 and placed 60 below its top. Clicks go to
		// onClick, which validates the fields before sending anything.
		btn_params.topMargin = SystemTools.getInstance().changePixels(60);
		btn_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		registerButton = new TextView(mContext);
		registerButton.setBackgroundResource(R.drawable.tuichudenglu_click);
		registerButton.setText("注册");
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(28));
		registerButton.setTextColor(Color.parseColor("#ffffff"));
		registerButton.setIncludeFontPadding(false);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setLayoutParams(btn_params);
		registerButton.setOnClickListener(this);
		relLayoutList.get(5).addView(registerButton);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = SystemTools.getInstance().changePixels(30);
		params.leftMargin = SystemTools.getInstance().changePixels(40);

		TextView shortCutTextView = new TextView(mContext);
		shortCutTextView.setText("快捷登录");
		shortCutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(28));
		shortCutTextView.setTextColor(Color.parseColor("#4f4f4f"));
		shortCutTextView.setIncludeFontPadding(false);
		shortCutTextView.setLayoutParams(params);
		relLayoutList.get(6).addView(shortCutTextView);

		// Row 7 is split into three equal tiles of screenWidth / 3, placed at left margins 0,
		// width and width * 2. On a 1080-pixel-wide screen, for example, each tile is 360 wide,
		// starting at 0, 360 and 720.
		int width = SystemTools.getInstance().getScreenWidth() / 3;
		int sinqq_iv_len = SystemTools.getInstance().changePixels(64);
		int sinqq_tv_size = SystemTools.getInstance().changePixels(28);
		int sinqq_divider_len = SystemTools.getInstance().changePixels(88);
		int divider_len = SystemTools.getInstance().changePixels(1);
		RelativeLayout.LayoutParams sina_params = new RelativeLayout.LayoutParams(
				width, LayoutParams.MATCH_PARENT);
		sinaLoginLayout = new RelativeLayout(mContext);
		sinaLoginLayout.setLayoutParams(sina_params);
		relLayoutList.get(7).addView(sinaLoginLayout);

		RelativeLayout.LayoutParams sina_r_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sina_r_params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout sinaRelativeLayout = new RelativeLayout(mContext);
		sinaRelativeLayout.setLayoutParams(sina_r_params);
		sinaLoginLayout.addView(sinaRelativeLayout);

		RelativeLayout.LayoutParams sina_l_params = new RelativeLayout.LayoutParams(
				sinqq_iv_len, sinqq_iv_len);
		sina_l_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sinaIv = new TTSImageView(mContext);
		// Fixed id so that the label's BELOW rule inside sinaRelativeLayout can find the icon.
		// Each tile is its own RelativeLayout, so the ids 201 to 203 only need to be unique within
		// their tile.
		sinaIv.setId(201);
		sinaIv.setLayoutParams(sina_l_params);
		sinaIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		sinaIv.displayImage(R.drawable.sina_login, false);
		sinaRelativeLayout.addView(sinaIv);

		RelativeLayout.LayoutParams sina_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sina_tv_params.addRule(RelativeLayout.BELOW, sinaIv.getId());
		sina_tv_params.topMargin = SystemTools.getInstance().changePixels(10);
		TextView sinaTv = new TextView(mContext);
		sinaTv.setText("微博登录");
		sinaTv.setTextColor(Color.parseColor("#999999"));
		sinaTv.setLayoutParams(sina_tv_params);
		sinaTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sinqq_tv_size);
		sinaTv.setIncludeFontPadding(false);
		sinaTv.setGravity(Gravity.CENTER_HORIZONTAL);
		sinaRelativeLayout.addView(sinaTv);

		RelativeLayout.LayoutParams qq_params = new RelativeLayout.LayoutParams(
				width, LayoutParams.MATCH_PARENT);
		qq_params.leftMargin = width;
		qqLoginLayout = new RelativeLayout(mContext);
		qqLoginLayout.setLayoutParams(qq_params);
		relLayoutList.get(7).addView(qqLoginLayout);

		RelativeLayout.LayoutParams qq_r_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		qq_r_params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout qqRelativeLayout = new RelativeLayout(mContext);
		qqRelativeLayout.setLayoutParams(qq_r_params);
		qqLoginLayout.addView(qqRelativeLayout);

		RelativeLayout.LayoutParams qq_l_params = new RelativeLayout.LayoutParams(
				sinqq_iv_len, sinqq_iv_len);
		qq_l_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		qqIv = new TTSImageView(mContext);
		qqIv.setId(202);
		qqIv.setLayoutParams(qq_l_params);
		qqIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		qqIv.displayImage(R.drawable.qq_login, false);
		qqRelativeLayout.addView(qqIv);

		RelativeLayout.LayoutParams qq_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		qq_tv_params.addRule(RelativeLayout.BELOW, qqIv.getId());
		qq_tv_params.topMargin = SystemTools.getInstance().changePixels(10);
		TextView qqTv = new TextView(mContext);
		qqTv.setText("QQ登录");
		qqTv.setTextColor(Color.parseColor("#999999"));
		qqTv.setLayoutParams(qq_tv_params);
		qqTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sinqq_tv_size);
		qqTv.setIncludeFontPadding(false);
		qqTv.setGravity(Gravity.CENTER_HORIZONTAL);
		qqRelativeLayout.addView(qqTv);

		// The QQ and third tiles carry a left-edge vertical divider; it has no horizontal rule, so
		// it sits at the tile's left. These two dividers separate the three tiles, and the first
		// tile has none.
		RelativeLayout.LayoutParams qq_divider_params = new RelativeLayout.LayoutParams(
				divider_len, sinqq_divider_len);
		qq_divider_params.addRule(RelativeLayout.CENTER_VERTICAL);
		View qqDivider = new View(mContext);
		qqDivider.setBackgroundColor(Color.parseColor("#b2b2b2"));
		qqDivider.setLayoutParams(qq_divider_params);
		qqLoginLayout.addView(qqDivider);

		RelativeLayout.LayoutParams taobao_params = new RelativeLayout.LayoutParams(
				width, LayoutParams.MATCH_PARENT);
		taobao_params.leftMargin = width * 2;
		tbLoginLayout = new RelativeLayout(mContext);
		tbLoginLayout.setLayoutParams(taobao_params);
		relLayoutList.get(7).addView(tbLoginLayout);

		RelativeLayout.LayoutParams taobao_r_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		taobao_r_params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout tbRelativeLayout = new RelativeLayout(mContext);
		tbRelativeLayout.setLayoutParams(taobao_r_params);
		tbLoginLayout.addView(tbRelativeLayout);

		RelativeLayout.LayoutParams taobao_l_params = new RelativeLayout.LayoutParams(
				sinqq_iv_len, sinqq_iv_len);
		taobao_l_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tbIv = new TTSImageView(mContext);
		tbIv.setId(203);
		tbIv.setLayoutParams(taobao_l_params);
		tbIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		tbIv.displayImage(R.drawable.taobao_login, false);
		tbRelativeLayout.addView(tbIv);

		RelativeLayout.LayoutParams taobao_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		taobao_tv_params.addRule(RelativeLayout.BELOW, tbIv.getId());
		taobao_tv_params.topMargin = SystemTools.getInstance().changePixels(10);
		TextView tbTv = new TextView(mContext);
		tbTv.setText("淘宝登录");
		tbTv.setTextColor(Color.parseColor("#999999"));
		tbTv.setLayoutParams(taobao_tv_params);
		tbTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sinqq_tv_size);
		tbTv.setIncludeFontPadding(false);
		tbTv.setGravity(Gravity.CENTER_HORIZONTAL);
		tbRelativeLayout.addView(tbTv);

		RelativeLayout.LayoutParams btaobao_divider_params = new RelativeLayout.LayoutParams(
				divider_len, sinqq_divider_len);
		btaobao_divider_params.addRule(RelativeLayout.CENTER_VERTICAL);
		View tbDivider = new View(mContext);
		tbDivider.setBackgroundColor(Color.parseColor("#b2b2b2"));
		tbDivider.setLayoutParams(btaobao_divider_params);
		tbLoginLayout.addView(tbDivider);

		// The tile click listeners are attached only after all three tiles exist. The waiting bar
		// is created here but is only shown when a request is sent.
		setListener();

		mWaitingBarView = new WaitingBarView(mContext);
	}

	/**
	 * Attaches this view as the click handler of all three provider tiles. destroy() clears the
	 * same listeners.
	 */
	private void setListener() {
		sinaLoginLayout.setOnClickListener(this);
		qqLoginLayout.setOnClickListener(this);
		tbLoginLayout.setOnClickListener(this);
	}

	/**
	 * Reads the email and password at call time, attaches the current SELECT_SEX, and sends the
	 * request with this view as its listener. The waiting bar is shown until onNetworkCallback
	 * hides it. onClick calls this only after checkRegisterInfo passes, and the confirmation field
	 * is not sent.
	 */
	public void initRegisterRquest() {
		UserRegisterRequest mUserRegisterRequest = new UserRegisterRequest(this);
		mUserRegisterRequest.setMail(email.getText().toString());
		mUserRegisterRequest.setSex(SELECT_SEX);
		mUserRegisterRequest.setPassword(password.getText().toString());
		NetworkManager.getInstance().sendNetworkRequest(mUserRegisterRequest);
		mWaitingBarView.displayNow(this);

	}

	/*
	 * 销毁页面资源
	 */
	public void destroy() {
		// Set first so that any response still in flight returns at the top of onNetworkCallback.
		mIsDestroyed = true;

		// Restores the pan mode that replaced the resize mode set in the constructor.
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Unregisters this view from NetworkManager, then drops the activity reference and
		// detaches every child view.
		NetworkManager.getInstance().removeNetworkListener(this);
		mActivity = null;
		this.removeAllViews();

		if (mWaitingBarView != null) {
			mWaitingBarView.destroy();
		}

		// Each custom image view and container is released only when it exists, so destroy()
		// tolerates fields that were never created.
		if (sex_0 != null) {
			sex_0.destroy();
		}
		if (sex_1 != null) {
			sex_1.destroy();
		}
		if (sex_0_selected != null) {
			sex_0_selected.destroy();
		}
		if (sex_1_selected != null) {
			sex_1_selected.destroy();
		}
		if (leftLayout != null) {
			leftLayout.removeAllViews();
		}
		if (rightLayout != null) {
			rightLayout.removeAllViews();
		}

		if (registerButton != null) {
			registerButton = null;
		}

		if (sinaLoginLayout != null) {
			sinaLoginLayout.removeAllViews();
			sinaLoginLayout.setOnClickListener(null);
		}
		if (qqLoginLayout != null) {
			qqLoginLayout.removeAllViews();
			qqLoginLayout.setOnClickListener(null);
		}
		if (tbLoginLayout != null) {
			tbLoginLayout.removeAllViews();
			tbLoginLayout.setOnClickListener(null);
		}
		if (sinaIv != null) {
			sinaIv.destroy();
		}
		if (qqIv != null) {
			qqIv.destroy();
		}
		if (tbIv != null) {
			tbIv.destroy();
		}
		if (registerButton != null) {
			registerButton.setBackgroundResource(0);
		}
	}

	/**
	 * Hides the waiting bar for every response while the page is alive, then branches. A network
	 * failure shows a toast through the application context. A UserRegisterRequest is handled as
	 * email sign-up, and a LoginOtherRequest as third-party sign-in. Any other request type is
	 * ignored after the bar is hidden.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (mIsDestroyed) {
			return;
		}
		if (mWaitingBarView != null) {
			mWaitingBarView.hideNow();
		}

		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (request instanceof UserRegisterRequest) {
			UserRegisterRequest response = (UserRegisterRequest) request;
			FindUser user = response.getUser();
			// A null user means registration failed. The server's error message is shown when it
			// is present and non-empty; otherwise a generic failure text is shown.
			if (user == null) {
				String msg = response.getErrorMsg();
				if (msg == null || msg.equals("")) {
					Toast.makeText(mContext, "注册异常", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Server sex 0 maps to the second string and any other value to the first. For
				// each message flag, a server value of 0 means receiving is on; for example,
				// getSysMsg() returning 1 stores false.
				String sexStr = "男";
				if (user.getSex() == 0) {
					sexStr = "女";
				}
				boolean receiveSystemMsg = false;
				if (user.getSysMsg() == 0) {
					receiveSystemMsg = true;
				}
				boolean receiveJobMsg = false;
				if (user.getAnsMsg() == 0) {
					receiveJobMsg = true;
				}
				boolean receiveCommentMsg = false;
				if (user.getComMsg() == 0) {
					receiveCommentMsg = true;
				}
				// The new account becomes the signed-in user through ConfigManager: id, nickname,
				// head image, sex and the three message preferences.
				ConfigManager.getInstance().setUserId(
						String.valueOf(user.getId()));
				ConfigManager.getInstance().setUserName(user.getNick());
				ConfigManager.getInstance().setUserHeadImage(user.getHeadImage());
				ConfigManager.getInstance().setUserSex(sexStr);
				ConfigManager.getInstance().setIsReceiveSystemMsg(
						receiveSystemMsg);
				ConfigManager.getInstance().setIsReceiveJobMsg(receiveJobMsg);
				ConfigManager.getInstance().setIsReceiveCommentMsg(
						receiveCommentMsg);
				// The welcome toast appends the nickname and the value from getGetScore().
				Toast.makeText(mContext, "欢迎" + user.getNick() + "，" + response.getGetScore(), Toast.LENGTH_SHORT).show();

				// changeState(0) is called first, then back() leaves this registration page. The
				// same pair ends a successful third-party login below.
				PageManager.getInstance().changeState(0);
				PageManager.getInstance().back();
			}
		} else if (request instanceof LoginOtherRequest) {
			LoginOtherRequest loginOtherRequest = (LoginOtherRequest) request;

			// Id, nickname, head image and sex come from the request's other-login info. The three
			// message flags are read directly from the request.
			long ttsId = loginOtherRequest.getmOtherLoginInfo().ttsId;
			String nick = loginOtherRequest.getmOtherLoginInfo().nick;
			String headImg = loginOtherRequest.getmOtherLoginInfo().headImg;
			String sex = loginOtherRequest.getmOtherLoginInfo().sex;
			boolean receiveSystemMsg = loginOtherRequest.isReceiveSystemMsg();
			boolean receiveJobMsg = loginOtherRequest.isReceiveJobMsg();
			boolean receiveCommentMsg = loginOtherRequest
					.isReceiveCommentMsg();
			// Records a per-provider statistics event keyed by getOtherName(). An unknown name
			// records nothing but still goes through the login handling below.
			if ("qq".equals(loginOtherRequest.getOtherName())) {
				StatisticsManager.getInstance().addStatistics(
						"V2_4_other_login_qq_id", null, false);
			} else if ("weibo".equals(loginOtherRequest.getOtherName())) {
				StatisticsManager.getInstance().addStatistics(
						"V2_4_other_login_weibo_id", null, false);
			} else if ("taobao".equals(loginOtherRequest.getOtherName())) {
				StatisticsManager.getInstance().addStatistics(
						"V2_4_other_login_taobao_id", null, false);
			}
			// A positive ttsId counts as a successful login; zero or a negative id falls to the
			// failure toast.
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
				Toast.makeText(mContext, "登录成功：欢迎  " + nick,
						Toast.LENGTH_SHORT).show();

				PageManager.getInstance().changeState(0);
				PageManager.getInstance().back();
			} else {
				// The failure text is chosen by the request's type, and it is empty if neither
				// type check matches.
				String text = "";
				if (request instanceof LoginTtsRequest) {
					text = "登录失败，用户名或密码错误！";
				} else if (request instanceof LoginOtherRequest) {
					text = "登录失败，请稍后重试！";
				}
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Tells the clicked view apart by identity against the stored fields. The sex halves only
	 * change the selection. The register button logs a statistic and validates before sending. The
	 * Weibo and QQ tiles start an SDK sign-in whose result comes back through a callback, and the
	 * third tile opens another page.
	 */
	@Override
	public void onClick(final View v) {
		if (v == leftLayout) {
			selectSex(false);
		} else if (v == rightLayout) {
			selectSex(true);
		} else if (v == registerButton) {
			StatisticsManager.getInstance().addStatistics(
					"V2_6_1_setting_register_button_click", null, false);
			// Nothing is sent unless every field check passes. checkRegisterInfo shows its own
			// toast and clears the bad fields when it fails.
			if (checkRegisterInfo()) {
				initRegisterRquest();
			}
		} else if (v == sinaLoginLayout) {
			StatisticsManager.getInstance().addStatistics(
					"V2_6_setting_login_weibo", null, false);
			// 微博 第一个参数是App Key 第二个参数是回调页 第三个参数是授权类型
			WeiboAuth mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// The SSO handler is kept in a field because authorizeCallBack must forward the
			// activity result to this same instance. The outcome arrives in AuthDialogListener.
			mSsoHandler = new SsoHandler(mActivity, mWeiboAuth);
			mSsoHandler.authorize(new AuthDialogListener());
		} else if (v == qqLoginLayout) {
			StatisticsManager.getInstance().addStatistics(
					"V2_6_setting_login_qq", null, false);
			// Starts QQ login with this view as the IUiListener, so the result reaches onComplete,
			// onCancel or onError below.
			QQLoginAndShare.getInstance(mContext).login(mActivity, this);
		} else if (v == tbLoginLayout) {
			StatisticsManager.getInstance().addStatistics(
					"V2_6_setting_login_taobao", null, false);
			// The third provider has no SDK call here; it opens the page registered as
			// "TaobaoLogin" through PageManager.
			Page page = PageManager.getInstance().createPage("TaobaoLogin", null);
			PageManager.getInstance().displayPage(page);
		}
	}

	/**
	 * true selects the right half (SELECT_SEX 1) and false the left half (0). The chosen image
	 * gets its "_r" drawable and a visible badge, and the other side reverts to its plain drawable
	 * with a hidden badge. Exactly one badge is visible after any call.
	 */
	private void selectSex(boolean my) {
		if (my) {
			SELECT_SEX = 1;

			sex_0.displayImage(R.drawable.register_sex_0, false);
			sex_0_selected.setVisibility(View.INVISIBLE);

			sex_1.displayImage(R.drawable.register_sex_1_r, false);
			sex_1_selected.setVisibility(View.VISIBLE);
		} else {
			SELECT_SEX = 0;

			sex_0.displayImage(R.drawable.register_sex_0_r, false);
			sex_0_selected.setVisibility(View.VISIBLE);

			sex_1.displayImage(R.drawable.register_sex_1, false);
			sex_1_selected.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure. A malformed email clears only the
	 * email field. A bad password length or a mismatch clears both password fields. For the
	 * password only the length is checked, 6 to 20 inclusive: "abc12" (5) and any 21-character
	 * value are rejected.
	 */
	private boolean checkRegisterInfo() {
		String emailStr = email.getText().toString();
		if (TextUtils.isEmpty(emailStr)) {
			Toast.makeText(mContext, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!(isEmail(emailStr))) {
			Toast.makeText(mContext, "邮箱格式有误", Toast.LENGTH_SHORT).show();
			email.setText("");
			return false;
		} else {
			String passwordStr = password.getText().toString();
			if (TextUtils.isEmpty(passwordStr)) {
				Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
				return false;
			} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
				Toast.makeText(mContext, "密码有误，请输入6~20个英文、数字",
						Toast.LENGTH_SHORT).show();
				password.setText("");
				passwordConfirmation.setText("");
				return false;
			} else {
				String passwordConfirmationStr = passwordConfirmation.getText()
						.toString();
				if (!(passwordStr.equals(passwordConfirmationStr))) {
					Toast.makeText(mContext, "两次密码输入不一致，请重新输入",
							Toast.LENGTH_SHORT).show();
					password.setText("");
					passwordConfirmation.setText("");
					return false;
				}
			}
		}

		return true;
	}

	private boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * QQ login result. A null response is ignored; otherwise it is treated as a JSONObject holding
	 * access_token and openid. If parsing throws, the values not yet read stay null and are still
	 * passed on. The private three-argument initLoginOtherRequest sends the "qq" login and shows
	 * the waiting bar.
	 */
	@Override
	public void onComplete(Object response) {
		if (null == response) {
			return;
		}
		JSONObject jsonResponse = (JSONObject) response;
		String access_token = null;
		String openid = null;
		try {
			access_token = JsonOperations.getString(jsonResponse, "access_token");
			openid = JsonOperations.getString(jsonResponse, "openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 登录成功后，注销QQ登录，再用token和openid发起第三方登录请求
		QQLoginAndShare.getInstance(mContext).logout(mActivity);
		initLoginOtherRequest(access_token, openid, "qq");
	}

	/**
	 * Empty, so a cancelled QQ login leaves the page as it was. The waiting bar has not been shown
	 * at this point, so there is nothing to hide.
	 */
	@Override
	public void onCancel() {

	}

	/**
	 * QQ errors are ignored in the same way; the waiting bar is only shown once a login request is
	 * actually sent.
	 */
	@Override
	public void onError(UiError arg0) {

	}

	/**
	 * Receives the Weibo SSO result started from the Weibo tile click in onClick.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
		}

		/**
		 * Builds a token from the returned bundle. Only a valid session continues; an invalid one
		 * is dropped silently. The uid and token are then sent as a "weibo" third-party login
		 * through the three-argument initLoginOtherRequest, which also shows the waiting bar.
		 */
		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存Token和授权时间(新浪),无论第三方登录是否成功，都保存
				SinaAccountLoginTokenKeeper.writeAccessToken(mContext,
						mAccessToken);
				String uid = mAccessToken.getUid();
				String token = mAccessToken.getToken();
				// 添加登录任务
				initLoginOtherRequest(token, uid, "weibo");
			}
		}

		/**
		 * Weibo SDK exceptions are ignored, leaving the page unchanged.
		 */
		@Override
		public void onWeiboException(WeiboException arg0) {
		}

	}

	/** 新浪需要，把数据放在回调函数中处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// Does nothing until the Weibo tile has created mSsoHandler. After that, the request code,
		// result code and intent are forwarded to it so that the SDK can finish authorization and
		// call AuthDialogListener.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 第三方登录获取token和uid完毕之后去追加任务 */
	public void initLoginOtherRequest(String _token, String _uid, String _type,
			String nick) {

		// Builds a LoginOtherRequest for the given provider type with this view as its listener.
		// The nickname is attached only when non-null and non-empty. The device GUID goes in as
		// the temporary user id. This method does not show the waiting bar; its callers decide
		// that.
		LoginOtherRequest loginOtherRquest = new LoginOtherRequest(this, _type);
		loginOtherRquest.setAccessToken(_token);
		loginOtherRquest.setUid(_uid);
		if (null != nick && !nick.equals("")) {
			loginOtherRquest.setNick(nick);
		}
		loginOtherRquest.setTmpuserid(PHONE_GUID);
		NetworkManager.getInstance().sendNetworkRequest(loginOtherRquest);
	}

	/** 第三方登录获取token和uid完毕之后去追加任务，并显示等待条 */
	private void initLoginOtherRequest(String _token, String _uid, String _type) {
		// The request is sent first and the waiting bar shown afterwards. onNetworkCallback hides
		// the bar when the response arrives.
		initLoginOtherRequest(_token, _uid, _type, null);
		mWaitingBarView.displayNow(this);
	}

}
