/*
 * Passes activity resume and pause to the Umeng analytics agent, using the Context given on first
 * creation. Click events go to the app's own StatisticsManager rather than to Umeng.
 */
package com.fentavo.find.support.third;

import android.content.Context;

import com.fentavo.find.support.statistics.StatisticsManager;
import com.umeng.analytics.MobclickAgent;

public class UmengStatistics {
	private static UmengStatistics instance = null;
	
	public static synchronized UmengStatistics getInstance(Context _context) {
		if (instance == null) {
			instance = new UmengStatistics(_context);
		}
		
		return instance;
	}
	
	private Context context;
	private UmengStatistics(Context _context) {
		context = _context;
	}
	
	public void onUmengResume() {
		//友盟统计
		MobclickAgent.onResume(context);
	}
	
	public void onUmengPause() {
		//友盟统计
		MobclickAgent.onPause(context);
	}
	
	public void onUmengEvent(String click_id) {
		StatisticsManager.getInstance().addStatistics(click_id, null, false);
	}
}
