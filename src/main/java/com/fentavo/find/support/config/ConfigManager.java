/*
 * Keeps app-wide settings and user state in one ConfigManager, built on the first createInstance
 * or getInstance call, which reads and writes a single private SharedPreferences file named
 * user_info. Most getters return a cached field unless it still holds its sentinel (null, "",
 * "-1", "6", "00" or 0), and in that case they reload it from preferences; setters update the
 * field and commit at once. Some flags skip the cache and are read from preferences on every call.
 * The instance also holds in-memory caches of DapeiInfo, DapeiGroupDetailInfo, AiGuangInfo and
 * ProudctDetailInfo records, keyed by strings built from a page tag and ids; like-state updates
 * sweep every cached key. A few helpers write bitmaps to JPEG files. Almost every method is
 * synchronized on the instance.
 */
package com.fentavo.find.support.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LongSparseArray;
import android.telephony.TelephonyManager;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.function.productdetail.info.GuessYouLikeInfo;
import com.fentavo.find.function.productdetail.info.GuessYouLikeInfoNew;
import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.function.productdetail.info.ProudctDetailInfo;
import com.fentavo.find.function.productdetail.info.TongKuanProductInfo;
import com.fentavo.find.management.notification.NotificationCenter;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.image.ImageConfig;
import com.fentavo.find.support.system.SystemTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 这是一个全局配置的管理类,包括用户基本信息的设定和保存用户首选项
 */
public class ConfigManager {

	/**
	 * Key for the local id; getCurrentUserIdString and getCurrentUserIdLong fall back to its value
	 * when no logged-in user id is stored.
	 */
	public static final String TEMP_USER_ID = "temp_user_id";//本地随机用户id
	public static final String SHARED_PREFERENCE_FILE = "user_info";
	
	/**
	 * Keys in the user_info preference file; each getter and setter pair below reads and writes
	 * under exactly one of these keys.
	 */
	public static final String USER_ID = "user_id";
	public static final String USER_HEAD_IMAGE = "user_head_image";
	public static final String USER_NAME = "user_name";
	public static final String USER_SEX = "user_sex";
	public static final String USER_FAVORITE_PRODUCT_ID = "user_favorite_product_id";
	public static final String GUID = "guid";
	
	public static final String OTHER_USER_ID = "other_user_id";
	public static final String OTHER_FAVORITE_PRODUCT_ID = "other_favorite_product_id";

	public static final String MY_FIND_JOB_ID_LIST = "myFindJobIdList";//我发布的找找的jobid列表
	public static final String MY_FANS_NOTIFY_STATE = "myFansNotifyState";//是否有新的粉丝提示
	public static final String MY_COMMENT_NOTIFY_STATE = "myCommentNotifyState";//是否有新的评论提示
	/**
	 * The value is kept as ids that each end in '&', for example "12&34&"; addMyJobIdNotify,
	 * removeMyJobIdNotify and getMyJobIdNotifyCount all rely on this layout.
	 */
	public static final String MY_JOB_LIST_NOTIFY = "myJobListNotify";//有新的评论的[我发布的找找]的userShowJobid列表
	
	public static final String SINA_WEIBO_TOKEN = "sinaWeiBoToken";//新浪微博token
	public static final String SINA_USER_ID = "sina_user_id";
	public static final String SINA_USER_NAME = "sina_user_name";
	
	public static final String LOADING_IMAGE_ID = "loadingImageId";//闪屏页面图片的id
	public static final String LOADING_IMAGE_URL = "loadingImageUrl";//闪屏页面图片的链接地址
	public static final String FIRST_FIND_TOAST = "firstFindToast";//遮罩页面是否显示
	public static final String FIRST_FIND_LINKS_TOAST = "firstFindLinksToast";//遮罩页面是否显示
	public static final String FIND_TIMES = "FindTimes";//搜索的使用时间,看是否转站提示
	public static final String LINKS_TIMES = "LinksTimes";//搜索的使用时间,看是否转站提示
	
	public static final String TAGS_TIMES = "TagsTimes";//标签的使用时间
	/**
	 * The value is kept as runs of "&id&", for example "&5&&7&", so that hasAdvertisementId can
	 * match a whole id by substring.
	 */
	public static final String ADVERTISEMENT_IDS = "TagsLinksTimes";//广告id标记
	public static final String TAGS = "Tags";//推荐标签
	
	private static final String FIRST_DISPLAY_FIRST_PAGE = "firstDisplayFirstPage";//是否第一次显示首页
	private static final String FIRST_DISPLAY_LEFT_BAR = "firstDisplayLeftBar";//是否第一次显示左边栏
	private static final String FIRST_DISPLAY_REQUEST_PRODUCTION_PAGE = "firstDisplayRequestProductionPage";//是否第一次显示别人找啊的页面
	private static final String FIRST_DISPLAY_MY_TAB_PAGE = "firstDisplayMyTabPage";//是否第一次显示我的界面
	private static final String FIRST_DISPLAY_FIND_THINGS_DETAIL_PAGE = "firstDisplayFindThingsDetailPage";//是否第一次显示找找找详细页界面
	
	private static final String FIRST_PAGE_AD_ID = "firstPageAdId";//首页广告的id
	private static final String FIRST_PAGE_AD_INFO = "firstPageAdInfo";//首页广告的信息
	
	public static final String PREDILECTION_SEX = "predilection_sex";//首选项管理
	public static final String PREDILECTION_AGE = "predilection_age";
	public static final String PREDILECTION_SEX_AND_AGE = "predilection_sex_and_age";
	
	public static final String KEEP_VERSION_CODE = "keep_version_code";//保存当前版本号
	public static final String IS_UPDATE_STATUS = "is_update_status";//保存上个版本升级状态
	public static final String KEEP_CAMERA_VERSION_CODE = "keepCameraVersionCode";//保存相机中图片信息的版本号
	public static final String KEEP_GALLERY_VERSION_CODE = "keepGalleryVersionCode";//保存相册中图片信息的版本号
	public static final String KEEP_BIJIA_VERSION_CODE = "keepBiJiaVersionCode";//保存比价中图片信息的版本号
	
	/**
	 * Unlike the keys above, these are instance constants and are used only inside this class.
	 */
	private final String RECEIVE_SYSTEM_MSG_CODE = "receive_system_msg_code";//是否需要特卖消息和心情信息等
	
	private final String IS_NEED_FIND_BTN = "is_need_btn";//是否需要找啊标识
	
	private final String RECEIVE_COMMENT_MSG = "receive_comment_msg";//是否需要评论消息等
	private final String RECEIVE_JOB_MSG = "receive_job_msg";//是否需要发布找找后的消息提示
	//接收消息开关,true表示需要接收相关消息,false表示不需要
	
	private final String USER_TOKEN = "user_token";//用户token
	
	public static final String LOGIN_STATUS = "login_status";
	
	/**
	 * The shared instance. It stays null until createInstance or getInstance is first called, and
	 * destroy sets it back to null.
	 */
	private static ConfigManager mInstance = null;
	
	/**
	 * Each entry is a map with the keys "typeCode", "name" and "description". The list order is
	 * the position used by getTypeCode(int) and getTypeCodeIndex.
	 */
	private LinkedList<HashMap<String,String>> mTypeCodeList = null;
	//找找的各个频道的typeCode,名称和介绍
	
	
	/**
	 * 初始化配置信息类。
	 * 这里只有初始化方法使用上下文参数，其他方法
	 * 一律使用被管理的上下文mContext。
	 * 
	 * @param context 上下文
	 * 
	 * @return 基本配置管理对象
	 */
	public static ConfigManager createInstance(Context context){
		
		// Only the first call uses the given context. Later calls return the existing instance and
		// ignore their argument.
		if(mInstance == null){
			mInstance = new ConfigManager(context);
		}
		return mInstance;
	}
	
	/**
	 * 获取基本配置管理对象。
	 * 
	 * @return 基本配置管理对象，如果该对象为null则
	 *         会使用默认参数创建出对象。
	 */
	public static ConfigManager getInstance(){
		
		if(mInstance == null){
			// Falls back to the application context from SystemTools when nothing has created the
			// instance yet.
			mInstance = new ConfigManager( SystemTools.getInstance().getAppContext() );
		}
		return mInstance;
	}

	/**
	 * Used to open preferences, to create directories through FileTools and to reach the telephony
	 * service.
	 */
	private Context mContext = null;
	
	private SharedPreferences mUserPreference = null;

	private String mGuid = null;
	private String mIsUpdateStatus = null;
	
	/**
	 * "-1" means no logged-in user. getUserId keeps reloading from preferences while the field
	 * holds this value.
	 */
	private String mUserId = "-1";
	
	private String mKeepVersionCode = null;
	
	private String mOtherUserId = null;
	private String mTempUserId = null;
	
	private String mUserName = null;
	private String mUserHeadImage = null;
	private String mUserSex = null;
	private String mUserFavProductId = null;
	private String mOtherFavProductId = null;
	
	/**
	 * 0 counts as not yet loaded, so getLoadingImageId rereads preferences while the field is 0.
	 */
	private long mLoadingImageId = 0;
	private String mLoadingImageUrl = null;
	
	private String mUserToken = null;
	
	private boolean mFirstDisplayFirstPage = true;
	private boolean mFirstDisplayLeftBar = true;
	private boolean mFirstDisplayRequestProductionPage = true;
	private boolean mFirstDisplayMyTabPage = true;
	private boolean mFirstDisplayFindThingsDetailPage = true;

	
	/**
	 * "6" is both the sentinel and the preference default, so getLoginChannels rereads preferences
	 * while the field still holds it.
	 */
	private String mLoginStatus = "6";
	
	private long mSinaUserId = 0;
	private String mSinaUserName = "";
	private String mPredilectionSex = null;
	private String mPredilectionAge = null;
	/**
	 * "00" is both the sentinel and the stored default for the combined preference.
	 */
	private String mPredilectionSexAndAge = "00";
	private String mKeepCameraVersionCode = null;
	private String mKeepGalleryVersionCode = null;
	private String mKeepBiJiaVersionCode = null;
	/**
	 * Kept only in memory. It is never written to preferences, so it is null again in each new
	 * process.
	 */
	private String intoCropPageSource = null; //记录进入裁图页面的来源属性
	/**
	 * 指定上下文初始化配置信息管理类
	 * 
	 * @param context - 指定的上下文
	 */
	private ConfigManager(Context context){
		mContext = context;
		// The preference object must be assigned before the two id loads below, because both read
		// from it.
		mUserPreference = mContext.getSharedPreferences(SHARED_PREFERENCE_FILE, 
				Context.MODE_PRIVATE);
		
		//获取用户id与临时用户id
		getUserId();
		// Fills the id caches at construction. When a logged-in id is already stored, the
		// getUserId call also registers it with NotificationCenter.
		getTempUserId();
		
		// The entries are appended in a fixed order, and getTypeCode(int) and getTypeCodeIndex
		// depend on that order.
		mTypeCodeList = new LinkedList<HashMap<String,String>>();
		
		// Each channel map reuses the same three keys. A null "description" means the channel has
		// no description text.
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("typeCode", "0");
		map.put("name", "全部订阅");
		map.put("description", "每日热门精选");
		mTypeCodeList.add(map);
		
		
		map = new HashMap<String, String>();
		map.put("typeCode", "bangwozhao");
		map.put("name", "帮我找");
		map.put("description", "这里是找找的窝呦");
		mTypeCodeList.add(map);
		
		map = new HashMap<String, String>();
		map.put("typeCode", "Weibo");
		map.put("name", "微博达人");
		map.put("description", null);
		mTypeCodeList.add(map);
		
		map = new HashMap<String, String>();
		map.put("typeCode", "Web");
		map.put("name", "潮流网站");
		map.put("description", null);
		mTypeCodeList.add(map);
		
		map = new HashMap<String, String>();
		map.put("typeCode", "Star");
		map.put("name", "影视明星");
		map.put("description", null);
		mTypeCodeList.add(map);
		
		map = new HashMap<String, String>();
		map.put("typeCode", "Magazine");
		map.put("name", "时尚杂志");
		map.put("description", null);
		mTypeCodeList.add(map);
		
		map = new HashMap<String, String>();
		map.put("typeCode", "Street");
		map.put("name", "流行街拍");
		map.put("description", null);
		mTypeCodeList.add(map);
	}
	
	/**
	 * 销毁对象时释放对象分配的资源。
	 */
	public void destroy(){
		
		// After this, calls on the old object that touch preferences throw a NullPointerException.
		// The next getInstance builds a fresh instance from the application context.
		mUserPreference = null;
		mInstance = null;
	}

	public synchronized HashMap<String, String> getTypeCode(int position){
		
		// position must lie between 0 and size minus 1, otherwise LinkedList.get throws
		// IndexOutOfBoundsException.
		return mTypeCodeList.get(position);
	}
	
	public synchronized HashMap<String, String> getTypeCode(String typeCode){
		
		for(HashMap<String, String> map : mTypeCodeList){
			// Every built-in entry has a non-null "typeCode", so equals cannot throw here. A null
			// argument simply matches nothing, and the method returns null.
			String string = map.get("typeCode");
			if(string.equals(typeCode)){
				return map;
			}
		}
		return null;
	}
	
	public synchronized int getTypeCodeIndex(String typeCode){
		
		int count = 0;
		for(HashMap<String, String> map : mTypeCodeList){
			String string = map.get("typeCode");
			if(string.equals(typeCode)){
				return count;
			}
			
			++count;
		}
		
		// An unknown typeCode returns 0, the same index as the first entry, so callers cannot tell
		// a miss from "全部订阅".
		return 0;
	}
	
	public synchronized void addMyJobIdNotify(String myJobId){
		if(myJobId != null){
			// An empty default keeps the string operations below from dealing with null.
			String myJobIdList = mUserPreference.getString(MY_JOB_LIST_NOTIFY, "");

			// The leading '&' lets the first id match as a whole token. With "12&34&" the check
			// looks for "&34&" in "&12&34&" and finds it. Adding "3" to "13&" finds no "&3&", so
			// "3" is appended.
			if(!("&" + myJobIdList).contains("&" + myJobId + "&")){
				// Each id is stored followed by '&', so the list always ends in '&'.
				myJobIdList += myJobId + "&";
				SharedPreferences.Editor editor = mUserPreference.edit();
				editor.putString(MY_JOB_LIST_NOTIFY, myJobIdList);
				// commit writes synchronously, and its boolean result is ignored.
				editor.commit();			
			}
		}
	}
	
	/**
	 * 删除myJobId
	 * @param myJobId
	 */
	public synchronized void removeMyJobIdNotify(String myJobId){
		if(myJobId != null){
			String myJobIdList = mUserPreference.getString(MY_JOB_LIST_NOTIFY, "");
			
			// A quick substring pre-check. The exact token checks below decide whether anything is
			// removed.
			if(myJobIdList.contains(myJobId)){
				// Matches an id that has another id before it. In "12&34&56&", removing "34" finds
				// "&34&" and replaces it with "&", which gives "12&56&".
				String value = "&" + myJobId + "&";
				if(myJobIdList.indexOf(value) != -1){
					myJobIdList = myJobIdList.replace(value, "&");
					SharedPreferences.Editor editor = mUserPreference.edit();
					editor.putString(MY_JOB_LIST_NOTIFY, myJobIdList);
					editor.commit();			
				}else {
					//处理不在中间的情况
					value = myJobId + "&";
					// The first id has no leading '&'. Removing "12" from "12&34&" cuts "12&" off
					// the front and leaves "34&". An id such as "3" in "13&34&" matches neither
					// case, so nothing changes.
					if(myJobIdList.startsWith(value)){
						myJobIdList = myJobIdList.substring(value.length());
						SharedPreferences.Editor editor = mUserPreference.edit();
						editor.putString(MY_JOB_LIST_NOTIFY, myJobIdList);
						editor.commit();			
					}
				}
			}
		}
	}

	public synchronized int getMyJobIdNotifyCount(){
		String myJobIdList = mUserPreference.getString(MY_JOB_LIST_NOTIFY, "");
		
		// split drops trailing empty strings, so "12&34&" gives two elements.
		String[] list = myJobIdList.split("&");
		
		// Splitting "" yields a single empty element, so an empty list is checked by length and
		// counts as 0.
		return (list==null || myJobIdList.length() == 0)? 0 : list.length;
	}
	
	/**
	 * 做一下标注，我的粉丝里有新粉丝了
	 * @param notify
	 */
	public synchronized void setMyFansNotifyState(boolean notify) {
		
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(MY_FANS_NOTIFY_STATE, notify);
		editor.commit();
		
	}

	public synchronized boolean getMyFansNotifyState() {
		// Defaults to false when nothing has been stored yet.
		return mUserPreference.getBoolean(MY_FANS_NOTIFY_STATE, false);
	}
	
	public synchronized void setMyCommentNotifyState(boolean notify) {
		
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(MY_COMMENT_NOTIFY_STATE, notify);
		editor.commit();
		
	}

	public synchronized boolean getMyCommentNotifyState() {
		return mUserPreference.getBoolean(MY_COMMENT_NOTIFY_STATE, false);
	}

	public synchronized String getLoadingImageUrl(){
		// Lazy cache: the preference is read once and then served from the field until a setter
		// replaces it.
		if (mLoadingImageUrl != null) {
			return mLoadingImageUrl;
		} else {
			mLoadingImageUrl = mUserPreference.getString(LOADING_IMAGE_URL, "");
			return mLoadingImageUrl;
		}
	}
	
	public synchronized void setLoadingImageUrl(String loadingImageUrl){
		mLoadingImageUrl = loadingImageUrl;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(LOADING_IMAGE_URL, mLoadingImageUrl);
		editor.commit();
	}
	
	public synchronized long getLoadingImageId(){
		// A stored id of 0 is indistinguishable from not loaded, so it is reread from preferences
		// on every call.
		if (mLoadingImageId != 0) {
			return mLoadingImageId;
		} else {
			mLoadingImageId = mUserPreference.getLong(LOADING_IMAGE_ID, 0);
			return mLoadingImageId;
		}
	}
	
	public synchronized void setLoadingImageId(long id){
		mLoadingImageId = id;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(LOADING_IMAGE_ID, mLoadingImageId);
		editor.commit();
	}
	
	public synchronized String getUserToken(){
		// An empty token is cached as "", which is not null, so it is not reread until
		// setUserToken changes it.
		if (mUserToken != null) {
			return mUserToken;
		} else {
			mUserToken = mUserPreference.getString(USER_TOKEN, "");
			return mUserToken;
		}
	}
	
	public synchronized void setUserToken( String userToken ){
		// A null token is ignored, and both the cache and the stored value stay as they were.
		if(userToken != null){
			mUserToken = userToken;
			SharedPreferences.Editor editor = mUserPreference.edit();
			editor.putString(USER_TOKEN, userToken);
			editor.commit();
		}
	}

	public synchronized boolean getFirstDisplayFirstPage(){
		// Always rereads the preference. The field only mirrors the last value read or written.
		// Defaults to true.
		mFirstDisplayFirstPage = mUserPreference.getBoolean(
									FIRST_DISPLAY_FIRST_PAGE, true);
		return mFirstDisplayFirstPage;
	}
	
	public synchronized void setFirstDisplayFirstPage(boolean value){
		mFirstDisplayFirstPage = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_DISPLAY_FIRST_PAGE, value);
		editor.commit();
	}
	
	public synchronized boolean getFirstDisplayLeftBar(){
		mFirstDisplayLeftBar = mUserPreference.getBoolean(
									FIRST_DISPLAY_LEFT_BAR, true);
		return mFirstDisplayLeftBar;
	}
	
	public synchronized void setFirstDisplayLeftBar(boolean value){
		mFirstDisplayLeftBar = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_DISPLAY_LEFT_BAR, value);
		editor.commit();
	}
	
	public synchronized boolean getFirstDisplayRequestProductionPage(){
		mFirstDisplayRequestProductionPage = mUserPreference.getBoolean(
									FIRST_DISPLAY_REQUEST_PRODUCTION_PAGE, true);
		return mFirstDisplayRequestProductionPage;
	}
	
	public synchronized void setFirstDisplayRequestProductionPage(boolean value){
		mFirstDisplayRequestProductionPage = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_DISPLAY_REQUEST_PRODUCTION_PAGE, value);
		editor.commit();
	}
	
	public synchronized boolean getFirstDisplayMyTabPage(){
		mFirstDisplayMyTabPage = mUserPreference.getBoolean(
									FIRST_DISPLAY_MY_TAB_PAGE, true);
		return mFirstDisplayMyTabPage;
	}
	
	public synchronized void setFirstDisplayMyTabPage(boolean value){
		mFirstDisplayMyTabPage = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_DISPLAY_MY_TAB_PAGE, value);
		editor.commit();
	}
	
	public synchronized boolean getFirstDisplayFindThingsDetailPage(){
		mFirstDisplayFindThingsDetailPage = mUserPreference.getBoolean(
									FIRST_DISPLAY_FIND_THINGS_DETAIL_PAGE, true);
		return mFirstDisplayFindThingsDetailPage;
	}
	
	public synchronized void setFirstDisplayFindThingsDetailPage(boolean value){
		mFirstDisplayFindThingsDetailPage = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_DISPLAY_FIND_THINGS_DETAIL_PAGE, value);
		editor.commit();
	}
	
	public synchronized String getKeepVersionCode(){
		if (mKeepVersionCode != null) {
			return mKeepVersionCode;
		} else {
			// Returns "" until a version code has been saved.
			mKeepVersionCode = mUserPreference.getString(KEEP_VERSION_CODE, "");
			return mKeepVersionCode;
		}
	}
	
	public synchronized void setKeepVersionCode(String keepVersionCode){
		mKeepVersionCode = keepVersionCode;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(KEEP_VERSION_CODE, mKeepVersionCode);
		editor.commit();
	}
	
	public synchronized String getIsUpdateStatus(){
		if (mIsUpdateStatus != null) {
			return mIsUpdateStatus;
		} else {
			mIsUpdateStatus = mUserPreference.getString(IS_UPDATE_STATUS, "");
			return mIsUpdateStatus;
		}
	}
	
	public synchronized void setIsUpdateStatus(String isUpdateStatus){
		mIsUpdateStatus = isUpdateStatus;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(IS_UPDATE_STATUS, mIsUpdateStatus);
		editor.commit();
	}
 
	public synchronized String getCurrentUserIdString(){
		String id = null;
		// Resolution order: the logged-in id, then a non-empty temp id, then "-1". These fields
		// are read directly, so they hold whatever the constructor or the setters last loaded.
		if (mUserId != null && !"-1".equals(mUserId)) {
			id = mUserId;
		} else {
			if(mTempUserId != null && !"".equals(mTempUserId)){
				id = mTempUserId;
			}else {
				id = "-1";
			}
		}
		return id;
	}
	
	public synchronized long getCurrentUserIdLong(){
		if (mUserId != null && !"-1".equals(mUserId)) {
			// The chosen id must be a decimal string, otherwise Long.parseLong throws
			// NumberFormatException.
			return Long.parseLong(mUserId);
		} else {
			if(mTempUserId != null && !"".equals(mTempUserId)){
				return Long.parseLong(mTempUserId);
			}else {
				return -1l;
			}
		}
	}
	
	public synchronized String getUserId(){
		// A cached real id is returned directly. Otherwise the stored value is read, with "-1" as
		// the default.
		if (mUserId != null && !"-1".equals(mUserId)) {
			return mUserId;
		} else {
			mUserId = mUserPreference.getString(USER_ID, "-1");
			//初始化一下消息摘要更新列表
			if(mUserId != null && !mUserId.equals("-1")){
				// Registration happens only when a real id has just been loaded from preferences,
				// not when a cached id is returned.
				NotificationCenter.getInstance().registerUserId(mUserId);
			}
			return mUserId;
		}
	}
	
	public synchronized void setUserId( String userId ){
		mUserId = userId;
		// Only real ids are registered. A null id stored through putString removes the key, so the
		// next getUserId falls back to "-1".
		if(mUserId != null && !mUserId.equals("-1")){
			NotificationCenter.getInstance().registerUserId(mUserId);
		}
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(USER_ID, mUserId);
		editor.commit();
	}
	
	/**
	 * 判断此userId是否是登陆用户
	 * @param userId
	 * @return
	 */
	public synchronized boolean isLoginUser(String userId){
		if(userId != null){
			// Reads through getInstance rather than this object, so it uses whichever instance is
			// currently shared.
			String loginUserId = ConfigManager.getInstance().getUserId();
			if(loginUserId != null && !loginUserId.equals("-1")){
				if(loginUserId.equals(userId)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	public synchronized String getLoginChannels(){
		// Any value other than "6" is served from the cache. "6" triggers a reread.
		if (mLoginStatus != null && !"6".equals(mLoginStatus)) {
			return mLoginStatus;
		} else {
			mLoginStatus = mUserPreference.getString(LOGIN_STATUS, "6");
			return mLoginStatus;
		}
	}
	
	/**
	 * 记录登录用户登录的渠道
	 */
	public synchronized void setLoginChannels( String  loginStatus){
		mLoginStatus = loginStatus;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(LOGIN_STATUS, mLoginStatus);
		editor.commit();
	}
	
	public synchronized long getSinaUserId(){
		// 0 counts as unset, so a zero id is reread on every call.
		if (mSinaUserId != 0) {
			return mSinaUserId;
		} else {
			mSinaUserId = mUserPreference.getLong(SINA_USER_ID, 0);
			return mSinaUserId;
		}
	}
	
	public synchronized void setSinaUserId( long sinaUserId ){
		mSinaUserId = sinaUserId;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(SINA_USER_ID, mSinaUserId);
		editor.commit();
	}
	
	public synchronized String getSinaUserName(){
		// An empty name counts as unset and is reread from preferences on each call.
		if (mSinaUserName != null && !"".equals(mSinaUserName)) {
			return mSinaUserName;
		} else {
			mSinaUserName = mUserPreference.getString(SINA_USER_NAME, "");
			return mSinaUserName;
		}
	}
	
	public synchronized void setSinaUserName( String sinaUserName ){
		mSinaUserName = sinaUserName;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(SINA_USER_NAME, mSinaUserName);
		editor.commit();
	}
	
	public synchronized String getTempUserId(){
		
		// An empty temp id is reread from preferences on each call, so a value saved by
		// setTempUserId shows up at once.
		if (mTempUserId != null && !"".equals(mTempUserId)) {
			return mTempUserId;
		} else {
			mTempUserId = mUserPreference.getString(TEMP_USER_ID, "");
			return mTempUserId;
		}
	}
	
	public synchronized void setTempUserId( String tempUserId ){
		mTempUserId = tempUserId;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(TEMP_USER_ID, mTempUserId);
		editor.commit();
	}
	
	public synchronized String getOtherUserId(){
		// Uses the same "-1" sentinel and default as the logged-in user id.
		if (mOtherUserId != null && !"-1".equals(mOtherUserId) ) {
			return mOtherUserId;
		} else {
			mOtherUserId = mUserPreference.getString(OTHER_USER_ID, "-1");
			return mOtherUserId;
		}
	}
	
	public synchronized void setOtherUserId( String otherUserId ){
		mOtherUserId = otherUserId;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(OTHER_USER_ID, mOtherUserId);
		editor.commit();
	}
	
	public synchronized String getUserName(){
		// The null check alone decides caching, so a loaded "" is kept and not reread.
		if (mUserName != null) {
			return mUserName;
		} else {
			mUserName = mUserPreference.getString(USER_NAME, "");
			return mUserName;
		}
	}
	
	public synchronized void setUserName( String userName ){
		mUserName = userName;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(USER_NAME, userName);
		editor.commit();
	}
	
	public synchronized String getSinaToken(){
		
		// Not cached: each call reads the stored token, and "" is returned when none has been
		// saved.
		String tempStr = mUserPreference.getString(SINA_WEIBO_TOKEN, "");
		return tempStr;
	}
	
	public synchronized void setSinaWeiBoToken( String accessToken ){
		
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(SINA_WEIBO_TOKEN, accessToken);
		editor.commit();
	}
	
	public synchronized String getUserHeadImage(){
		if (mUserHeadImage != null) {
			return mUserHeadImage;
		} else {
			mUserHeadImage = mUserPreference.getString(USER_HEAD_IMAGE, "");
			return mUserHeadImage;
		}
	}
	
	public synchronized void setUserHeadImage( String userHeadImage ){
		mUserHeadImage = userHeadImage;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(USER_HEAD_IMAGE, mUserHeadImage);
		editor.commit();
	}

	public synchronized String getUserSex(){
		if (mUserSex != null) {
			return mUserSex;
		} else {
			mUserSex = mUserPreference.getString(USER_SEX, "");
			return mUserSex;
		}
	}
	
	public synchronized void setUserSex( String userSex ){
		mUserSex = userSex;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(USER_SEX, mUserSex);
		editor.commit();
	}

	public synchronized String getUserFavProductId(){
		if (mUserFavProductId != null) {
			return mUserFavProductId;
		} else {
			mUserFavProductId = mUserPreference.getString(USER_FAVORITE_PRODUCT_ID, "");
			return mUserFavProductId;
		}
	}
	
	public synchronized void setUserFavProductId( String productId ){
		mUserFavProductId = productId;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(USER_FAVORITE_PRODUCT_ID, mUserFavProductId);
		editor.commit();
	}
	
	public synchronized String getOtherFavProductId(){
		if (mOtherFavProductId != null) {
			return mOtherFavProductId;
		} else {
			mOtherFavProductId = mUserPreference.getString(OTHER_FAVORITE_PRODUCT_ID, "");
			return mOtherFavProductId;
		}
	}
	
	public synchronized void setOtherFavProductId( String productId ){
		mOtherFavProductId = productId;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(OTHER_FAVORITE_PRODUCT_ID, mOtherFavProductId);
		editor.commit();
	}
	
	public synchronized String getGuid(){
		if (mGuid != null) {
			return mGuid;
		} else {
			mGuid = mUserPreference.getString(GUID, "");
			return mGuid;
		}
	}
	
	public synchronized void setGuid( String guid ){
		mGuid = guid;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(GUID, mGuid);
		editor.commit();
	}

	public synchronized long getFirstPageAdId(){
		// Returns 0 when no id is stored. clearFirstPageAdId writes 0, which getFirstPageAdId
		// cannot tell apart from never set.
		return mUserPreference.getLong(FIRST_PAGE_AD_ID, 0);
	}
	
	public synchronized void setFirstPageAdId(long id){
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(FIRST_PAGE_AD_ID, id);
		editor.commit();
	}
	
	public synchronized void clearFirstPageAdId(){
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(FIRST_PAGE_AD_ID, 0);
		editor.commit();
	}
	
	public synchronized String getFirstPageAdInfo(){
		return mUserPreference.getString(FIRST_PAGE_AD_INFO, "");
	}
	
	public synchronized void setFirstPageAdInfo(String value){
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(FIRST_PAGE_AD_INFO, value);
		editor.commit();
	}
	
	public synchronized void clearFirstPageAdInfo(){
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(FIRST_PAGE_AD_INFO, "");
		editor.commit();
	}
	
	public boolean isUserLoginNow(){
		// Logged in means getUserId returns something other than "-1".
		String id = ConfigManager.getInstance().getUserId();
		if (id != null && !id.equals("-1")) {
			//说明用户登录
			return true;
		}
		return false;
	}
	
	public synchronized String getPredilectionSex(){
		// An empty value counts as unset and is reloaded from preferences.
		if (mPredilectionSex != null && !"".equals(mPredilectionSex)) {
			return mPredilectionSex;
		} else {
			mPredilectionSex = mUserPreference.getString(PREDILECTION_SEX, "");
			return mPredilectionSex;
		}
	}
	
	public synchronized void setPredilectionSex( String predilectionSex ){
		// Writes only a non-null value that differs from the cached one. The field can still be
		// null before the first get, and then any non-null value is written.
		if(predilectionSex != null 
				&& (mPredilectionSex == null || !mPredilectionSex.equals(predilectionSex))){
			mPredilectionSex = predilectionSex;
			SharedPreferences.Editor editor = mUserPreference.edit();
			editor.putString(PREDILECTION_SEX, mPredilectionSex);
			// After a real change is committed, state 9 is passed to PageManager. Repeating the
			// same value skips both the write and the notice.
			editor.commit();
			
			//通知页面状态变化
			PageManager.getInstance().changeState(9);
		}
	}
	
	public synchronized String getPredilectionAge(){
		if (mPredilectionAge != null && !"".equals(mPredilectionAge)) {
			return mPredilectionAge;
		} else {
			mPredilectionAge = mUserPreference.getString(PREDILECTION_AGE, "");
			return mPredilectionAge;
		}
	}
	
	public synchronized void setPredilectionAge( String predilectionAge ){
		if(predilectionAge != null 
				&& (mPredilectionAge == null || !mPredilectionAge.equals(predilectionAge))){
			mPredilectionAge = predilectionAge;
			SharedPreferences.Editor editor = mUserPreference.edit();
			editor.putString(PREDILECTION_AGE, mPredilectionAge);
			editor.commit();
			
			//通知页面状态变化
			PageManager.getInstance().changeState(9);
		}
	}
	
	public synchronized String getPredilectionSexAndAge(){
		// "00" is the unset marker, so that value is reloaded each call.
		if (mPredilectionSexAndAge != null && !"00".equals(mPredilectionSexAndAge)) {
			return mPredilectionSexAndAge;
		} else {
			mPredilectionSexAndAge = mUserPreference.getString(PREDILECTION_SEX_AND_AGE, "00");
			return mPredilectionSexAndAge;
		}
	}

	
	public synchronized void setPredilectionSexAndAge( String predilectionSexAndAge ){
		if(predilectionSexAndAge != null 
				&& (mPredilectionSexAndAge == null || !mPredilectionSexAndAge.equals(predilectionSexAndAge))){
			mPredilectionSexAndAge = predilectionSexAndAge;
			SharedPreferences.Editor editor = mUserPreference.edit();
			editor.putString(PREDILECTION_SEX_AND_AGE, mPredilectionSexAndAge);
			editor.commit();
			
			//通知页面状态变化
			PageManager.getInstance().changeState(9);
		}
	}
	
	/**
	 * 存储下载下来或者别处获得的图片
	 * @param bitmap
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String keepImageToLocal(Bitmap bitmap, String url, String imageName, boolean isDelete){
		// The failure message is the default result, so the null-bitmap return and the write error
		// both give the same text.
		String status="保存失败";
		
		if (bitmap == null) {
			return status;
		}
		
		
		// Produces a 14-digit local timestamp down to the second. Two saves within the same second
		// produce the same file name, and the second overwrites the first.
		SimpleDateFormat sdf  =  new SimpleDateFormat("yyyyMMddHHmmss");  
        String dateStr  =  sdf.format(new Date());
        
		// DCIM on external storage is used when it exists; otherwise the fentavo folder is used.
		// The returned message tells the user which place to look in.
		String iamgeUrl=Environment.getExternalStorageDirectory() + "/DCIM/" ;
		File file1 = new File(iamgeUrl);
		// The status message differs by branch, which tells the user where the saved picture ended
		// up.
		if(!file1.exists()){
			iamgeUrl=Environment.getExternalStorageDirectory() + "/fentavo/" ;

			// The directory is created through FileTools only on the non-DCIM branch.
			FileTools.createDirectories(mContext);   
			status="图片已保存，请在taotaosou目录中查看";
		}else{
			status="图片已保存，请在相册中查看";
		}

		// The resulting path is the chosen directory followed by the 14-digit stamp and
		// "_fentavo.jpg".
		iamgeUrl=iamgeUrl+dateStr+ "_fentavo.jpg"; 
		
		File file = new File(iamgeUrl);
		
		BufferedOutputStream bos = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Writes JPEG at quality 85 into the buffered stream.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
		} catch (Exception e) {
			// This return still runs the finally block below, so the stream is flushed and closed
			// on failure too.
			return "保存失败";
		} finally {
			// Errors from flush and close are swallowed, so the return value depends only on
			// whether the stream opened and compress ran without an exception.
			if(bos != null){
				try {
					bos.flush();
				} catch (Exception e2) {
				}
				try {
					bos.close();
				} catch (Exception e2) {
				}
			}
		}
		return status;
	}
		
	/**
	 * 存储下载下来或者别处获得的图片
	 * @param bitmap
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String keepImageToLocal2(Bitmap bitmap, String url, String imageName, boolean isDelete){
		// An empty string signals that nothing was written, both here and when writing fails.
		if(bitmap == null){
			return "";
		}

		// Directories are created before either path below is used.
		FileTools.createDirectories(mContext);    
		String iamgeUrl;
		
		SimpleDateFormat sdf  =  new SimpleDateFormat("yyyyMMddHHmmss");  
        String dateStr  =  sdf.format(new Date());
		// When isDelete is true the file always goes to ImageConfig.CUT_FILE_NAME, overwriting the
		// previous file there.
		if(isDelete){
			//保留给找找找使用的裁剪图片
			iamgeUrl = ImageConfig.CUT_FILE_NAME;
		} else {
			// Plain concatenation: url needs its trailing separator. For a url ending in "/", the
			// path is url + 14-digit stamp + imageName.
			iamgeUrl = url + dateStr + imageName ;
		}
		
		File file = new File(iamgeUrl);
		
		BufferedOutputStream bos = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
		} catch (Exception e) {
			return "";
		} finally {
			if(bos != null){
				try {
					bos.flush();
				} catch (Exception e2) {
				}
				try {
					bos.close();
				} catch (Exception e2) {
				}
			}
		}
		
		// On success the caller gets the full path that was written.
		return iamgeUrl;
	}
	
	/**
	 * 存储下载下来或者别处获得的图片
	 * @param bitmap
	 */
	@SuppressLint("SimpleDateFormat")
	public void keepFindthingsImageToLocal(Bitmap bitmap){
		if(bitmap == null){
			return;
		}

		// Always writes to the same fixed path. No directories are created here, so the folder
		// must already exist.
		File file = new File(ImageConfig.CUT_FILE_NAME);
		
		BufferedOutputStream bos = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
		} catch (Exception e) {
			// Failure is silent: the caller gets no result and no exception.
			return;
		} finally {
			if(bos != null){
				try {
					bos.flush();
				} catch (Exception e2) {
				}
				try {
					bos.close();
				} catch (Exception e2) {
				}
			}
		}
	}
	public  String getserialize(){
// Reads the device id through TelephonyManager from the managed context.
TelephonyManager tm = (TelephonyManager) mContext
		.getSystemService(Context.TELEPHONY_SERVICE);
String  serialize = tm.getDeviceId();
Date data=new Date();
long time=data.getTime();
// Joins the device id and the current epoch milliseconds with "_". A null device id becomes the
// text "null" through string concatenation.
String  serial = serialize+"_"+time;

return serial;
}
	
	public synchronized String getKeepCameraVersionCode(){
		if (mKeepCameraVersionCode != null) {
			return mKeepCameraVersionCode;
		} else {
			mKeepCameraVersionCode = mUserPreference.getString(KEEP_CAMERA_VERSION_CODE, "");
			return mKeepCameraVersionCode;
		}
	}
	
	public synchronized void setKeepCameraVersionCode(String keepVersionCode){
		mKeepCameraVersionCode = keepVersionCode;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(KEEP_CAMERA_VERSION_CODE, mKeepCameraVersionCode);
		editor.commit();
	}
	
	public synchronized String getKeepGalleryVersionCode(){
		if (mKeepGalleryVersionCode != null) {
			return mKeepGalleryVersionCode;
		} else {
			mKeepGalleryVersionCode = mUserPreference.getString(KEEP_GALLERY_VERSION_CODE, "");
			return mKeepGalleryVersionCode;
		}
	}
	
	public synchronized void setKeepGalleryVersionCode(String keepVersionCode){
		mKeepGalleryVersionCode = keepVersionCode;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(KEEP_GALLERY_VERSION_CODE, mKeepGalleryVersionCode);
		editor.commit();
	}
	
	public synchronized String getKeepBiJiaVersionCode(){
		if (mKeepBiJiaVersionCode != null) {
			return mKeepBiJiaVersionCode;
		} else {
			mKeepBiJiaVersionCode = mUserPreference.getString(KEEP_BIJIA_VERSION_CODE, "");
			return mKeepBiJiaVersionCode;
		}
	}
	
	public synchronized void setKeepBiJiaVersionCode(String keepVersionCode){
		mKeepBiJiaVersionCode = keepVersionCode;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(KEEP_BIJIA_VERSION_CODE, mKeepBiJiaVersionCode);
		editor.commit();
	}
	
	public synchronized String getIntoCropPageSource(){
		// Both branches return the field, so this simply yields whatever setIntoCropPageSource
		// last stored, or null.
		if(intoCropPageSource != null){
			return intoCropPageSource;
		}else{
			return intoCropPageSource;
		}
	}
	
	public synchronized void setIntoCropPageSource(String pageSource){
			intoCropPageSource = pageSource;
	}
	
	/**
	 * These message switches are read straight from preferences every time, with no field cache.
	 */
	public synchronized void setIsReceiveSystemMsg(boolean flag) {
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(RECEIVE_SYSTEM_MSG_CODE, flag);
		editor.commit();
	}
	
	public synchronized boolean getIsReceiveSystemMsg() {
		// Defaults to true, so messages are received until the user turns them off.
		boolean flag = mUserPreference.getBoolean(RECEIVE_SYSTEM_MSG_CODE, true);
		return flag;
	}
	
	public synchronized void setIsReceiveJobMsg(boolean flag) {
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(RECEIVE_JOB_MSG, flag);
		editor.commit();
	}
	
	public synchronized boolean getIsReceiveJobMsg() {
		boolean flag = mUserPreference.getBoolean(RECEIVE_JOB_MSG, true);
		return flag;
	}
	
	public synchronized boolean getIsReceiveCommentMsg() {
		boolean flag = mUserPreference.getBoolean(RECEIVE_COMMENT_MSG, true);
		return flag;
	}
	
	public synchronized void setIsReceiveCommentMsg(boolean flag) {
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(RECEIVE_COMMENT_MSG, flag);
		editor.commit();
	}
	
	
	/**
	 * These fields only mirror the last value read or written. The getters below always reread
	 * preferences, defaulting to true.
	 */
	private boolean mFirstFindToast = true;
	private boolean mFirstFindLinksToast = true;
	public synchronized boolean getFirstFindToast(){
		mFirstFindToast = mUserPreference.getBoolean(
								FIRST_FIND_TOAST , true);
		return mFirstFindToast;
	}
	
	public synchronized void setFirstFindToast(boolean value){
		mFirstFindToast = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_FIND_TOAST , value);
		editor.commit();
	}
	
	public synchronized boolean getFirstFindLinksToast(){
		mFirstFindLinksToast = mUserPreference.getBoolean(
								FIRST_FIND_LINKS_TOAST , true);
		return mFirstFindLinksToast;
	}
	
	public synchronized void setFirstFindLinksToast(boolean value){
		mFirstFindLinksToast = value;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(FIRST_FIND_LINKS_TOAST , value);
		editor.commit();
	}
	
	private long mFindTimes = 0;
	private long mLinksTimes = 0;
	
	public synchronized long getFindTimes(){
		// Always reread, defaulting to 0 when nothing is stored.
		mFindTimes = mUserPreference.getLong(FIND_TIMES , 0);
		return mFindTimes;
	}
	
	public synchronized void setFindTimes(long findTimes){
		mFindTimes = findTimes;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(FIND_TIMES , mFindTimes);
		editor.commit();
	}
	
	public synchronized long getLinksTimes(){
		mLinksTimes = mUserPreference.getLong(LINKS_TIMES , 0);
		return mLinksTimes;
	}
	
	public synchronized void setLinksTimes(long linksTimes){
		mLinksTimes = linksTimes;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(LINKS_TIMES , mLinksTimes);
		editor.commit();
	}
	
	/**
	 * Held only in memory and never persisted.
	 */
	private String keepParams = null;
	public synchronized String getKeepParams(){
		if(keepParams != null){
			return keepParams;
		}else{
			return keepParams;
		}
	}
	
	public synchronized void setKeepParams(String value){
		keepParams = value;
	}
	
	private String mAdvertisementIds = null;
	
	public synchronized void saveAdvertisementId(long id){
		// The stored list is loaded once and then extended in the field.
		if (mAdvertisementIds == null) {
			mAdvertisementIds = mUserPreference.getString(ADVERTISEMENT_IDS, "");
		}
		if (mAdvertisementIds != null) {
			// Appends without checking for duplicates. Saving 5 and then 7 gives "&5&&7&".
			mAdvertisementIds += "&" + id + "&";
		} else {
			mAdvertisementIds = "&" + id + "&";
		}
		
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(ADVERTISEMENT_IDS, mAdvertisementIds);
		editor.commit();
	}
	
	public synchronized boolean hasAdvertisementId(long id){
		if (mAdvertisementIds == null) {
			mAdvertisementIds = mUserPreference.getString(ADVERTISEMENT_IDS, "");
		}
		
		// Whole-id matching: in "&15&" the probe "&5&" is not found, while in "&5&&7&" the probe
		// "&7&" is.
		String value = "&" + id + "&";
		
		return mAdvertisementIds.contains(value);
	}
	
	private long mTagsTime = 0;
	
	public synchronized long getTagsTime(){
		
		mTagsTime = mUserPreference.getLong(TAGS_TIMES , 0);
		return mTagsTime;
	}
	
	public synchronized void setTagsTime(long tags){
		this.mTagsTime = tags;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putLong(TAGS_TIMES , mTagsTime);
		editor.commit();
	}
	
	private String mTags = "";
	
	public synchronized String getTags(){
		
		mTags = mUserPreference.getString(TAGS, "");
		return mTags;
	}
	
	public synchronized void setTags(String tags){
		mTags = tags;
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putString(TAGS, mTags);
		editor.commit();
	}
	
	/**
	 * Maps a page key, as built by getGroupInfoKey, to records indexed by id. Entries are created
	 * on first access and are only emptied, never removed.
	 */
	HashMap<String, LongSparseArray<DapeiGroupDetailInfo>> mGroupDetailInfoMapMap = new HashMap<String, LongSparseArray<DapeiGroupDetailInfo>>();

	public synchronized void changeGroupDetailInfoLikeState(long productid, int likeType, int likeCount){
		
		// The same id may be cached under several page keys, so every key is updated to keep their
		// like state consistent.
		for(Map.Entry<String, LongSparseArray<DapeiGroupDetailInfo>> entry : mGroupDetailInfoMapMap.entrySet()){
			LongSparseArray<DapeiGroupDetailInfo> list = entry.getValue();
			
			DapeiGroupDetailInfo info = list.get(productid);
			if(info != null){
				info.collectStatus = likeType;
				info.collectCount = likeCount;
			}
		}
	}
	
	public synchronized LongSparseArray<DapeiGroupDetailInfo> getGroupDetailInfoList(String key) {
		LongSparseArray<DapeiGroupDetailInfo> map;
		// A missing key gets a new empty array that is stored at once, so lookups also register
		// the key.
		if (mGroupDetailInfoMapMap.containsKey(key)) {
			map = mGroupDetailInfoMapMap.get(key);
		} else {
			map = new LongSparseArray<DapeiGroupDetailInfo>();
			mGroupDetailInfoMapMap.put(key, map);
		}
		return map;
	}
	public synchronized DapeiGroupDetailInfo getGroupDetailInfo(String key, long key2) {
		LongSparseArray<DapeiGroupDetailInfo> map;
		map = getGroupDetailInfoList(key);
		return map.get(key2);
	}
	public synchronized void addGroupDetailInfo(String key, DapeiGroupDetailInfo detailInfo, long detailInfoId) {
		LongSparseArray<DapeiGroupDetailInfo> map;
		map = getGroupDetailInfoList(key);
		// Replaces any earlier record for the same id.
		map.remove(detailInfoId);
		map.put(detailInfoId, detailInfo);
	}
	public synchronized void clearGroupDetailInfo(String key) {
		LongSparseArray<DapeiGroupDetailInfo> map;
		map = getGroupDetailInfoList(key);
		// Empties the array but leaves the key in the outer map.
		map.clear();
	}
	public synchronized String getGroupInfoKey(String pageTag, int pageId, int dataId) {
		// The parts are joined with no separators: pageTag "home", pageId 2 and dataId 7 give
		// "pageTag=homepageId=2dataId=7".
		StringBuilder builder = new StringBuilder("");
		builder.append("pageTag=");
		builder.append(pageTag);
		builder.append("pageId=");
        builder.append(pageId);
        builder.append("dataId=");
        builder.append(dataId);
        return builder.toString();
	}
	/**
	 * Same layout as the other overload, but ending in "tagIds=" followed by the tag id string.
	 */
	public synchronized String getGroupInfoKey(String pageTag, int pageId, String tagIds) {
		StringBuilder builder = new StringBuilder("");
		builder.append("pageTag=");
		builder.append(pageTag);
		builder.append("pageId=");
        builder.append(pageId);
        builder.append("tagIds=");
        builder.append(tagIds);
        return builder.toString();
	}
	public synchronized void clearGroupInfo(String key) {
		// Clears the ordered list and the id index together so that the two stay in step.
		getGroupInfoList(key).clear();
		getGroupInfoMap(key).clear();
	}
	/**
	 * Id index for each page key. It is paired with mGroupInfoListMap, which keeps the display
	 * order for the same key.
	 */
	HashMap<String, LongSparseArray<DapeiInfo>> mGroupInfoMapMap = new HashMap<String, LongSparseArray<DapeiInfo>>();

	public synchronized void changeGroupInfoLikeState(long productid, int likeType, int likeCount){
		
		for(Map.Entry<String, LongSparseArray<DapeiInfo>> entry : mGroupInfoMapMap.entrySet()){
			LongSparseArray<DapeiInfo> list = entry.getValue();
			
			DapeiInfo info = list.get(productid);
			if(info != null){
				info.likeCount = likeCount;
				info.likeType = likeType;
			}
		}
	}
	
	/**
	 * Ordered records per page key. Positions passed to getGroupId and getGroupInfo index into
	 * this list.
	 */
	HashMap<String, LinkedList<DapeiInfo>> mGroupInfoListMap = new HashMap<String, LinkedList<DapeiInfo>>();
	public synchronized LinkedList<DapeiInfo> getGroupInfoList(String key) {
		LinkedList<DapeiInfo> list;
		if (mGroupInfoListMap.containsKey(key)) {
			list = mGroupInfoListMap.get(key);
		} else {
			list = new LinkedList<DapeiInfo>();
			mGroupInfoListMap.put(key, list);
		}
		return list;
	}
	public synchronized LongSparseArray<DapeiInfo> getGroupInfoMap(String key) {
		LongSparseArray<DapeiInfo> map;
		if (mGroupInfoMapMap.containsKey(key)) {
			map = mGroupInfoMapMap.get(key);
		} else {
			map = new LongSparseArray<DapeiInfo>();
			mGroupInfoMapMap.put(key, map);
		}
		return map;
	}
	public synchronized void addGroupInfoList(String key,LinkedList<DapeiInfo> infoList){
		LinkedList<DapeiInfo> list = getGroupInfoList(key);
		LongSparseArray<DapeiInfo> map = getGroupInfoMap(key);
		// Both containers for the key are passed to DapeiInfo.updateDapeiInfo, which maintains
		// them together.
		DapeiInfo.updateDapeiInfo(infoList, list, map);
	}
	
	public synchronized long getGroupId(String key, int position){
		LinkedList<DapeiInfo> list = getGroupInfoList(key);
		// position must not be negative: a negative value passes this check and then makes
		// LinkedList.get throw. Out-of-range positions give 0.
		if(list.size()>position){
			return list.get(position).groupId;
		}else{
			return 0;
		}
	}
	
	public synchronized DapeiInfo getGroupInfo(String key, int position){
		LinkedList<DapeiInfo> list = getGroupInfoList(key);
		if(list.size()>position){
			return list.get(position);
		}else{
			return null;
		}
	}
	
	public synchronized DapeiInfo getGroupInfo(String key, long groupId){
		LongSparseArray<DapeiInfo> map = getGroupInfoMap(key);
		return map.get(groupId);
	}
	/**
	 * Returns 0 when the id is not indexed, and -1 when it is indexed but its record is not found
	 * in the ordered list.
	 */
	public synchronized int getGroupInfoPosition(String key, long groupId) {
		LinkedList<DapeiInfo> list = getGroupInfoList(key);
		LongSparseArray<DapeiInfo> map = getGroupInfoMap(key);
		DapeiInfo info = map.get(groupId);
		if(info != null){
			return list.indexOf(info);
		}else{
			return 0;
		}
	}
	public synchronized int getGroupInfoSize(String key){
		LinkedList<DapeiInfo> list = getGroupInfoList(key);
		return list.size();
	}
	
	/**
	 * Detail records per page key, indexed by id, and created on first access like the group
	 * caches.
	 */
	HashMap<String, LongSparseArray<ProudctDetailInfo>> mProductDetailInfoMapMap = new HashMap<String, LongSparseArray<ProudctDetailInfo>>();

	public synchronized LongSparseArray<ProudctDetailInfo> getProductDetailInfoList(String key) {
		LongSparseArray<ProudctDetailInfo> map;
		if (mProductDetailInfoMapMap.containsKey(key)) {
			map = mProductDetailInfoMapMap.get(key);
		} else {
			map = new LongSparseArray<ProudctDetailInfo>();
			mProductDetailInfoMapMap.put(key, map);
		}
		return map;
	}
	public synchronized ProudctDetailInfo getProductDetailInfo(String key, long key2) {
		LongSparseArray<ProudctDetailInfo> map;
		map = getProductDetailInfoList(key);
		return map.get(key2);
	}
	public synchronized void addProductDetailInfo(String key, ProudctDetailInfo detailInfo, long detailInfoId) {
		LongSparseArray<ProudctDetailInfo> map;
		map = getProductDetailInfoList(key);
		map.remove(detailInfoId);
		map.put(detailInfoId, detailInfo);
	}
	public synchronized void setProductDetailInfoGuessList(String key, long key2, LinkedList<GuessYouLikeInfo> list) {
		LongSparseArray<ProudctDetailInfo> map;
		map = getProductDetailInfoList(key);
		// The lists are attached only when a detail record already exists for that id. Otherwise
		// the call does nothing.
		ProudctDetailInfo info = map.get(key2);
		if(info != null){
			info.guessLike = list;
		}
	}
	public synchronized void setProductDetailInfoGuessListNew(String key, long key2, LinkedList<GuessYouLikeInfoNew> list) {
		LongSparseArray<ProudctDetailInfo> map;
		map = getProductDetailInfoList(key);
		ProudctDetailInfo info = map.get(key2);
		if(info != null){
			info.guessLikeNew = list;
		}
	}
	public synchronized void setProductDetailInfoSameList(String key, long key2, int count, LinkedList<TongKuanProductInfo> list) {
		LongSparseArray<ProudctDetailInfo> map;
		map = getProductDetailInfoList(key);
		ProudctDetailInfo info = map.get(key2);
		if(info != null){
			info.sameCount = count;
			info.sameList = list;
		}
	}
	public synchronized void clearProductDetailInfo(String key) {
		LongSparseArray<ProudctDetailInfo> map;
		map = getProductDetailInfoList(key);
		map.clear();
	}
	/**
	 * A single list shared by all callers, not kept per key.
	 */
	private LinkedList<JingPinTuiJianInfo> adList = null;
	public synchronized void setProductDetailInfoAdList(LinkedList<JingPinTuiJianInfo> list){
		adList = list;
	}
	public synchronized LinkedList<JingPinTuiJianInfo> getProductDetailInfoAdList(){
		return adList;
	}
	
	/**
	 * Built like getGroupInfoKey: pageTag "a", pageId 1 and aiguangId 3 give
	 * "pageTag=apageId=1aiguangId=3".
	 */
	public synchronized String getProductInfoKey(String pageTag, int pageId, int aiguangId) {
		StringBuilder builder = new StringBuilder("");
		builder.append("pageTag=");
		builder.append(pageTag);
		builder.append("pageId=");
		builder.append(pageId);
		builder.append("aiguangId=");
        builder.append(aiguangId);
        return builder.toString();
	}
	public synchronized void clearProductInfo(String key) {
		// A null key is ignored, so no empty entry is created for null.
		if(key != null){
			getProductInfoList(key).clear();
			getProductInfoMap(key).clear();
		}
	}
	/**
	 * Id index per page key. It is paired with mProductInfoListMap, and both are filled through
	 * addProductInfoList.
	 */
	HashMap<String, LongSparseArray<AiGuangInfo>> mProductInfoMapMap = new HashMap<String, LongSparseArray<AiGuangInfo>>();

	public synchronized void changeProductInfoLikeState(long productid, int likeType, int likeCount){
		
		// A like change is applied to every cached AiGuangInfo and to every cached detail record
		// with that id.
		for(Map.Entry<String, LongSparseArray<AiGuangInfo>> entry : mProductInfoMapMap.entrySet()){
			LongSparseArray<AiGuangInfo> list = entry.getValue();
			
			AiGuangInfo info = list.get(productid);
			if(info != null){
				info.likeCount = likeCount;
				info.likeType = likeType;
			}
		}
		//详情操作
		for(Map.Entry<String, LongSparseArray<ProudctDetailInfo>> entry : mProductDetailInfoMapMap.entrySet()){
			LongSparseArray<ProudctDetailInfo> list = entry.getValue();
			
			ProudctDetailInfo info = list.get(productid);
			if(info != null){
				info.likeCount = likeCount;
				info.likeType = likeType;
			}
		}
	}

	/**
	 * Ordered records per page key. Positions in the getters below refer to this list.
	 */
	HashMap<String, LinkedList<AiGuangInfo>> mProductInfoListMap = new HashMap<String, LinkedList<AiGuangInfo>>();
	
	public synchronized LinkedList<AiGuangInfo> getProductInfoList(String key) {
		LinkedList<AiGuangInfo> list;
		if (mProductInfoListMap.containsKey(key)) {
			list = mProductInfoListMap.get(key);
		} else {
			list = new LinkedList<AiGuangInfo>();
			mProductInfoListMap.put(key, list);
		}
		return list;
	}
	public synchronized LongSparseArray<AiGuangInfo> getProductInfoMap(String key) {
		LongSparseArray<AiGuangInfo> map;
		if (mProductInfoMapMap.containsKey(key)) {
			map = mProductInfoMapMap.get(key);
		} else {
			map = new LongSparseArray<AiGuangInfo>();
			mProductInfoMapMap.put(key, map);
		}
		return map;
	}
	public synchronized void addProductInfoList(String key,LinkedList<AiGuangInfo> infoList){
		if(key != null){
			LinkedList<AiGuangInfo> list = getProductInfoList(key);
			LongSparseArray<AiGuangInfo> map = getProductInfoMap(key);
			// Both containers are handed to AiGuangInfo.updateAiGuangInfo, and a null key skips
			// the update.
			AiGuangInfo.updateAiGuangInfo(infoList, list, map);
		}
	}
	
	public synchronized long getProductId(String key, int position){
		LinkedList<AiGuangInfo> list = getProductInfoList(key);
		if(list.size()>position){
			// position must not be negative. An out-of-range position returns 0, and the getters
			// below return "" or null in that case.
			return list.get(position).ttsId;
		}else{
			return 0;
		}
	}
	public synchronized String getSourceId(String key, int position){
		LinkedList<AiGuangInfo> list = getProductInfoList(key);
		if(list.size()>position){
			return list.get(position).sourceId;
		}else{
			return "";
		}
	}
	
	public synchronized AiGuangInfo getProductInfo(String key, int position){
		LinkedList<AiGuangInfo> list = getProductInfoList(key);
		if(list.size()>position){
			return list.get(position);
		}else{
			return null;
		}
	}
	
	public synchronized AiGuangInfo getProductInfo(String key, long productId){
		LongSparseArray<AiGuangInfo> map = getProductInfoMap(key);
		return map.get(productId);
	}
	public synchronized int getProductInfoPosition(String key, long productId) {
		LinkedList<AiGuangInfo> list = getProductInfoList(key);
		LongSparseArray<AiGuangInfo> map = getProductInfoMap(key);
		AiGuangInfo info = map.get(productId);
		if(info != null){
			return list.indexOf(info);
		}else{
			return 0;
		}
	}
	public synchronized int getProductInfoSize(String key){
		// A null key gives 0 without creating an entry.
		int size = 0;
		if(key != null){
			LinkedList<AiGuangInfo> list = getProductInfoList(key);
			if(list != null){
				size = list.size(); 
			}
		}
		return size;
	}
	
	public synchronized int getProductInfoHasAdSize(String key){
		int size = 0;
		if(key != null){
			LinkedList<AiGuangInfo> list = getProductInfoList(key);
			if(list != null){
				// Counts only the leading records whose type is non-zero, stopping at the first 0.
				// Types [1, 2, 0, 1] give 2.
				for(AiGuangInfo info : list){
					if(info.type != 0){
						++size;
					}else{
						break;
					}
				}
			}
		}
		return size;
	}
	
	/**
	 * 查找找啊的按钮是否需要显示
	 * 
	 * @return false 不显示, true 显示
	 */
	public synchronized boolean isNeedFindBtn() {
		// Defaults to false, so the button stays hidden until setIsNeedFindBtn(true) is saved.
		boolean flag = mUserPreference.getBoolean(IS_NEED_FIND_BTN, false);
		return flag;
	}
	
	/**
	 * 查找找啊的按钮是否需要显示
	 * 
	 * @param flag - false 不显示, true 显示
	 */
	public synchronized void setIsNeedFindBtn( boolean flag ) {
		
		SharedPreferences.Editor editor = mUserPreference.edit();
		editor.putBoolean(IS_NEED_FIND_BTN, flag);
		editor.commit();
	}
	
}
