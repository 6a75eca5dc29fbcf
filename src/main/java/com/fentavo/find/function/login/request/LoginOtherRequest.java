/*
 * Posts a third-party login to the account server, with type "m" and the platform name fixed at
 * construction; the setters add token, uid, URL-encoded nick and temp user id before sending.
 * parseResponse maps the reply through Gson into LoginUserInfo. The three isReceive methods read
 * that object's message switches.
 */
package com.fentavo.find.function.login.request;

import com.fentavo.find.function.login.info.LoginUserInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.net.URLEncoder;

/**
 * 第三方登录(qq, weibo, weixin, taobao). The platform's token and uid are sent; the reply has
 * the same shape as LoginTtsRequest's and the user token comes back as a cookie.
 */
public class LoginOtherRequest extends NetworkRequest {
	private String otherName = null;
	/**
	 * Starts as a default object (ttsId 0), so the getter never returns null and a failed parse
	 * shows up as ttsId 0.
	 */
	private LoginUserInfo mOtherLoginInfo = new LoginUserInfo();

	public LoginOtherRequest(NetworkListener listener, String otherName) {
		this.setUrl("https://appuc.shopsearch.example/otherLogin");
		this.setRequestType(NetworkConfig.HTTPS_POST);
		this.setListener(listener);
		this.setUserCookie(true);
		this.otherName = otherName;
		super.updateParams("type", "m");
		super.updateParams("platform", otherName);
	}

	@Override
	public void parseResponse(String data) {
		if (data != null && !data.equals("")) {
			try {
				LoginUserInfo info = LoginUserInfo.createFromJsonString(data);
				if (info != null) {
					mOtherLoginInfo = info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setAccessToken(String accessToken) {
		super.updateParams("accessToken", accessToken);
	}

	public void setUid(String uid) {
		super.updateParams("uid", uid);
	}

	public void setNick(String nick) {
		try {
			// Callers pass the raw nick; a null nick makes encode throw, the error is only logged
			// and no nick param is set.
			super.updateParams("nick", URLEncoder.encode(nick, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTmpuserid(String tmpuserid) {
		super.updateParams("tmpuserid", tmpuserid);
	}

	public String getOtherName() {
		return otherName;
	}

	public LoginUserInfo getmOtherLoginInfo() {
		return mOtherLoginInfo;
	}

	/**
	 * A switch value of 0 means on, so a default object with no parsed reply reports all three as
	 * on.
	 */
	public boolean isReceiveSystemMsg() {
		return mOtherLoginInfo.sysMsg == 0;
	}

	public boolean isReceiveJobMsg() {
		return mOtherLoginInfo.ansMsg == 0;
	}

	public boolean isReceiveCommentMsg() {
		return mOtherLoginInfo.comMsg == 0;
	}
}
