/*
 * Holds device, package and screen facts for the whole process; it is built once with
 * createInstance and read elsewhere through getInstance. Most device lookups run on their first
 * call and are cached in fields. setScreenParams must run with an Activity first, or the screen
 * sizes, scaled widths and pixel conversions all return zero. The conversion methods scale fixed
 * pixel values against the width buckets that setScreenParams picks.
 */
package com.fentavo.find.support.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageConfig;

import java.lang.reflect.Field;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class SystemTools
{
/*---------------------------------------------------------------------------*/
	private static SystemTools mInstance = null;

	/**
	 * Only the first call builds the instance; later calls return it and ignore their context.
	 * Until this runs, getInstance returns null.
	 */
	public static SystemTools createInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new SystemTools(context);
		}
		return mInstance;
	}

	public static SystemTools getInstance()
	{
		return mInstance;
	}
/*---------------------------------------------------------------------------*/

	
/*---------------------------------------------------------------------------*/
	private ContentResolver mContentResolver = null;
	private Context mAppContext = null;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mDisplayHeight = 0;
	private int mStatusBarHeight = 0;
	private String mMacAddress = null;
	private String mGuid = null;
	private String mIMEI = null;
	private String mVersionName = null;
	private String mVersionCode = null;
	private String mDisplayMetrics = null;

	private int mDensityDpi = 0;
	private int mScaledWidth = 0;
	private int mImageScaledWidth = 0;
	private int mImageScaledSize = 0;
	private long mMainThreadId = 0;
	
	/**
	 * getMainThreadId reports whichever thread first calls createInstance.
	 */
	private SystemTools(Context context)
	{
		mAppContext = context.getApplicationContext();
		mDensityDpi = mAppContext.getResources().getDisplayMetrics().densityDpi;
		mMainThreadId = Thread.currentThread().getId();
	}
	
	public long getMainThreadId()
	{
		return mMainThreadId;
	}
	
	/**
	 * Only the static reference is cleared. Code that still holds this object keeps using it, and
	 * the next createInstance builds a fresh one.
	 */
	public void destroy()
	{
		
		mInstance = null;
	}

	public Context getAppContext()
	{
		return mAppContext;
	}
	
	public ContentResolver getContentResovler()
	{
		if (null == mAppContext)
		{
			return null;
		}
		if (mContentResolver == null)
		{
			mContentResolver = mAppContext.getContentResolver();
		}
		return mContentResolver;
	}
	
	//----------------------------------------------------------------------------
	// Screen Params
	//----------------------------------------------------------------------------
	public void setScreenParams(Activity activity)
	{
		PxTools.createInstance(activity);
		
		// mScaledWidth buckets the screen width for changePixels: 480–639 becomes 480, 640–719
		// becomes 640, 720 stays 720, and 960–1080 becomes 960. Other widths, such as 750 or 1440,
		// pass through unchanged.
		mScreenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		mScaledWidth = mScreenWidth;
		if (640 <= mScreenWidth && mScreenWidth < 720)
		{
			mScaledWidth = 640;
		}
		if (mScreenWidth == 720)
		{
			mScaledWidth = 720;
		}
		if (960 <= mScreenWidth && mScreenWidth <= 1080)
		{
			mScaledWidth = 960;
		}
		if (480 <= mScreenWidth && mScreenWidth < 640)
		{
			mScaledWidth = 480;
		}
		
		// The image width is 720 for screens at least 720 wide, 480 for widths 480–719, and the
		// raw width below 480.
		mImageScaledWidth = mScreenWidth;
		if(mScreenWidth >= 720)
		{
			mImageScaledWidth = 720;
		}
		if( mScreenWidth < 720 && mScreenWidth >= 480)
		{
			mImageScaledWidth = 480;
		}
		
		// The starting 1 is always replaced: it becomes 2 for widths of 720 and more and 4 below
		// that.
		mImageScaledSize = 1;
		if( mScreenWidth >= 720)
		{
			mImageScaledSize = 2;
		}
		if( mScreenWidth < 720)
		{
			mImageScaledSize = 4;
		}
		
		// Splits the screen into two columns after 30 pixels of total margin, so a 1080-wide
		// screen gives (1080-30)/2 = 525.
		ImageConfig.PBL_COLUMN_VIEW_WIDTH = (mScreenWidth - 30) / 2;
		
		mScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		
		Rect outrect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outrect);
		// The top edge of the visible display frame is taken as the status bar height.
		mStatusBarHeight = outrect.top;
		if (0 == mStatusBarHeight)
		{
			// Fall back to the internal status_bar_height dimension resource
			try
			{
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				// The field holds the resource id, which is read by reflection and then converted
				// to pixels. Any failure leaves the height at 0.
				int x = Integer.parseInt(field.get(obj).toString());
				mStatusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			} 
		}
		// The usable height excludes the status bar, e.g. 1920 - 72 = 1848.
		mDisplayHeight = mScreenHeight - mStatusBarHeight;
	}
	public int getScreenWidth()
	{
		return mScreenWidth;
	}
	public int getScreenHeight()
	{
		return mScreenHeight;
	}
	public int getStatusBarHeight()
	{
		return mStatusBarHeight;
	}
	public int getDisplayHeight()
	{
		return mDisplayHeight;
	}
	
	/**
	 * These setters overwrite the values from setScreenParams without recomputing each other.
	 * After either one is called, mDisplayHeight no longer follows mStatusBarHeight.
	 */
	public void setDisplayHeight(int i)
	{
		mDisplayHeight = i;
	}
	public void setStatusBarHeight(int i)
	{
		mStatusBarHeight = i;
	}
	//----------------------------------------------------------------------------
	
	//----------------------------------------------------------------------------
	// 获取设备信息
	//----------------------------------------------------------------------------
	public String getMacAddress()
	{
		// A null result is not cached, so the lookup repeats on every call until it yields a
		// value.
		if (mMacAddress != null)
		{
			return mMacAddress;
		}

		WifiManager wifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		mMacAddress = wifiInfo.getMacAddress();
		return mMacAddress;
	}
	
	public String getIMEI() 
	{
		if (mIMEI != null)
		{
			return mIMEI;
		}

		TelephonyManager telephonyManager = (TelephonyManager)
		mAppContext.getSystemService(Context.TELEPHONY_SERVICE);		
		mIMEI = telephonyManager.getDeviceId();
		return mIMEI;
	}
	
	public String getUUID()
	{
		// Returns 32 uppercase hex digits with the hyphens removed. Each call gives a new value,
		// and nothing is cached.
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}
	
	public String getGUID()
	{
		if (mGuid != null)
		{
			return mGuid;
		}
		// The preference order is IMEI, then the Wi-Fi MAC address, then the GUID saved earlier in
		// ConfigManager, then a fresh random UUID. Whichever wins is cached here and written back
		// to ConfigManager.
		String savedGuid = ConfigManager.getInstance().getGuid();
		mGuid = getIMEI();
		if(mGuid != null)
		{
			mGuid.toUpperCase();
		}
		else 
		{
			mGuid = getMacAddress();
			if(mGuid!=null)
			{
				mGuid.toUpperCase();
			}
			else
			{
				mGuid = (savedGuid != null && savedGuid.length() > 0) ? savedGuid : getUUID();
			}
		}
		ConfigManager.getInstance().setGuid(mGuid);
		return mGuid;
	}
	
	public String getPhoneRELEASE()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	/**
	 * Returns the subscriber ID from TelephonyManager, not a phone number, and only when
	 * READ_PHONE_STATE is granted. Otherwise it returns the empty string.
	 */
	public String getPhoneNumber()
	{
		String result = "";
		PackageManager pm = mAppContext.getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.READ_PHONE_STATE",
				mAppContext.getPackageName()));
		if (permission)
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
			result = mTelephonyMgr.getSubscriberId();
		}
		return result;
	}
	//----------------------------------------------------------------------------
	public String getVersionCode()
	{
		// On failure the field stays null, so null is returned and the lookup is tried again on
		// the next call.
		if(mVersionCode != null)
		{
			return mVersionCode;
		}
		try
		{
			PackageManager packageManager = mAppContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mAppContext.getPackageName(), 0);
			mVersionCode = String.valueOf(packInfo.versionCode);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return mVersionCode;
	}
	
	public String getVersionName()
	{
		if(mVersionName != null)
		{
			return mVersionName;
		}
		try
		{
			PackageManager packageManager = mAppContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mAppContext.getPackageName(), 0);
			mVersionName = packInfo.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		return mVersionName;
	} 
	
	/**
	 * Returns true when the package cannot be found and false when it is installed, so a true
	 * result means the package is absent.
	 */
	public boolean isApplicationInstalled(String uri)
	{
		boolean mResult = true;
		PackageInfo packageInfo;
		try 
		{
			packageInfo = mAppContext.getPackageManager().getPackageInfo(uri,0);
		}
		catch (Exception e)
		{
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null)
		{
			mResult = true;
		}
		else
		{
			mResult = false;
		}
		return mResult;
	}
	
	public String getDisplayMetrics() 
	{
		// Only a valid size such as "1080*1920" is cached. "unknown" is returned without caching,
		// so a later call tries again.
		if(mDisplayMetrics != null)
		{
			return mDisplayMetrics;
		}
		DisplayMetrics dm = mAppContext.getResources().getDisplayMetrics();
		if (null == dm)
		{
			return "unknown";
		}
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		if ((w > 0) && (h > 0))
		{
			mDisplayMetrics = w + "*" + h;
			return mDisplayMetrics;
		}
		else
		{
			return "unknown";
		}
	}
	
    public String getAndroidSystemVersion()
    {
        return android.os.Build.VERSION.RELEASE.toString();
    }
    
    public String getPhoneModel()
    {
    	// Strips spaces from the model name, so a model such as "ABC 12" becomes "ABC12".
    	return android.os.Build.MODEL.toString().replaceAll(" ", "");
    }
	//----------------------------------------------------------------------------
	// 转换尺寸
	//----------------------------------------------------------------------------
	public int changePixels(float pixels)
	{
		// Multiplies by 1.5 and by mScaledWidth/960, rounding half up. With mScaledWidth 960, 10
		// becomes 15; with 640, 10 becomes 10. Before setScreenParams the width is 0, so every
		// result is 0.
		int res = (int) (pixels * 1.5 * mScaledWidth / 960f + 0.5f);
		return res;
	}
	
	public int changePixelsNew(float pixels)
	{
		int res = (int) (pixels * 1.5 * mScaledWidth / 960f + 0.5f);
		return res;
	}
	
	public int changeFontPixels(float pixels)
	{
		int res = (int) (pixels * 1.5 * mScaledWidth / 960f + 0.5f);
		return res;
	}
	
	public int changeImagePixels(float pixels)
	{
		// Scales against 720, rounding half up. With mImageScaledWidth 480, 90 becomes 60; with
		// 720, values pass through unchanged.
		int res = (int)(mImageScaledWidth * pixels / 720f + 0.5);
		return res;
	}
	//----------------------------------------------------------------------------
	
	public int getImageScaleSize()
	{
		return mImageScaledSize;
	}
	//----------------------------------------------------------------------------

}
