/*
 * Application entry that sets up process-wide services on start and tears them down on terminate.
 * onCreate initializes the push SDK, stores the application context in a static field, creates the
 * UC AppConfig and the ApplicationManager only when each is absent, and starts the Alibaba SDK
 * asynchronously. onTrimMemory hides pages and clears the image memory cache whenever the app is
 * not in front.
 */
package com.fentavo.find.management.application;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.fentavo.browser.uc.extension.common.AppConfig;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.ImageManager;

public class FindApplication extends Application {

	/**
	 * Static application context, assigned in onCreate and null before it runs.
	 */
	public static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * 极光推送服务接入
		 */
		 JPushInterface.setDebugMode(false); 
		 JPushInterface.init(this); 
		 
		context = getApplicationContext();
		AppConfig appconfig=AppConfig.getConfigInfo();//创建UC所需保存信息
		
		if (appconfig==null) {
			AppConfig.createAppConfig(context);
		}
		
		// This guard keeps an existing manager; createInstance would also return the existing one.
		if (ApplicationManager.getInstance() == null) {
			ApplicationManager.createInstance(this);
		}
		
		// Both callbacks are empty, so the result of this initialization is ignored and onCreate
		// does not wait for it.
		AlibabaSDK.asyncInit(this, new InitResultCallback() {
		      @Override
		      public void onSuccess() {
		      
		      }
		      @Override
		      public void onFailure(int code, String msg) {
		         
		      }
		});

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// The null check skips destroy when the manager was never created or has already been
		// destroyed.
		if (ApplicationManager.getInstance() != null) {
			ApplicationManager.getInstance().destroy();
		}
		
	}
	
	private boolean isRunningForeground (Context context) {
	       ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	       // Reads the top activity of the most recent task. With no task or no top activity the
	       // app is reported as not in front.
	       List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	       if (tasks.isEmpty() || tasks.get(0).topActivity == null) {
	           return false;
	       }
	       ComponentName cn = tasks.get(0).topActivity;
	       String currentPackageName = cn.getPackageName();
	       // Only the package of the top activity is compared, so any activity of this app on top
	       // counts as in front.
	       if(currentPackageName.equals(context.getPackageName())) {
	           return true;
	      }

	       return false;
	   }
	
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// The level is not checked, so every trim callback while in the background hides the pages
		// and clears the image memory cache.
		if(!isRunningForeground(this)){
			PageManager.getInstance().hide();
			if (ImageManager.getInstance() != null) {
				ImageManager.getInstance().clearMemoryCache();
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
