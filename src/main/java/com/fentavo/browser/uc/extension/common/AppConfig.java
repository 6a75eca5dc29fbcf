package com.fentavo.browser.uc.extension.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.fentavo.browser.uc.extension.util.AppConstants;
import com.fentavo.browser.uc.extension.util.GetPhoneInfo;
import com.fentavo.find.management.application.FindApplication;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide settings holder. Device fields are read lazily, and the on/off switch, guid and
 * fail-log name are kept in the "shared_preferences_key" preferences.
 */
public class AppConfig {
	/**
	 * Built when the class loads, from FindApplication.context. createAppConfig therefore only
	 * builds a new one if this left it null, and otherwise ignores its context.
	 */
	private static AppConfig configInfo = new AppConfig(FindApplication.context);
	private Context mContext = null;
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	 */
	public final ThreadLocal<DateFormat> DATE_FORMAT = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			// Month and day only: month 3, day 7 gives "0307". The same day in different years
			// gives the same string.
			return new SimpleDateFormat("MMdd");
		}
	};
	/* 检测是否更新的XMl 文件地址 */
	private String updateXmlUrl = "http://172.16.31.234/update/version_info.xml";
	private String tryinUrl = "http://browser.re.shopfinder.example/ucRedirect.do";
	private String tryinTag = "tag=newbie";
	// Android平台版本
	private String androidRelease = null;
	// 网络状态
	private String networkState = null;

	// 分辨率
	private String screenResolution = null;
	// 手机机型
	private String phoneModel = null;
	// 版本号
	private int versionCode = 0;
	// 下载应用程序url
	private String downApkUrl = null;
	// 下载应用程序名称
	private String downloadApkName = "ShopfinderBJ";
	private boolean isUpdate = false;
	// 用来对小占照开关，开启，则默认为true
	private boolean extension_is_enabled = true;
	// 手机imei号
	private String phoneGuid = null;
	private Handler handler = null;
	// 应用传参数用
	private HashMap<String, String> hashMap = null;
	private String fileSavePath = null;

	private String date = null;

	private String fail_log_name = null;

	/**
	 * 4 h in ms: 4 * 60 * 60 * 1000 = 14,400,000.
	 */
	private Long updateTimeInThread = 4 * 60 * 60 * 1000l;
	// 发送日志时间间隔
	private Long sendLogRequestOneTime = 4 * 60 * 60 * 1000l;

	/**
	 * The two ids differ, so an update notification and a download notification do not replace
	 * each other.
	 */
	private final int update_notification_id = 15888;
	private final int download_notification_id = 15886;

	/**
	 * Not synchronized, unlike getConfigInfo.
	 */
	public static AppConfig createAppConfig(Context context) {
		if (configInfo == null) {
			configInfo = new AppConfig(context);
			return configInfo;
		}
		return configInfo;
	}

	public synchronized static AppConfig getConfigInfo() {
		return configInfo;
	}

	public AppConfig(Context context) {
		mContext = context;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getTryinUrl() {
		return tryinUrl;
	}

	public void setTryinUrl(String tryinUrl) {
		this.tryinUrl = tryinUrl;
	}

	public String getTryinTag() {
		return tryinTag;
	}

	public void setTryinTag(String tryinTag) {
		this.tryinTag = tryinTag;
	}

	public String getUpdateXmlUrl() {
		return updateXmlUrl;
	}

	public void setUpdateXmlUrl(String updateXmlUrl) {
		this.updateXmlUrl = updateXmlUrl;
	}

	public String getAndroidRelease() {
		if (androidRelease == null) {
			androidRelease = GetPhoneInfo.getRELEASE();
		}
		// A non-null value is cached for good. A null is retried on the next call, and "unknown"
		// is returned but never stored.
		return androidRelease != null ? androidRelease : "unknown";
	}

	public void setAndroidRelease(String androidRelease) {
		this.androidRelease = androidRelease;
	}

	public String getNetworkState() {
		if (networkState == null) {
			networkState = GetPhoneInfo.getNetworkState(mContext);
		}
		return networkState != null ? networkState : "unknown";
	}

	public void setNetworkState(String networkState) {
		this.networkState = networkState;
	}

	public String getScreenResolution() {
		if (screenResolution == null) {
			screenResolution = GetPhoneInfo.getDisplayMetrics(mContext);
		}
		return screenResolution != null ? screenResolution : "unknown";
	}

	public void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}

	public String getPhoneModel() {
		if (phoneModel == null) {
			phoneModel = GetPhoneInfo.getPhoneModel();
		}
		return phoneModel != null ? phoneModel : "unknown";
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	/**
	 * Asks the package manager on every call. If the package is not found, the last stored value
	 * is returned: 0, or whatever setVersionCode set.
	 */
	public int getVersionCode() {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownApkUrl() {
		return downApkUrl;
	}

	public void setDownApkUrl(String downApkUrl) {
		this.downApkUrl = downApkUrl;
	}

	public String getDownloadApkName() {
		return downloadApkName;
	}

	public void setDownloadApkName(String downloadApkName) {
		this.downloadApkName = downloadApkName;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * Read from preferences on every call, so the field only mirrors the last read. The default
	 * comes from AppConstants.
	 */
	public boolean isExtension_is_enabled() {
		SharedPreferences shared = mContext.getSharedPreferences("shared_preferences_key", Context.MODE_PRIVATE);
		extension_is_enabled = shared.getBoolean("shared_preferences_onoff", AppConstants.extension_is_enabled);
		return extension_is_enabled;
	}

	public void setExtension_is_enabled(boolean extension_is_enabled) {
		SharedPreferences shared = mContext.getSharedPreferences("shared_preferences_key", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("shared_preferences_onoff", extension_is_enabled);
		// commit writes synchronously, and the field is updated only after the write.
		editor.commit();
		this.extension_is_enabled = extension_is_enabled;
	}

	/**
	 * A stored guid always wins. Otherwise the order is IMEI (phone devices only, and it must pass
	 * checkImei), then MAC, then a random UUID. The result is uppercased and saved, so later calls
	 * return the same value. The stored value also overwrites anything set by setPhoneGuid.
	 */
	public String getPhoneGuid() {
		phoneGuid = readPhoneGuid();
		// 先从本地读取
		if (phoneGuid == null || phoneGuid.trim().equals("")) {
			if (GetPhoneInfo.isPhoneDevice(mContext)) {
				phoneGuid = GetPhoneInfo.getImei(mContext);
			}
			if (phoneGuid == null || !checkImei(phoneGuid)) {
				phoneGuid = GetPhoneInfo.getMac();
				if (phoneGuid == null) {
					// A UUID without dashes is 32 hex characters.
					phoneGuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				} else {
					phoneGuid = phoneGuid.toUpperCase();
				}
			} else {
				phoneGuid = phoneGuid.toUpperCase();
			}
			savePhoneGuid(phoneGuid);
		}

		return phoneGuid;
	}

	public void setPhoneGuid(String phoneGuid) {
		this.phoneGuid = phoneGuid;
	}

	private String readPhoneGuid() {
		SharedPreferences shared = mContext.getSharedPreferences("shared_preferences_key", Context.MODE_PRIVATE);
		String guid = shared.getString("shared_preferences_guid", "");
		return guid;
	}

	/**
	 * find() accepts any run of 15 digits anywhere, so longer digit strings or strings with extra
	 * characters also pass.
	 */
	private boolean checkImei(String imei) {
		// 输入判断
		if (imei == null) {
			return false;
		}
		// 定义判断模式
		String regexStr = "[0-9]{15}";
		// 将模式编译
		Pattern p = Pattern.compile(regexStr);
		// 将要检查的字符串和模式联系在一起
		Matcher m = p.matcher(imei);
		// 判断是否match
		return m.find();
	}

	private void savePhoneGuid(String guid) {
		SharedPreferences shared = mContext.getSharedPreferences("shared_preferences_key", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("shared_preferences_guid", guid);
		editor.commit();
	}

	public HashMap<String, String> getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}

	/**
	 * Uses external storage when it is mounted, otherwise the app's files dir. Recomputed on every
	 * call, so setFileSavePath is overwritten. mkdir creates only the last level, and its result
	 * is ignored.
	 */
	public String getFileSavePath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ShopfinderBJ";
		} else {
			fileSavePath = mContext.getFilesDir().getAbsolutePath() + File.separator + "ShopfinderBJ";
		}
		File file = new File(fileSavePath);
		if (!file.exists()) {
			file.mkdir();
		}
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getDate() {
		date = DATE_FORMAT.get().format(new Date());
		return date;
	}

	public String getFail_log_name() {
		SharedPreferences shared = mContext.getSharedPreferences("shared_preferences_key", Context.MODE_PRIVATE);
		// "LOG1.txt" is returned until a name has been stored.
		fail_log_name = shared.getString(AppConstants.fail_log_file_name, "LOG1.txt");
		return fail_log_name;
	}

	public void setFail_log_name(String fail_log_name) {
		SharedPreferences shared = mContext.getSharedPreferences("shared_preferences_key", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(AppConstants.fail_log_file_name, fail_log_name);
		editor.commit();
	}

	public Long getUpdateTimeInThread() {
		return updateTimeInThread;
	}

	public void setUpdateTimeInThread(Long updateTimeInThread) {
		this.updateTimeInThread = updateTimeInThread;
	}

	public int getUpdate_notification_id() {
		return update_notification_id;
	}

	public int getDownload_notification_id() {
		return download_notification_id;
	}

	public Long getSendLogRequestOneTime() {
		return sendLogRequestOneTime;
	}

	public void setSendLogRequestOneTime(Long sendLogRequestOneTime) {
		this.sendLogRequestOneTime = sendLogRequestOneTime;
	}

}
