/*
 * Wraps the library's stream fetch for image URIs so each attempt is timed and reported to
 * StatisticsManager, along with the current network state from NetworkManager. A failed fetch is
 * caught and reported under one event key with the exception message, and it returns null instead
 * of throwing. A successful fetch is reported under a second event key. The duration is reduced to
 * a coarse text bucket before it is sent.
 */
package com.fentavo.find.support.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.io.InputStream;
import java.util.HashMap;

public class TTSImageDownloader extends BaseImageDownloader {

	public TTSImageDownloader(Context context) {
		super(context);
	}
	
	public TTSImageDownloader(Context context, int connectTimeout, final int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
	
	@Override
	public InputStream getStream(String imageUri, Object extra) {
		InputStream stream = null;
		// The start time is taken before the super call, so both the failure path and the success
		// path measure only the time spent inside the superclass fetch.
		long start = System.currentTimeMillis();
		boolean hasException = false;
		try {
			stream = super.getStream(imageUri, extra);
			
		} catch (Exception e) {
			hasException = true;
			
			long time = System.currentTimeMillis() - start;
			String times = "";
			times = "" + time;
			
			String contentStr = "url=" + imageUri 
					+ " netState=" + NetworkManager.getInstance().networkIsAvailable 
					+ " type=" + NetworkManager.getInstance().getNetworkTypeName()
					+ " subType=" + NetworkManager.getInstance().getNetworkSubTypeName()
					+ " imageException=" + e.getMessage() + " time=" + times;
			
			
			// Failure buckets use five ranges with bounds at 1000, 3000, 5000 and 10000 ms. For
			// example, 4200 ms falls in the 3000–5000 bucket.
			long duration = time;
			
			String time_hint = "";
			if (duration < 1000) {
				time_hint = "小于1秒";
			}
			else if(duration >= 1000 && duration < 3000) {
				time_hint = "1秒到3秒";
			}
			else if(duration >= 3000 && duration < 5000) {
				time_hint = "3秒到5秒";
			}
			else if(duration >= 5000 && duration < 10000) {
				time_hint = "5秒到10秒";
			}
			else if(duration >= 10000) {
				time_hint = "大于10秒";
			}
			
			// Every value is a string, so the availability boolean is concatenated onto an empty
			// string. The exception message can be null for exceptions that carry none.
			HashMap<String, String> videoData = new HashMap<String, String>();
			videoData.put("request", imageUri);
			videoData.put("exception", e.getMessage());
			videoData.put("available", "" + NetworkManager.getInstance().networkAvailable());
			videoData.put("type", NetworkManager.getInstance().getNetworkTypeName());
			videoData.put("subType", NetworkManager.getInstance().getNetworkSubTypeName());
			videoData.put("time", time_hint);
			StatisticsManager.getInstance().addStatistics("V2_7_image_request_exception2", videoData, false);
			e.printStackTrace();
		}
		
		// The library receives a null stream rather than an exception when the fetch failed.
		if (hasException) {
			stream = null;
		}
		else {
			// successful request: report how long it took
			long duration = System.currentTimeMillis() - start;
			
			// Success buckets merge 3000–10000 ms into one range, so they are coarser than the
			// failure buckets. The same 4200 ms lands in the 3000–10000 bucket here.
			String time_hint = "";
			if (duration < 1000) {
				time_hint = "小于1秒";
			}
			else if(duration >= 1000 && duration < 3000) {
				time_hint = "1秒到3秒";
			}
			else if(duration >= 3000 && duration < 10000) {
				time_hint = "3秒到10秒";
			}
			else if(duration >= 10000) {
				time_hint = "大于10秒";
			}
			
			HashMap<String, String> videoData = new HashMap<String, String>();
			videoData.put("request", imageUri);
			videoData.put("available", "" + NetworkManager.getInstance().networkAvailable());
			videoData.put("type", NetworkManager.getInstance().getNetworkTypeName());
			videoData.put("subType", NetworkManager.getInstance().getNetworkSubTypeName());
			videoData.put("time", time_hint);
			StatisticsManager.getInstance().addStatistics("V2_7_image_request_exception3", videoData, false);
			
		}
		return stream;
	}
}
