/*
 * Stand-in for the WeChat open SDK (the real one can't be had). There is no WeChat client: a
 * request is answered at once the way WeChat answers, by starting the app's wxapi activity with
 * an intent that handleIntent turns back into onResp. Sign-in gives a code made from the
 * request; a share is taken as sent; a pay request is never paid (ERR_COMM), and goes to
 * wxapi.WXPayEntryActivity when the app has one, else is only logged.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Keeps the WeChat request and answer round trip inside this app: sendReq writes the answer under
 * the EXTRA_ keys and handleIntent reads the same keys back, so any key or type number changed on
 * one side must be changed on the other.
 */
public class WXAPIFactory {

	private static final String TAG = "WXAPI";

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
	private static final String EXTRA_ERR_STR = "wxapi_resp_errstr";
	private static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";
	private static final String EXTRA_CODE = "wxapi_resp_code";
	private static final String EXTRA_STATE = "wxapi_resp_state";
	private static final String EXTRA_PREPAY_ID = "wxapi_resp_prepayid";

	/**
	 * checkSignature is ignored in this stub, whereas the WeChat SDK uses it to decide whether to
	 * check the installed WeChat client's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {

		private Context mContext;
		private String mAppId;

		WXApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			// Here registration only checks that appId is non-empty; the WeChat SDK registers the
			// id with the installed WeChat client.
			return appId != null && appId.length() > 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			String target = ".wxapi.WXEntryActivity";
			Intent intent = new Intent();
			intent.putExtra(EXTRA_TYPE, req.getType());
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				SendAuth.Req auth = (SendAuth.Req) req;
				if (auth.scope == null || auth.scope.length() == 0) {
					intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
				} else {
					intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
					intent.putExtra(EXTRA_CODE, UUID.nameUUIDFromBytes((mAppId + ":" + auth.scope + ":"
							+ auth.state + ":" + System.nanoTime()).getBytes()).toString().replace("-", ""));
				}
				intent.putExtra(EXTRA_STATE, auth.state);
			} else if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				if (send.message == null) {
					return false;
				}
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			} else if (req instanceof PayReq) {
				target = ".wxapi.WXPayEntryActivity";
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				intent.putExtra(EXTRA_ERR_STR, "not paid");
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
			} else {
				return false;
			}
			String activity = mContext.getPackageName() + target;
			try {
				Class.forName(activity);
			} catch (ClassNotFoundException e) {
				Log.w(TAG, "no " + activity + ", answer to type " + req.getType() + " dropped");
				return true;
			}
			intent.setClassName(mContext.getPackageName(), activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp;
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			if (type == 1) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else if (type == 2) {
				resp = new SendMessageToWX.Resp();
			} else if (type == 5) {
				PayResp pay = new PayResp();
				pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp = pay;
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
