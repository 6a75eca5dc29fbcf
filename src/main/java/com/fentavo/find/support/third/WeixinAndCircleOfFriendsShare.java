/*
 * Drives the WeChat SDK for two actions: sharing a web page link with a thumbnail to a chat or to
 * Moments, and starting a WeChat payment from fields the server provides. Both actions check the
 * network and the installed-app test first, then lazily create one IWXAPI that they share,
 * register the app id, and send a request. The Context from the first getInstance call is kept for
 * the toasts and for creating the API.
 */
package com.fentavo.find.support.third;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.fentavo.find.function.product.pay.info.WeixinPayInfo;
import com.fentavo.find.support.image.ImageTools;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.system.SystemTools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinAndCircleOfFriendsShare {

	private static WeixinAndCircleOfFriendsShare instance = null;
	/**
	 * Created on the first share or pay request and reused after that; registerApp is called again
	 * before each send.
	 */
	private IWXAPI iWXAPI = null;
	private Context context = null;
	private WeixinAndCircleOfFriendsShare(Context _context) {
		context = _context;
	}
	
	public static synchronized WeixinAndCircleOfFriendsShare getInstance(Context _context) {
		if (instance == null) {
			instance = new WeixinAndCircleOfFriendsShare(_context);
		}
		return instance;
	}
	
	/**
	 * 
	 * @param shareUrl
	 * @param shareTitle
	 * @param shareSmallMessage
	 * @param bitmap
	 * @param isWxOrPyq false:微信，true:朋友圈
	 */
	public void shareWxOrPyq(String shareUrl, String shareTitle,
			String shareSmallMessage, Bitmap bitmap, boolean isWxOrPyq) {
		if (!NetworkManager.getInstance().networkAvailable()) {
			Toast.makeText(context, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (SystemTools.getInstance().isApplicationInstalled("com.tencent.mm")) {
				//未安装微信！
				Toast.makeText(context, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
			} else {
				// Nothing is sent when bitmap is null, so the share only happens if the caller
				// supplies a thumbnail.
				if (bitmap != null) {
					if (iWXAPI == null) {
						iWXAPI = WXAPIFactory.createWXAPI(context,
								"YOUR_WEIXIN_APP_ID", false);
					}
					
					Log.e("", "shareUrl=" + shareUrl + " shareTitle=" + shareTitle + " shareSmallMessage=" + shareSmallMessage
							+ " isWxOrPyq=" + isWxOrPyq);
					iWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					// Empty fields become a single space. With a title but no description, the
					// description becomes " ". With no title, only the title becomes " " and the
					// description stays as given, for example null.
					if (shareTitle != null && !"".equals(shareTitle)) {
						if (shareSmallMessage == null || "".equals(shareSmallMessage)) {
							shareSmallMessage = " ";
						}
					} else {
						shareTitle = " ";
					}
					
					msg.title = shareTitle;
					msg.description = shareSmallMessage;
					if (bitmap != null) {
						// The thumbnail is scaled to 100x100 pixels before it is converted to
						// bytes for thumbData.
						bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
						msg.thumbData = ImageTools
								.chageWeiXinBitmapToByteArray(bitmap, true);
					}
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The id is "webpage" followed by the current milliseconds; see
					// buildTransaction.
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					// isWxOrPyq true selects the Moments timeline and false selects a one-to-one
					// chat.
					if(isWxOrPyq) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发朋友圈
					} else {
						req.scene = SendMessageToWX.Req.WXSceneSession;// 发微信
					}
					iWXAPI.sendReq(req);
					
					// 回收bitmap空间
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
	 * Copies each field of the server's payment info into a PayReq one to one, so mWeixinPayInfo
	 * and its weixinInfo must be non-null. When the network is down nothing happens and no toast
	 * is shown.
	 */
	public void sendPayReq(WeixinPayInfo mWeixinPayInfo) {
		if (NetworkManager.getInstance().networkAvailable()) {
			if (SystemTools.getInstance().isApplicationInstalled(
					"com.tencent.mm")) {
				// 未安装微信！
				Toast.makeText(context, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
			} else {
				PayReq req = new PayReq();
				req.appId = mWeixinPayInfo.weixinInfo.appid;
				req.partnerId = mWeixinPayInfo.weixinInfo.partnerid;
				req.prepayId = mWeixinPayInfo.weixinInfo.prepayid;
				req.nonceStr = mWeixinPayInfo.weixinInfo.noncestr;
				req.timeStamp = mWeixinPayInfo.weixinInfo.timestamp;
				req.packageValue = mWeixinPayInfo.weixinInfo.packageStr;
				req.sign = mWeixinPayInfo.weixinInfo.sign;
				if (iWXAPI == null) {
					iWXAPI = WXAPIFactory.createWXAPI(context,
							"YOUR_WEIXIN_APP_ID", false);
				}
				iWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
				iWXAPI.sendReq(req);
			}
		}
	}
	
	/**
	 * A null type gives just the millisecond time; otherwise the type is prefixed, so "webpage" at
	 * 12345 ms gives "webpage12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
