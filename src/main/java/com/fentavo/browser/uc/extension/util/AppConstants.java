package com.fentavo.browser.uc.extension.util;

/**
 * The statistic IDs below are event IDs passed to MobclickAgent, so renaming one starts a separate
 * count. The six async type codes, 0 to 5, must stay distinct.
 */
public class AppConstants {

	//异步操作类型（一共六种）
	public final static int CHECK_UPDATE_THREAD  = 0;// 检查升级
	public final static int  DOWN_LOADING = 1;// 下载中
	public final static int  DOWN_LOAD_FINISH = 2;// 下载完成
	public final static int SEND_LOG_REQUEST = 3;//往服务器发送数据
	public final static int READ_FAIL_LOG_REQUEST = 4;//读取文件中的失败日志
	public final static int SEND_LOG_REQUEST_ON_TIME = 5;// 规律性的上报日志
	
	/**
	 * These are stored SharedPreferences key names; changing one loses values saved under the old
	 * name.
	 */
	public final static String shared_preferences_key = "shared_preferences_key";// SharedPreferences相关的key
	public final static String shared_preferences_onoff = "shared_preferences_onoff";
	public final static String shared_preferences_guid = "shared_preferences_guid";
	public final static String shared_preferences_phone_info = "shared_preferences_phone_info";
	
	//current extension state，normal is enabled
	public static boolean extension_is_enabled = true;
	// menu click count statistics
	public static String menu_click_id = "menu_click_id";
	// about activity close button click count statistics
	public static String about_close_click_id = "about_close_click_id";
	// about activity try button click count statistics
	public static String about_tryin_click_id = "about_tryin_click_id";
	// about activity disable button click count statistics
    public static String about_disabled_click_id = "about_disabled_click_id";
    // about activity enable button click count statistics
    public static String about_enabled_click_id = "about_enabled_click_id";
    // js inject complete count statistics
    public static String js_inject_complete_id = "js_inject_complete_id";
    // share button in page, share price action count statistics
    public static String page_share_price_click_id = "page_share_price_click_id";
    // save failed upload log file name
    public static String fail_log_file_name = "fail_log_file_name";
    
}
