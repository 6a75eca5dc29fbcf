/*
 * Receives WeChat SDK callbacks in a short-lived activity: onCreate hands the launching intent to
 * the SDK, which answers through onResp. A successful type 1 response is cast to an auth response,
 * and its code is sent as a login request. Type 2 success, cancel and denial are reported to
 * ShareAll. onResp ends in finish() on every path, and onNetworkCallback passes the returned token
 * and openid to the page registered as LoginPage.
 */
package com.fentavo.find.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fentavo.find.function.login.info.WeixinLoginInfo;
import com.fentavo.find.function.login.request.LoginWeixinRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareAll;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,NetworkListener {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// This text stays for error codes not matched below, and those codes also skip ShareAll.
		String response = "errcode_unknown";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp.getType()==1){
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				getRequest(sendResp.code.toString());
				// With response set to null, the login log line ends in the text null.
				response = null;

			}else if(resp.getType()==2){
				response = "成功";
				ShareAll.getInstance(this).setWeixinResponse(true);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			response = "取消";
			ShareAll.getInstance(this).setWeixinResponse(false);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			response = "ERR_AUTH_DENIED";
			ShareAll.getInstance(this).setWeixinResponse(false);
			break;
		default:
			break;
		}
		if(resp.getType()==1){
			FindLog.print("TAG", "微信登录-------------"+response);
		}else if(resp.getType()==2){
			FindLog.print("TAG", "微信分享-------------"+response);
		}
		// Called on every path, including right after getRequest issues the login request.
		finish();
	}

	/**
	 * Builds the token exchange request from the auth code with the fixed app id, secret and
	 * authorization_code grant type. The request is constructed with this activity.
	 */
	private void getRequest(String key) {
		LoginWeixinRequest loginWeixinRequest = new LoginWeixinRequest(this);
		
		loginWeixinRequest.setCode(key);
		loginWeixinRequest.setAppid("YOUR_WEIXIN_APP_ID");
		loginWeixinRequest.setSecret("YOUR_WEIXIN_APP_SECRET");
		loginWeixinRequest.setGrant_type("authorization_code");
		NetworkManager.getInstance().sendNetworkRequest(loginWeixinRequest);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (request.isNetworkException()) {
			// The toast is shown through the app context rather than through this activity.
			Toast.makeText(
					SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~",
					Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof LoginWeixinRequest) {
				LoginWeixinRequest loginWeixinRequest = (LoginWeixinRequest) request;
				WeixinLoginInfo weixinLoginInfo = loginWeixinRequest.getWeixinLoginInfo();				
				// Finishes before the login info is checked, so even a null result closes the
				// activity.
				finish();
				if(weixinLoginInfo!=null){
					// Carries three keys: bindedWeixin, weixinToken and weixinOpenid. Nothing is
					// delivered if no LoginPage is registered.
					HashMap<String, Object> params=new HashMap<String, Object>();
					params.put("bindedWeixin", true);
					params.put("weixinToken", weixinLoginInfo.access_token);
					params.put("weixinOpenid", weixinLoginInfo.openid);
					Page page=PageManager.getInstance().getPage("LoginPage");
					if(page!=null){
						page.onReceivePageParams(params);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
