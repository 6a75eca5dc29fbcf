package com.fentavo.browser.uc.extension.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetPhoneInfo {

	/**
	 *任务名称: getImei <br>
	 * 内容摘要: 取得IMEI号<br>
	 * 参   数: @param context 上下文
	 * 参   数: @return
	 * 返   回: String
	 */
	public static String getImei(Context context)
    {   
       // Needs the READ_PHONE_STATE permission and may return null on devices without telephony.
       TelephonyManager _telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
       return _telephonyManager.getDeviceId();       
    }
	
	/**
	 *任务名称: getDisplayMetrics <br>
	 * 内容摘要: 获得屏幕分辨率<br>
	 * 参   数: @param context 上下文
	 * 参   数: @return
	 * 返   回: String
	 */
	public static String getDisplayMetrics(Context context){
		// Formatted as width*height, e.g. 1080*1920. Gives "unknown" when metrics are missing or
		// either size is not positive.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if(dm == null){
			return "unknown";
		}
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		if(widthPixels > 0 && heightPixels > 0){
			return widthPixels+"*"+heightPixels;
		}
		return "unknown";
    } 
	
	public static String getRELEASE(){
		// A version string such as "4.4.2".
		return Build.VERSION.RELEASE;
	}
	
	/**
	 *任务名称: getPhoneModel <br>
	 * 内容摘要: 获得手机型号<br>
	 * 参   数: @return
	 * 返   回: String
	 */
	public static String getPhoneModel() {
		// Spaces are removed so the model is one token, e.g. "AB 12" becomes "AB12".
		String model = Build.MODEL.replaceAll(" ", "");
		return model;
	}

	/**
	 * 任务名称: checkConnection <br>
	 * 内容摘要: 判断网络连接是否正常 <br>
	 * 参 数: @param context <br>
	 * 参 数: @return <br>
	 * 返 回: boolean
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Needs ACCESS_NETWORK_STATE; no active network gives false.
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo != null) {
			return networkinfo.isAvailable();
		} else {
			return false;
		}

	}
	
	/**
	 * 任务名称:getNetworkState<br>
	 * 内容摘要: 判断网络类型 <br>
	 * 参 数: @param context
	 * 参 数: @return <br>
	 * 返 回: String
	 */
	@SuppressLint("DefaultLocale")
	public static String getNetworkState(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			// Returns the text "null", not a null reference.
			return "null";
		}
		if (info != null && info.getTypeName() != null && "WIFI".equals(info.getTypeName().toUpperCase())) {
			return "wifi";
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Mobile types not listed here, including newer ones such as LTE, fall to "2g"; only
			// NETWORK_TYPE_UNKNOWN gives "unknow".
			switch (tm.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			    // Spelled "unknow"; canUpdate matches this exact text.
			    return "unknow";
			default:
				return "2g";
			}
		}

	}
	
	/**
	 * 任务名称: canUpdate <br>
	 * 内容摘要: 返回当前网络状态是否可以上报数据 <br>
	 * 参 数: @param context
	 * 参 数: @return <br>
	 * 返 回: boolean<br>
	 */
	public static boolean canUpdate(Context context){
		// True for 3g, wifi and unknow; false for 2g and "null". Each call reads the network
		// again, so the three checks can see different states.
		return GetPhoneInfo.getNetworkState(context).endsWith("3g") 
		|| GetPhoneInfo.getNetworkState(context).endsWith("wifi")
		|| GetPhoneInfo.getNetworkState(context).endsWith("unknow");
	}
	
	/**
	 * 任务名称:isWifi<br>
	 * 内容摘要: 判断手机联网方式<br>
	 * 参 数: @param mContext
	 * 参 数: @return <br>
	 * 返 回: boolean<br>
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isWifi(Context mContext) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) mContext
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    // Same Wi-Fi test as getNetworkState.
	    if (activeNetInfo != null
	            && activeNetInfo.getTypeName() != null
	            && "WIFI".equals(activeNetInfo.getTypeName().toUpperCase())) {
	        return true;
	    }
	    return false;
	}

	/**
	 * 任务名称: isPhoneDevice <br>
	 * 内容摘要: 判断是是否是手机 <br>
	 * 参 数: @param mContext
	 * 参 数: @return <br>
	 * 返 回: boolean<br>
	 */
	public static boolean isPhoneDevice(Context mContext) {
	    TelephonyManager mTelephonyManager = (TelephonyManager) mContext
	            .getSystemService(Context.TELEPHONY_SERVICE);
	    int phoneType = mTelephonyManager.getPhoneType();

	    // PHONE_TYPE_NONE is reported by devices without a voice radio, such as Wi-Fi-only
	    // tablets.
	    return phoneType != TelephonyManager.PHONE_TYPE_NONE;
	}

	/** 读取wlan0网卡的MAC地址（去掉冒号），读取失败时返回null */
	public static String getMac(){
	    String macSerial = null;
	    String str = "";
	    Process pp = null;
	    LineNumberReader input = null;
	    try 
	    {
	        // Runs cat on a sysfs file in a shell process; the first line that passes checkMac is
	        // returned.
	        pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
	        InputStreamReader ir = new InputStreamReader(pp.getInputStream());
	        input = new LineNumberReader(ir);

	        
	        while (null != str) 
	        {
	            str = input.readLine();
	            if (str != null) 
	            {
	                // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", 17 characters down
	                // to 12.
	                macSerial = str.trim().replaceAll(":", "");
	                if(checkMac(macSerial))
	                	return macSerial;
	                else
	                	macSerial = null;
	            }
	        }        
	    } 
	    catch (IOException ex) 
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	        if (input != null) {
	            try {
	                input.close();
	            } catch (IOException ignored) {
	            }
	        }
	        if (pp != null) {
	            pp.destroy();
	        }
	    }
	    return macSerial;
	}
	private static boolean checkMac(String phoneGuid){
		if(phoneGuid==null){
			return false;
		}else{
			// Twelve hex digits. Input is upper-cased first so lowercase passes, and find() also
			// accepts a match inside a longer string.
			String regexStr = "[0-9A-F]{2}[0-9A-F]{2}[0-9A-F]{2}[0-9A-F]{2}[0-9A-F]{2}[0-9A-F]{2}";
			Pattern p = Pattern.compile(regexStr);
			Matcher m = p.matcher(phoneGuid.toUpperCase());
			return m.find();
		}
	}
}
