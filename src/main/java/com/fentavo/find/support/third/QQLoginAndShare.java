/*
 * Wraps the Tencent QQ SDK behind a lazily created singleton. login and logout act only when the
 * current session state calls for it. shareQq checks the network and whether QQ is present, saves
 * the bitmap to a local file, and posts the share from a background thread. The context given on
 * the first getInstance is kept for toasts and for the share, and it must be an Activity because
 * doShareToQQ casts it.
 */
package com.fentavo.find.support.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.system.SystemTools;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQLoginAndShare 
{
	private static QQLoginAndShare instance;
	private Tencent mTencent = null;
	QQShare mQQShare = null;
	
	private Context context;
	
	/**
	 * Later calls ignore their context and return the instance built with the first one.
	 */
	public synchronized static  QQLoginAndShare getInstance(Context _context)
	{
		if (instance == null)
		{
			instance = new QQLoginAndShare( _context);
		}
		return instance;

	}

	private QQLoginAndShare(Context _context)
	{
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", _context.getApplicationContext());
		context = _context;
	}
	
	public void destroy()
	{
		mTencent = null;
	}
	
	public void login(Activity activity, IUiListener listener)
	{
		// Skips the login request when a valid session already exists, so the listener gets no
		// callback in that case.
		if (!mTencent.isSessionValid())
		{
			mTencent.login(activity, "all", listener);
		}
	}
	
	public void logout(Activity activity)
	{
		if (mTencent.isSessionValid())
		{
			mTencent.logout(activity);
		}
	}
	
	public void shareQq(String shareUrl, String shareMessage, String shareSmallMessage, Bitmap bitmap, IUiListener iUiListener)
	{
		if (NetworkManager.getInstance().networkAvailable())
		{
			// isApplicationInstalled returns true when the package is missing
			if (SystemTools.getInstance().isApplicationInstalled("com.tencent.mobileqq"))
			{
				Toast.makeText(context, "您尚未安装QQ！", Toast.LENGTH_SHORT).show();
			} 
			else
			{
				QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",context);
				// mQQShare is rebuilt for every share and then read by the background thread in
				// doShareToQQ.
				mQQShare = new QQShare(context, mQQAuth.getQQToken());
				final Bundle params = new Bundle();
				params.putString("title", shareMessage);
				params.putString("targetUrl", shareUrl);
				params.putString("summary", shareSmallMessage);
				// The bitmap is saved under FileTools.SDCARD_DIR, and the returned path is sent as
				// the local image.
				params.putString("imageLocalUrl", ConfigManager.getInstance().keepImageToLocal2(bitmap,FileTools.SDCARD_DIR,"_shareImage.jpg",false));
				params.putString("appName", "示例应用");
				params.putInt("req_type", 1);
				params.putInt("cflag", 0);
				doShareToQQ(params,iUiListener);
			} 
		} 
		else
		{
			Toast.makeText(context, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}
	}

	private void doShareToQQ(final Bundle params,final IUiListener iUiListener)
	{
		new Thread(new Runnable()
		{

			public void run()
			{
				mQQShare.shareToQQ((Activity)(context), params, iUiListener);
			}

		}).start();
	}
}
