/*
 * Posts an email login with username, password and an optional temp user id; type "m" is set at
 * construction. A reply Gson can map replaces the default LoginUserInfo. An empty or malformed
 * reply leaves the default in place, and its ttsId of 0 is what callers see.
 */
package com.fentavo.find.function.login.request;

import com.fentavo.find.function.login.info.LoginUserInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

/**
 * 邮箱账号登录. The user token comes back as a cookie and is stored by parseUserCookie.
 */
public class LoginTtsRequest extends NetworkRequest {
	/**
	 * Never null: it holds either the default object or the last parsed reply.
	 */
	private LoginUserInfo userInfo = new LoginUserInfo();

	public LoginTtsRequest(NetworkListener listener) {
		this.setUrl("https://appuc.shopsearch.example/login");
		this.setRequestType(NetworkConfig.HTTPS_POST);
		this.setListener(listener);
		this.setUserCookie(true);
		super.updateParams("type", "m");
	}

	@Override
	public void parseResponse(String data) {
		if (data != null && !data.equals("")) {
			try {
				LoginUserInfo info = LoginUserInfo.createFromJsonString(data);
				if (info != null) {
					userInfo = info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setUsername(String username) {
		super.updateParams("username", username);
	}

	public void setPassword(String password) {
		super.updateParams("password", password);
	}

	public void setTmpuserid(String tmpuserid) {
		super.updateParams("tmpuserid", tmpuserid);
	}

	public LoginUserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * True when the switch is 0, which is also the result before any reply is parsed.
	 */
	public boolean isReceiveSystemMsg() {
		return userInfo.sysMsg == 0;
	}

	public boolean isReceiveJobMsg() {
		return userInfo.ansMsg == 0;
	}

	public boolean isReceiveCommentMsg() {
		return userInfo.comMsg == 0;
	}
}
