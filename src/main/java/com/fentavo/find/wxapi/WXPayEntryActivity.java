package com.fentavo.find.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.log.FindLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Receives the WeChat SDK's pay results, hands them to ProductPayPage, then finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
		// Type 5 is a pay response. As for UnionPay: paid gives 1, failed 2, cancelled 3.
		if (resp.getType() == 5) {
			String returnStatus = "2";
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				returnStatus = "1";
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				returnStatus = "3";
			}
			FindLog.print("TAG", "微信支付-------------" + returnStatus);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("returnStatus", returnStatus);
			// true tells ProductPayPage that this result came from WeChat.
			params.put("isWeixinOrYinlian", true);
			Page page = PageManager.getInstance().getPage("ProductPayPage");
			if (page != null) {
				page.onReceivePageParams(params);
			}
		}
		finish();
	}
}
