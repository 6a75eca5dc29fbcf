/*
 * Turns JPush custom messages into system notifications, opens the matching page when one is
 * tapped, and tells registered listeners when a kind's notification state changes. One shared
 * instance, made by createInstance and read by getInstance, holds the listener map and a running
 * counter per kind. onReceiveMessage checks the user's receive settings, posts a notification
 * whose intent returns to MainActivity with a kind-specific action, updates flags kept in
 * ConfigManager and notifies listeners. The open methods take that intent back, log click
 * statistics and display a page, and the remove methods cancel a kind's notifications by counting
 * its counter down.
 */
package com.fentavo.find.management.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fentavo.find.R;
import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.notification.info.BannerInfo;
import com.fentavo.find.management.notification.info.BaseInfo;
import com.fentavo.find.management.notification.info.JobInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * Implements TagAliasCallback so JPush reports the outcome of setAlias back to gotResult.
 */
public class NotificationCenter implements TagAliasCallback {

	/**
	 * Listener keys used by sendMessageTypeToListeners and registerListener; they are separate
	 * from the numeric type codes carried inside incoming messages.
	 */
	public static final int COMMENT_NOTIFICATION = 1;//评论消息
	public static final int BANNER_NOTIFICATION = 2;//系统广告消息
	public static final int MY_JOB_NOTIFICATION = 3;//我晒的发现物-消息
	public static final int FANS_NOTIFICATION = 4;//关注我的人-消息
	
	/**
	 * Each kind posts and cancels under its own tag, so the per-kind counters can reuse the same
	 * ids without one kind replacing another's notification.
	 */
	public static final String NOTIFICAION_COMMENT_TAG = "commentTag";//评论消息
	public static final String NOTIFICAION_BANNER_TAG = "bannerTag";//系统广告消息
	public static final String NOTIFICAION_MY_JOB_TAG = "myJobTag";//我晒的发现物-消息
	public static final String NOTIFICAION_FANS_TAG = "fansTag";//关注我的人-消息
	
	/**
	 * Banners add their counter to 300, while the other kinds reuse one fixed code, so with
	 * FLAG_UPDATE_CURRENT a newer notification of those kinds replaces the extras held by the
	 * earlier ones.
	 */
	public static final int NOTIFICATION_COMMENT_REQUEST_CODE = 200;//评论消息
	public static final int NOTIFICATION_BANNER_REQUEST_CODE = 300;//系统广告消息
	public static final int NOTIFICATION_MY_JOB_REQUEST_CODE = 100;//我晒的发现物-消息
	public static final int NOTIFICATION_FANS_REQUEST_CODE = 400;//关注我的人-消息
	
	private static NotificationCenter mInstance = null;
	/**
	 * Returns the existing instance when there is one, so the context passed to a later call is
	 * ignored until destroy clears the instance.
	 */
	public static NotificationCenter createInstance(Context context) {
		if(mInstance == null) {
			mInstance = new NotificationCenter(context);
		}
		return mInstance;
	}
	
	/**
	 * Returns null before createInstance has run or after destroy.
	 */
	public static NotificationCenter getInstance() {
		return mInstance;
	}
	
	/**
	 * Copies of the user's receive settings, refreshed from ConfigManager at the start of every
	 * onReceiveMessage call.
	 */
	private boolean mDidReceiveCommentMessage = false;
	private boolean mDidReceiveSystemMessage = false;
	private boolean mDidReceiveJobMessage = false;
	
	/* 消息监听器MAP，以消息类型为key */
	private SparseArray<LinkedList<NotificationListener>> mListenerMap = null;
	private NotificationManager mNotificationManager = null;
	private Context mContext = null;
	/**
	 * Alias last confirmed by gotResult; it is set only on response code 0, so an id whose
	 * registration failed is sent again on the next registerUserId call.
	 */
	private String mLastRegisterUserId = null;
	
	/**
	 * Drops the context and all listeners and clears the singleton, so the next createInstance
	 * builds a new object whose counters start again at 0.
	 */
	public void destroy() {
		mContext = null;
		mListenerMap.clear();
		mInstance = null;
	}
	
	/**
	 * Public, so a caller can build an object outside the singleton; only createInstance sets the
	 * value that getInstance returns.
	 */
	public NotificationCenter(Context context) {
		mContext = context;
		mListenerMap = new SparseArray<LinkedList<NotificationListener>>();
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	//注册用户ID到极光推送系统
	public void registerUserId(String userId) {
		// Registers when nothing has been confirmed yet or the id differs; a repeat call made
		// before gotResult arrives for the same id registers again.
		if(mLastRegisterUserId == null || !mLastRegisterUserId.equals(userId)) {
			FindLog.print(null, "register userId = " + userId);
			JPushInterface.setAlias(SystemTools.getInstance().getAppContext(), userId, this);
		}
	}

	public void onReceiveMessage(String message) {
		//接收消息
		mDidReceiveSystemMessage = ConfigManager.getInstance().getIsReceiveSystemMsg();
		mDidReceiveCommentMessage = ConfigManager.getInstance().getIsReceiveCommentMsg();
		mDidReceiveJobMessage = ConfigManager.getInstance().getIsReceiveJobMsg();

		// Unparsable messages and messages without a type are dropped; a non-numeric type makes
		// parseInt throw NumberFormatException out of this method.
		BaseInfo baseInfo = BaseInfo.createFromJsonString(message);
		if(baseInfo != null && baseInfo.type != null) {
			int type = Integer.parseInt(baseInfo.type);
			switch(type) {
				// A comment push posts a notification, raises the stored comment flag that
				// removeCommentNotificaction clears later, then tells COMMENT_NOTIFICATION
				// listeners.
				case 27://评论
				{
					if(mDidReceiveCommentMessage == true) {//接受评论消息
						createCommentNotificaction(baseInfo);
						
						//设置评论消息标志
						ConfigManager.getInstance().setMyCommentNotifyState(true);
						
						//传送notify消息
						sendMessageTypeToListeners(COMMENT_NOTIFICATION);
					}
				}
				break;
				case 28://系统广告
				{
					if (mDidReceiveSystemMessage == true) {//接收系统消息
						// Parsed again as BannerInfo because the whole object travels as a
						// parcelable extra to openBannerNotification.
						BannerInfo bannerInfo = BannerInfo.createFromJsonString(message);
						if(bannerInfo != null) {
							createBannerNotificaction(bannerInfo);
							//传送notify消息
							sendMessageTypeToListeners(BANNER_NOTIFICATION);
						}
					}
				}
				break;
				case 30://我晒的发现物-消息
				{
					if(mDidReceiveJobMessage == true) {//接收我晒的发现物消息
						//发通知
						JobInfo jobInfo = JobInfo.createFromJsonString(message);
						if(jobInfo != null) {
							createMyJobNotificaction(jobInfo);
							
							//设置我的发现物消息标志
							ConfigManager.getInstance().addMyJobIdNotify(jobInfo.jobId);
							
							//传送notify消息
							sendMessageTypeToListeners(MY_JOB_NOTIFICATION);
						}
					}
				}
				break;
				case 32://关注我的人-消息
				{
					// Fans pushes are gated by the system-message setting rather than a setting of
					// their own.
					if (mDidReceiveSystemMessage == true) {//接收系统消息
						//发通知
						createFansNotificaction(baseInfo);
						
						//设置关注我的人消息标志
						ConfigManager.getInstance().setMyFansNotifyState(true);
						
						sendMessageTypeToListeners(FANS_NOTIFICATION);//传送notify消息
					}
				}
				break;
				default:
					break;
			}
		}
	}
	
	//-----//评论消息处理开始//----

	//创建评论消息
	private int commentIndex = 0;
	/**
	 * The counter rises before notify, so the first comment uses id 1 and the third id 3, the
	 * range removeCommentNotificaction counts down. The legacy Notification fields only feed the
	 * Builder, whose result replaces that object.
	 */
	private void createCommentNotificaction(BaseInfo baseInfo) {
		if(baseInfo != null) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setAction("com.fentavo.jumpToCommentAction");
			intent.putExtra("messageId", baseInfo.id);
			Notification notification = new Notification();
			notification.icon = R.drawable.logo;
			notification.tickerText = baseInfo.content;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// With the fixed code 200 and FLAG_UPDATE_CURRENT, all comment notifications share one
			// PendingIntent whose messageId extra is the newest comment's.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_COMMENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
			notification = new Notification.Builder(mContext).setSmallIcon(notification.icon)
					.setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
					.setContentTitle("淘淘搜").setContentText(baseInfo.content).setContentIntent(contentIntent).build(); 
			commentIndex++;
			mNotificationManager.notify(NOTIFICAION_COMMENT_TAG, commentIndex, notification);
		}
	}
	
	//打开评论消息
	public void openCommentNotification(Intent intent) {
		// Logs the open, clears every comment notification and the comment flag, shows the message
		// page, then logs a click with mtype 7 and the message id from the intent.
		StatisticsManager.getInstance().addStatistics("V2_6_notify_comment", null, false);
        // Clearing first also tells COMMENT_NOTIFICATION listeners before the page is displayed.
        removeCommentNotificaction();
        Page page = PageManager.getInstance().createPage("MessagePage", null);
        PageManager.getInstance().displayPage(page);
      
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time", CommonTools.stringDate());
        params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
        params.put("mtype", "7");
        params.put("messageid", intent.getStringExtra("messageId"));
        StatisticsManager.getInstance().addStatistics("yd_push_click_log", params, true);
	}
	//-----//评论消息处理结束//----
	
	//-----//系统广告消息处理开始//----
	private int bannerIndex = 0;
	/**
	 * Each banner gets its own request code from the counter's value before the increment: the
	 * first uses 300 with id 1, the second 301 with id 2, so each keeps its own BannerInfo extra.
	 */
	private void createBannerNotificaction(BannerInfo bannerInfo) {
		if(bannerInfo != null) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setAction("com.fentavo.jumpToBannerAction");
			intent.putExtra("bannerInfo", bannerInfo);
			Notification notification = new Notification();
			notification.icon = R.drawable.logo;
			notification.tickerText = bannerInfo.content;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_BANNER_REQUEST_CODE + bannerIndex, intent,
					PendingIntent.FLAG_UPDATE_CURRENT); 
			notification = new Notification.Builder(mContext).setSmallIcon(notification.icon)
					.setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
					.setContentTitle("淘淘搜").setContentText(bannerInfo.content).setContentIntent(contentIntent).build(); 
			bannerIndex++;
			mNotificationManager.notify(NOTIFICAION_BANNER_TAG, bannerIndex, notification);
		}
	}
	
	//打开系统广告消息
	public void openBannerNotification(Intent intent) {
		// Nothing opens without the BannerInfo extra or its c_t; a non-numeric c_t throws
		// NumberFormatException. Each case logs a click, with mtype 5 for h5 (c_t 4) and 4 for
		// group buying (c_t 7).
		BannerInfo info = (BannerInfo) intent.getParcelableExtra("bannerInfo");
        if(info != null) {
        	PageManager.getInstance().hideInputMethod();
        	if(info.c_t != null) {
        		int type = Integer.parseInt(info.c_t);
        		switch(type) {
        		case 1://大牌单品
        		{
        			HashMap<String, Object> dapeiListParamMap = new HashMap<String, Object>();
        			// The click is logged even when createPage returns null and no page is shown.
        			dapeiListParamMap.put("createPage", true);
        			dapeiListParamMap.put("tagId", info.c_tagId);
        			dapeiListParamMap.put("dapeiIds", info.c_ids);
        			dapeiListParamMap.put("title", info.content);
            	    Page page = PageManager.getInstance().createPage("DapeiListPage", dapeiListParamMap);
            	    if(page != null) {
            		    PageManager.getInstance().displayPage(page);
            	    }
            	    
            	    HashMap<String, String> params = new HashMap<String, String>();
            	    params.put("time", CommonTools.stringDate());
            	    params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
            	    params.put("mtype", "1");
            	    params.put("messageid", info.id);
            	    StatisticsManager.getInstance().addStatistics("yd_push_click_log", params, true);
        		}
        		break;
        		case 2://单品导航
        		{
        			// Needs c_cid, parsed as an int category id; without it both the page and the
        			// click log are skipped.
        			if(info.c_cid != null) {
        				HashMap<String, Object> categoryParamMap = new HashMap<String, Object>();
            			CategoryInfo mCategoryInfo = new CategoryInfo();
            			mCategoryInfo.cateName3 = info.content;
            			mCategoryInfo.id = Integer.parseInt(info.c_cid);
            			categoryParamMap.put("firstPid", info.c_ids);
            			categoryParamMap.put("category", mCategoryInfo);
            			categoryParamMap.put("refchannel", 4);
                	    Page page = PageManager.getInstance().createPage("NavigationProductListPage", categoryParamMap);
                	    if(page != null) {
                		    PageManager.getInstance().displayPage(page);
                	    }
                	    
                	    HashMap<String, String> params = new HashMap<String, String>();
                	    params.put("time", CommonTools.stringDate());
                	    params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
                	    params.put("mtype", "2");
                	    params.put("messageid", info.id);
                	    StatisticsManager.getInstance().addStatistics("yd_push_click_log", params, true);
        			}
        		}
        		break;
        		case 3://专题
        		{
        			if(info.c_topicId != null) {
        				HashMap<String, Object> topicParamMap = new HashMap<String, Object>();
            			// The topic id is passed as a long, so a non-numeric c_topicId throws
            			// NumberFormatException.
            			topicParamMap.put("topicId", Long.parseLong(info.c_topicId));
            			Page page = PageManager.getInstance().createPage("SubjectPage", topicParamMap);
            			if(page != null) {
            				PageManager.getInstance().displayPage(page);
            			}
            			
            			HashMap<String, String> params = new HashMap<String, String>();
                	    params.put("time", CommonTools.stringDate());
                	    params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
                	    params.put("mtype", "3");
                	    params.put("messageid", info.id);
                	    StatisticsManager.getInstance().addStatistics("yd_push_click_log", params, true);
        			}
        		}
        		break;
        		case 4://h5
            	{
            		HashMap<String, Object> h5ParamMap = new HashMap<String, Object>();
	        		// The banner url serves as both the page url and the share url.
	        		h5ParamMap.put("httpUrl", info.url);
	        		h5ParamMap.put("banner", true);
	        		h5ParamMap.put("isBannerMessage", true);
                	h5ParamMap.put("shareUrl", info.url);
                	h5ParamMap.put("name", info.content);
                	Page page = PageManager.getInstance().createPage("BrowserPage", h5ParamMap);
            	    if(page != null) {
            		    PageManager.getInstance().displayPage(page);
            	    }
            	    
            	    HashMap<String, String> params = new HashMap<String, String>();
            	    params.put("time", CommonTools.stringDate());
            	    params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
            	    params.put("mtype", "5");
            	    params.put("messageid", info.id);
            	    StatisticsManager.getInstance().addStatistics("yd_push_click_log", params, true);
            	}
        		break;
        		case 7://团购
        		{
        			HashMap<String, Object> itemParam = new HashMap<String, Object>();
           			// Group-buy type, sort type and first ids from the banner are passed straight
           			// through as page params.
           			itemParam.put("TuanGouId", info.tuanType);
           			itemParam.put("TuanGouSortType", info.sortType);
           			itemParam.put("TopId", info.firstIds);
           			Page page = PageManager.getInstance().createPage("TuanGouListPage", itemParam);
           			PageManager.getInstance().displayPage(page);
           			
           			HashMap<String, String> params = new HashMap<String, String>();
            	    params.put("time", CommonTools.stringDate());
            	    params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
            	    params.put("mtype", "4");
            	    params.put("messageid", info.id);
            	    StatisticsManager.getInstance().addStatistics("yd_push_click_log", params, true);
        		}
        		break;
        		// Any other c_t value opens nothing and logs nothing.
        		default:
        			break;
        		}
            }
        }
	}
	
	//-----//系统广告消息处理结束//----
	
	//-----//我晒的发现物-消息处理开始//----
	//创建我晒的发现物-消息
	private void createMyJobNotificaction(JobInfo jobInfo) {
		// Carries both jobId and messageId; with the fixed code 100 the shared PendingIntent holds
		// the newest job's ids. The counter rises before notify, so ids start at 1 as
		// removeJobNotificaction expects.
		if(jobInfo != null) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setAction("com.fentavo.jumpToMyJobAction");
			intent.putExtra("jobId", jobInfo.jobId);
			intent.putExtra("messageId", jobInfo.id);
			Notification notification = new Notification();
			notification.icon = R.drawable.logo;
			notification.tickerText = jobInfo.content;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_MY_JOB_REQUEST_CODE, intent,
					PendingIntent.FLAG_UPDATE_CURRENT); 
			notification = new Notification.Builder(mContext).setSmallIcon(notification.icon)
					.setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
					.setContentTitle("淘淘搜").setContentText(jobInfo.content).setContentIntent(contentIntent).build(); 
			myJobIndex++;
			// Notify replaces any notification with the same tag and id, so the rising counter
			// keeps earlier job notifications on screen.
			mNotificationManager.notify(NOTIFICAION_MY_JOB_TAG, myJobIndex, notification);
		}
	}
	
	/**
	 * Counts posted job notifications not yet cancelled; shared by createMyJobNotificaction and
	 * removeJobNotificaction.
	 */
	private int myJobIndex = 0;
	//打开我晒的发现物-消息
	public void openMyJobNotification(Intent intent) {
		StatisticsManager.getInstance().addStatistics("V2_6_notify_finddetail", null, false);
		String jobId = intent.getStringExtra("jobId");
		// Removes this job from the pending set; unlike the comment and fans paths, the posted job
		// notifications stay.
		ConfigManager.getInstance().removeMyJobIdNotify(jobId);

        HashMap<String, Object> params = new HashMap<String, Object>();
 		params.put("jobId", jobId);
 		params.put("refresh", true);
 		params.put("owner", 5);
 		// An already open detail page is refreshed through onReceivePageParams instead of creating
 		// a second one; both paths pass refresh true and owner 5.
 		Page page = PageManager.getInstance().getPage("ImageFindDetailPage");
 		if(page == null) {
 			page = PageManager.getInstance().createPage("ImageFindDetailPage", params);
 			PageManager.getInstance().displayPage(page);
 		} else {
 			page.onReceivePageParams(params);
 		}

        HashMap<String, String> ypparams = new HashMap<String, String>();
        ypparams.put("time", CommonTools.stringDate());
        ypparams.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
        ypparams.put("mtype", "6");
        ypparams.put("messageid", intent.getStringExtra("messageId"));
        StatisticsManager.getInstance().addStatistics("yd_push_click_log", ypparams, true);
	}
	//-----//我晒的发现物-消息处理结束//----
	
	//-----//关注我的人消息处理开始//----
	//创建关注我的人消息
	private void createFansNotificaction(BaseInfo baseInfo) {
		// Same scheme as comments with code 400: ids start at 1, and the shared PendingIntent
		// carries the newest message id.
		if(baseInfo != null) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setAction("com.fentavo.jumpToFansAction");
			intent.putExtra("messageId", baseInfo.id);
			Notification notification = new Notification();
			notification.icon = R.drawable.logo;
			notification.tickerText = baseInfo.content;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_FANS_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
			notification = new Notification.Builder(mContext).setSmallIcon(notification.icon)
					.setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
					.setContentTitle("淘淘搜").setContentText(baseInfo.content).setContentIntent(contentIntent).build(); 
			fansIndex++;
			mNotificationManager.notify(NOTIFICAION_FANS_TAG, fansIndex, notification);
		}
	}
	
	private int fansIndex = 0;
	//打开关注我的人消息
	public void openFansNotification(Intent intent) {
		// Clears fans notifications and flag, then lists users for the current user with
		// user_status 3 and logs a click with mtype 8.
		StatisticsManager.getInstance().addStatistics("V2_6_notify_follow", null, false);
		removeFansNotificaction();

		HashMap<String, Object> params = new HashMap<String, Object>();
 		params.put("user_status", 3);
 		params.put("user_id", ConfigManager.getInstance().getCurrentUserIdLong());
		Page fansPage = PageManager.getInstance().createPage("UserInfoListPage", params);
		PageManager.getInstance().displayPage(fansPage);

        HashMap<String, String> ypparams = new HashMap<String, String>();
        ypparams.put("time", CommonTools.stringDate());
        ypparams.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
        ypparams.put("mtype", "8");
        ypparams.put("messageid", intent.getStringExtra("messageId"));
        StatisticsManager.getInstance().addStatistics("yd_push_click_log", ypparams, true);
	}
	//-----//关注我的人消息处理结束//----
	
	//remove  job notification
	public void removeJobNotificaction() {
		// Cancels ids from myJobIndex down to 1; with three posted it cancels 3, 2, 1 and ends at
		// 0. Listeners hear MY_JOB_NOTIFICATION only if something was cancelled, and the pending
		// job ids stay in ConfigManager.
		boolean mNotification = false;
		while(true) {
			if(myJobIndex > 0) {
				mNotificationManager.cancel(NOTIFICAION_MY_JOB_TAG, myJobIndex);
				myJobIndex--;
				mNotification = true;
			} else {
				break;
			}
		}
		if(mNotification == true) {
			sendMessageTypeToListeners(MY_JOB_NOTIFICATION);
		}
	}

    //remove  comment notification
	public void removeCommentNotificaction() {
		// Cancels ids from commentIndex down to 1; the flag reset and the listener call happen
		// even when nothing was posted.
		while(true) {
			if(commentIndex > 0) {
				mNotificationManager.cancel(NOTIFICAION_COMMENT_TAG, commentIndex);
				commentIndex--;
			} else {
				break;
			}
		}
		ConfigManager.getInstance().setMyCommentNotifyState(false);
		sendMessageTypeToListeners(COMMENT_NOTIFICATION);
	}
	
	/**
	 * Same as removeCommentNotificaction for fans, including the listener call when nothing was
	 * posted.
	 */
	public void removeFansNotificaction() {
		while(true) {
			if(fansIndex > 0) {
				mNotificationManager.cancel(NOTIFICAION_FANS_TAG, fansIndex);
				fansIndex--;
			} else {
				break;
			}
		}
		ConfigManager.getInstance().setMyFansNotifyState(false);
		sendMessageTypeToListeners(FANS_NOTIFICATION);
	}
	
	//传送notify消息到注册的监听器上
	public synchronized void sendMessageTypeToListeners(int messageType) {
		// Calls this type's listeners in registration order on the caller's thread while holding
		// this object's lock; listeners must not register or unregister for the same type from
		// inside the callback, since the list is being iterated.
		LinkedList<NotificationListener> listenerList = mListenerMap.get(messageType);
		if(listenerList != null) {
			for(NotificationListener listener : listenerList) {
				listener.onReceiveNotification(messageType);
			}
		}
	}
	
	//注册notify消息监听器
	public synchronized void registerListener(NotificationListener listener, int messageType) {
		// Null listeners are ignored and each listener is added once per type; a type's list is
		// made on first use.
		if(listener != null) {
			LinkedList<NotificationListener> listenerList = mListenerMap.get(messageType);
			if(listenerList == null) {
				listenerList = new LinkedList<NotificationListener>();
				mListenerMap.put(messageType, listenerList);
			}
			if(listenerList.contains(listener) == false) {
				listenerList.add(listener);
			}
		}
	}
	
	public synchronized void unregisterListener(NotificationListener listener, int messageType) {
		if(listener != null) {
			LinkedList<NotificationListener> listenerList = mListenerMap.get(messageType);
			// Unknown types and unregistered listeners are ignored, and a list emptied here stays
			// in the map.
			if(listenerList != null && listenerList.contains(listener)) {
				listenerList.remove(listener);
			}
		}
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		// JPush callback for setAlias; only response code 0 records the alias, so registerUserId
		// skips that id next time.
		FindLog.print(null, "responseCode=" + responseCode + " alias=" + alias);

		if(responseCode == 0) {
			mLastRegisterUserId = alias;
		}
	}
	
}
