/*
 * Offers a single entry point for sharing to Sina Weibo, WeChat and QQ, and gathers their results
 * in one place. The QQ share passes this object as the SDK callback, while setWeixinResponse and
 * setSinaResponse take the WeChat and Sina results. Each result goes to the one
 * ThirdResponseListener set with setListener, if any.
 */
package com.fentavo.find.support.third;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.log.FindLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareAll implements IUiListener
{
	private static ShareAll instance;

	private Context context;

	private ShareAll(Context _context)
	{
		context = _context;
	}

	public synchronized static ShareAll getInstance(Context _context)
	{
		if (instance == null)
		{
			instance = new ShareAll(_context);
		}
		return instance;
	}

	public void shareToSina(String shareUrl, String shareMessage, Bitmap bitmap)
	{
		String send_msg = "";
		// When both parts are present the text is kept to at most 140 characters. With a
		// 20-character URL and a 150-character message, the message is cut to 119 characters, and
		// a space plus the URL bring it to 140. A URL over 139 characters is dropped and the
		// message is sent alone. A message without a URL is not truncated, and if both are null,
		// null is sent.
		if (shareUrl != null && shareUrl.length() > 139)
		{
			send_msg = shareMessage;
		} 
		else
		{
			if (shareMessage == null)
			{
				send_msg = shareUrl;

			} 
			else if (shareUrl == null)
			{
				send_msg = shareMessage;
			}
			else
			{
				if (shareMessage.length() > 139 - shareUrl.length())
				{
					send_msg = shareMessage.substring(0, 139 - shareUrl.length());
				} 
				else
				{
					send_msg = shareMessage;
				}
				send_msg += " " + shareUrl;
			}
		}
		SinaShare.getInstance(context).send(send_msg, bitmap);
	}

	public void shareToWeixinOrPengyouquan(String shareUrl, String shareTitle, String shareSmallMessage,Bitmap bitmap, boolean isWxOrPyq)
	{
		WeixinAndCircleOfFriendsShare.getInstance(context).shareWxOrPyq(shareUrl, shareTitle,shareSmallMessage, bitmap, isWxOrPyq);
	}

	public void shareToQQ(String shareUrl, String shareMessage, String shareSmallMessage, Bitmap bitmap)
	{
		QQLoginAndShare.getInstance(context).shareQq(shareUrl, shareMessage, shareSmallMessage, bitmap, this);
	}

	private ThirdResponseListener thirdResponseListener = null;

	public void setListener(ThirdResponseListener _thirdResponseListener)
	{
		thirdResponseListener = _thirdResponseListener;
	}
	
	/**
	 * Also hides the soft keyboard, whether or not a listener is set.
	 */
	public void setWeixinResponse(boolean isResponse)
	{
		if(thirdResponseListener != null)
		{
			thirdResponseListener.doCompleteWeixin(isResponse);
		}
		PageManager.getInstance().hideInputMethod();
	}
	public void setSinaResponse(boolean isResponse)
	{
		if(thirdResponseListener != null)
		{
			thirdResponseListener.doCompleteSina(isResponse);
		}
		PageManager.getInstance().hideInputMethod();
	}

	/**
	 * QQ cancel and error both report false; only onComplete reports true.
	 */
	@Override
	public void onCancel()
	{
		if(thirdResponseListener != null)
		{
			thirdResponseListener.doCompleteQQ(false);
		}
		FindLog.print(null, "onCancel: ");
	}

	@Override
	public void onComplete(Object response)
	{
		if(thirdResponseListener != null)
		{
			thirdResponseListener.doCompleteQQ(true);
		}
		FindLog.print(null, "onComplete: " + response.toString());
	}

	@Override
	public void onError(UiError uierro)
	{
		if(thirdResponseListener != null)
		{
			thirdResponseListener.doCompleteQQ(false);
		}
	}
}
