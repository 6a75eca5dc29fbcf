/*
 * Shows a full-screen prompt and a bind button that links the logged-in user's Weibo account. A
 * click from a logged-out user opens the login page; otherwise Weibo SSO authorization starts. Its
 * result reaches AuthDialogListener only after the hosting activity forwards its result to
 * authorizeCallBack. With a valid token, the token and uid are saved and a BindWeiBoRequest is
 * sent with this view as listener. onNetworkCallback reports the result by toast, stores the token
 * and uid and fetches the Weibo screen name on success, and then tells FindFriendsPage that
 * binding ran. The button's click handler is removed during authorization and comes back only
 * through setInvitionButtonOnClickListener.
 */
package com.fentavo.find.function.personal.findfriends.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.fentavo.find.function.login.SinaUserInfo;
import com.fentavo.find.function.personal.findfriends.info.BindWeiBoInfo;
import com.fentavo.find.function.personal.findfriends.request.BindWeiBoRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.SinaAccountLoginTokenKeeper;

import java.util.HashMap;

/**
 * 授权新浪微博界面
 * 
 */

public class AuthorizationSinaWeiBoView extends RelativeLayout implements
		View.OnClickListener, NetworkListener {
	// 邀请提示内容
	private TextView invitionTV = null;
	// 邀请按钮
	private Button invitionButton = null;

	/**
	 * Must be an Activity when a logged-in user clicks, because onClick casts it for SsoHandler.
	 */
	private Context mContext = null;

	/**
	 * Stays null until the first authorized click, and authorizeCallBack does nothing before then.
	 */
	private SsoHandler mSsoHandler = null;

	private BindWeiBoRequest bindWeiBoRequest = null;

	/**
	 * Both are copied from the access token on successful authorization and used again when the
	 * bind reply arrives.
	 */
	private String uid = null;
	private String token = null;

	public AuthorizationSinaWeiBoView(Context context) {
		super(context);
		mContext = context;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.parseColor("#f5f5f5"));

		invitionTV = new TextView(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
		params.topMargin = SystemTools.getInstance().changePixels(140);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		invitionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		invitionTV.setTextColor(Color.parseColor("#666666"));
		invitionTV.setText("绑定新浪微博账号，邀请更多好友");
		// This id lets the button be placed below the text with RelativeLayout.BELOW.
		invitionTV.setId(1000);

		invitionTV.setLayoutParams(params);

		addView(invitionTV);

		invitionButton = new Button(context);
		
		// The width is the screen width minus two 80-unit margins, and the left margin is also 80.
		// If changePixels(80) gives 80 on a 720-pixel screen, the button is 560 wide, with 80 on
		// each side.
		int width = SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(80 * 2);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				width, SystemTools.getInstance().changePixels(80));
		
		params1.addRule(RelativeLayout.BELOW, 1000);
		params1.leftMargin = SystemTools.getInstance().changePixels(80);
		params1.topMargin = SystemTools.getInstance().changePixels(30);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		invitionButton.setLayoutParams(params1);
		invitionButton.setTextColor(Color.parseColor("#ffffff"));
		invitionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		invitionButton
				.setBackgroundResource(R.drawable.subject_more_product_button);
		invitionButton.setOnClickListener(this);
		//设置文字
		invitionButton.setText("立即绑定");
		invitionButton.setOnClickListener(this);

		addView(invitionButton);

	}

	/**
	 * Call this when the view is discarded. It removes the view from NetworkManager's listeners
	 * and drops the button's background drawable.
	 */
	public void destory() {
		NetworkManager.getInstance().removeNetworkListener(this);
		invitionButton.setBackgroundResource(0);

	}

	@Override
	public void onClick(View v) {
		// The login check comes first, so while logged out any click opens LoginPage with from=1.
		if (!ConfigManager.getInstance().isUserLoginNow()) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("from", 1);
			Page page = PageManager.getInstance().createPage("LoginPage",
					params);
			PageManager.getInstance().displayPage(page);
		} else if (v == invitionButton) {

			WeiboAuth mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

			// The cast throws ClassCastException if mContext is not an Activity.
			mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);

			// After authorize starts, the click listener is cleared so repeated taps start no
			// second authorization.
			mSsoHandler.authorize(new AuthDialogListener());
			// 防止重复提交
			invitionButton.setOnClickListener(null);
		}
	}

	/**
	 * The button responds to taps again only after this is called.
	 */
	public void setInvitionButtonOnClickListener() {
		invitionButton.setOnClickListener(this);
	}

	/** accessToken类 */
	private Oauth2AccessToken mAccessToken = null;

	/**
	 * 微博认证授权回调类。SSO 授权时，需要调用
	 * {@link SsoHandler#authorizeCallBack} 后该回调才会被执行；
	 * 授权成功后保存 Token 并发起绑定请求。
	 */
	private class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {

			// An invalid session does nothing more, and the button stays without a click listener.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);

			if (mAccessToken.isSessionValid()) {

				// 保存 Token 到 SharedPreferences
				SinaAccountLoginTokenKeeper.writeAccessToken(mContext,
						mAccessToken);

				uid = mAccessToken.getUid();
				token = mAccessToken.getToken();
				bindWeiBoRequest();
			}
		}

		/**
		 * Failure and cancellation are silent: no toast, and the button is not re-enabled.
		 */
		@Override
		public void onWeiboException(WeiboException arg0) {

		}

		@Override
		public void onCancel() {

		}
	}

	private void bindWeiBoRequest() {
		bindWeiBoRequest = new BindWeiBoRequest(this);
		bindWeiBoRequest.setAccessToken(token);
		bindWeiBoRequest.setUid(uid);
		// parseLong throws NumberFormatException if the stored user id is null or not a decimal
		// number.
		bindWeiBoRequest.setTtsId(Long.parseLong(ConfigManager.getInstance()
				.getUserId()));
		bindWeiBoRequest.setType(7);
		NetworkManager.getInstance().sendNetworkRequest(bindWeiBoRequest);
	}

	/**
	 * Call this from the hosting activity's onActivityResult so SSO can finish and reach
	 * AuthDialogListener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Handles the Weibo users/show reply. A non-empty body that parses sets the Sina user name in
	 * ConfigManager, and errors are only logged.
	 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {

			if (!TextUtils.isEmpty(response)) {

				SinaUserInfo user = SinaUserInfo.parse(response);

				if (user != null) {
					ConfigManager.getInstance().setSinaUserName(user.screen_name);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.e("TAG", e.getMessage());
		}
	};

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A network exception shows a toast and skips the FindFriendsPage notice below.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (request instanceof BindWeiBoRequest) {

			BindWeiBoInfo response = ((BindWeiBoRequest) request)
					.getBindWeiBoInfo();

			// 绑定成功
			if (response != null && response.status == 200) {

				Toast.makeText(
						SystemTools.getInstance().getAppContext(),
						"绑定成功!",
						Toast.LENGTH_SHORT).show();
				ConfigManager.getInstance().setSinaWeiBoToken(token);
				// parseLong throws if the Weibo uid is not numeric.
				ConfigManager.getInstance().setSinaUserId(
						Long.parseLong(uid));

				// Uses the token from the latest authorization to look up the profile whose screen
				// name mListener stores.
				UsersAPI usersAPI = new UsersAPI(mAccessToken);
				// 调用 UsersAPI#show 接口获取 User 对象。
				usersAPI.show(Long.parseLong(uid), mListener);
			} else {
				// 绑定失败
				if (response != null && response.msg != null) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							response.msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							"绑定失败", Toast.LENGTH_SHORT).show();
				}
			}
			// FindFriendsPage gets bindedWeiBo=true after both success and failure of the bind
			// reply. Nothing is sent if that page does not exist.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("bindedWeiBo", true);
			Page page = PageManager.getInstance().getPage("FindFriendsPage");
			if (page != null) {
				page.onReceivePageParams(params);
			}
		}
	}
}
