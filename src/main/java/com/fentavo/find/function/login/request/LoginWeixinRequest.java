/*
 * Sends a GET to Weixin's OAuth token endpoint with the code, appid, secret and grant_type that
 * the caller sets, then keeps the access_token and openid from the reply. An error reply, an empty
 * body or a parse failure leaves the stored info null.
 */
package com.fentavo.find.function.login.request;

import com.fentavo.find.function.login.info.WeixinLoginInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

/**
 * 用微信授权的 code 换取 access_token 与 openid.
 */
public class LoginWeixinRequest extends NetworkRequest {
	/**
	 * Stays null until a reply with an access_token is parsed, so callers must check
	 * getWeixinLoginInfo for null.
	 */
	private WeixinLoginInfo weixinLoginInfo = null;

	public LoginWeixinRequest(NetworkListener listener) {
		this.setUrl("https://api.weixin.qq.com/sns/oauth2/access_token");
		this.setRequestType(NetworkConfig.HTTPS_GET);
		this.setListener(listener);
	}

	/**
	 * An error reply carries no access_token and leaves the info null.
	 */
	@Override
	public void parseResponse(String data) {
		if (data != null && !data.equals("")) {
			try {
				WeixinLoginInfo info = WeixinLoginInfo.createFromJsonString(data);
				// Gson fills an error reply without complaint, so the missing access_token is the
				// sign of failure.
				if (info != null && info.access_token != null) {
					weixinLoginInfo = info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCode(String code) {
		super.updateParams("code", code);
	}

	public void setAppid(String appid) {
		super.updateParams("appid", appid);
	}

	public void setSecret(String secret) {
		super.updateParams("secret", secret);
	}

	public void setGrant_type(String grant_type) {
		super.updateParams("grant_type", grant_type);
	}

	public WeixinLoginInfo getWeixinLoginInfo() {
		return weixinLoginInfo;
	}
}
