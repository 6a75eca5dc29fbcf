/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had). It plays the Weibo client: a
 * share is answered at once the way the client answers, by starting the app's activity with
 * ACTION_SDK_REQ_ACTIVITY and the answer in the intent, which handleWeiboResponse turns back
 * into onResponse. A share with text or a picture succeeds (errCode 0); an empty one fails (2).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.TextObject;

public class WeiboShareSDK {

	private static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	private static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
	private static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";
	private static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

	/** The client's API level; the app uses multi messages from 10351 on. */
	private static final int SUPPORT_API = 10351;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPI(context, appKey);
	}

	private static class WeiboShareAPI implements IWeiboShareAPI {

		private Context mContext;
		private String mAppKey;

		WeiboShareAPI(Context context, String appKey) {
			mContext = context;
			mAppKey = appKey;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			// The client is always there, so there is never a download to decline.
		}

		@Override
		public boolean registerApp() {
			return mAppKey != null && mAppKey.length() > 0;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendRequest(BaseRequest request) {
			TextObject text = null;
			boolean picture = false;
			if (request instanceof SendMultiMessageToWeiboRequest) {
				SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
				if (multi.multiMessage != null) {
					text = multi.multiMessage.textObject;
					picture = multi.multiMessage.imageObject != null;
				}
			} else if (request instanceof SendMessageToWeiboRequest) {
				SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) request;
				if (single.message != null) {
					text = single.message.mediaObject;
				}
			}
			Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY);
			intent.setPackage(mContext.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TRANSACTION, request.transaction);
			if (picture || (text != null && text.text != null && text.text.length() > 0)) {
				intent.putExtra(EXTRA_ERR_CODE, 0);
			} else {
				intent.putExtra(EXTRA_ERR_CODE, 2);
				intent.putExtra(EXTRA_ERR_MSG, "empty message");
			}
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
			response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
			response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(response);
			return true;
		}
	}
}
