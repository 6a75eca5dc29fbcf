/*
 * Posts text, optionally with an image, to Weibo through the Weibo share SDK, using one instance
 * shared across the process. The constructor creates the share API object once and, when the Weibo
 * client is not installed, registers a download listener. send checks the network, registers the
 * app, checks client support, and then builds either a multi-message request or a text-only
 * request depending on the API level the client reports. getWeiboShareAPI exposes that same API
 * object to callers.
 */
package com.fentavo.find.support.third;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.fentavo.find.support.network.NetworkManager;

public class SinaShare {
	/**
	 * Created lazily by getInstance; the Context from the first call is kept for all later calls.
	 */
	private static SinaShare instance = null;
	private IWeiboShareAPI mWeiboShareAPI =  null;
	private Context context = null;
	/**
	 * The constructor is public, so code can also build separate instances, and each one creates
	 * its own API object apart from the shared one.
	 */
	public SinaShare(Context _context) {
		context = _context;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(_context, "YOUR_SINA_APP_KEY");
        // 当 Weibo 没有被安装的时候, 注册下载监听
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                }
            });
        }
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; Context arguments on
	 * later calls are ignored.
	 */
	public static synchronized SinaShare getInstance(Context _context) {
		if (instance == null) {
			instance = new SinaShare(_context);
		}
		return instance;
	}
	/**
	 * 发送文本到新浪微博
	 * @param text
	 * @param bitmap
	 */
	public void send(String text, Bitmap bitmap) {
		// With no network only a toast appears and nothing is sent; if registerApp returns false
		// the method also does nothing.
		if (!NetworkManager.getInstance().networkAvailable()) {
			Toast.makeText(context, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (mWeiboShareAPI.registerApp()) {
			// 1. 注册成功后检查微博客户端是否支持SDK分享
	        if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
	            Toast.makeText(context, "当前微博版本不支持SDK分享", Toast.LENGTH_SHORT).show();
	            return;
	        }

	        // 2. 初始化微博的分享消息
	        TextObject textObject = new TextObject();
	        textObject.text = text;
	        
	        //定义ImageObject分享图片
	        ImageObject imageObject = null;
	        // A null bitmap gives a text-only share, even on the multi-message path.
	        if (bitmap != null) {
	        	imageObject = new ImageObject();
	            imageObject.setImageObject(bitmap);
	        }
	        
	        // 判断支持的API版本，低于 10351 则使用老方法
            if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351 ) { 
            	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = textObject;
                if (imageObject != null) {
                    weiboMessage.imageObject = imageObject;
                }
                // 3. 初始化分享请求
                // 用transaction唯一标识一个请求
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The transaction id is the current time in milliseconds, so two sends in the same
                // millisecond get the same id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                mWeiboShareAPI.sendRequest(request);
            } else {
            	// 3. 初始化微博的分享消息（仅文本）
                WeiboMessage weiboMessage = new WeiboMessage();
                // The image built above is not attached on this path, so only the text reaches
                // Weibo.
                weiboMessage.mediaObject = textObject;
                
                // 用transaction唯一标识一个请求
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                mWeiboShareAPI.sendRequest(request);
            }
		}
	}
	
	public IWeiboShareAPI getWeiboShareAPI() {
		return mWeiboShareAPI;
	}
}
