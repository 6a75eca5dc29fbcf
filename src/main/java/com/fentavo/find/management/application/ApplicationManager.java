/*
 * Process-wide holder that creates the app's core manager singletons and later destroys them.
 * createInstance builds them once, in a fixed order starting with SystemTools and
 * NotificationCenter, each from the application context. getInstance returns null before that and
 * again after destroy.
 */
package com.fentavo.find.management.application;

import android.content.Context;

import com.fentavo.find.management.notification.NotificationCenter;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageManager;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

public class ApplicationManager {
	
	/**
	 * Null until createInstance and again after destroy; getInstance returns it without any check.
	 */
	private static ApplicationManager mInstance = null;
	
	private Context mContext;

	private SystemTools			mSystemTools;
	private NetworkManager mNetworkManager;
	private ImageManager mImageManager;
	private PageManager mPageManager;
	private ConfigManager mConfigManager;
	private NotificationCenter mNotificationManager;
	private UserManager mUserManager;
	private StatisticsManager mStatisticsManager;
	
	/**
	 * Repeated calls return the first instance and ignore the new context.
	 */
	public static ApplicationManager createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ApplicationManager(context);
		}
		return mInstance;
	}
	
	public static ApplicationManager getInstance() {
		return mInstance;
	}
	
	private ApplicationManager(Context context) {
		// Only the application context is stored, so an Activity passed in is not kept by this
		// static singleton.
		mContext = context.getApplicationContext();
		
		// SystemTools comes first, and views such as the waiting bars read
		// SystemTools.getInstance() while they are being built.
		mSystemTools = SystemTools.createInstance(mContext);	
		mNotificationManager = NotificationCenter.createInstance(mContext);
		mConfigManager = ConfigManager.createInstance(mContext);
		mPageManager = PageManager.createInstance(mContext);
		mImageManager = ImageManager.createInstance(mContext);
		mNetworkManager = NetworkManager.createInstance(mContext);
		mUserManager = UserManager.createInstance(mContext);
		mStatisticsManager = StatisticsManager.createInstance(mContext);
	}
	
	/**
	 * Every manager is destroyed and its field cleared, and mInstance too, so that the next
	 * FindApplication.onCreate creates the managers again.
	 */
	public void destroy() {
		// Teardown order differs from creation order: the network, image and page managers go
		// first and the user and statistics managers go last. Each call assumes createInstance set
		// every field.
		mNetworkManager.destroy();
		mNetworkManager = null;
		mImageManager.destroy();
		mImageManager = null;
		mPageManager.destroy();
		mPageManager = null;
		mSystemTools.destroy();
		mSystemTools = null;
		mConfigManager.destroy();
		mConfigManager = null;
		mNotificationManager.destroy();
		mNotificationManager = null;
		mUserManager.destroy();
		mUserManager = null;
		mStatisticsManager.destroy();
		mStatisticsManager = null;
		mInstance = null;
	}
}
