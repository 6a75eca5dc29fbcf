/*
 * Routes app analytics events either to the MobclickAgent analytics SDK or, with app and device
 * fields added, to the local queue that StatisticsInternalOperations uploads in batches. A single
 * shared instance owns that queue. destroy stops the queue's background thread and clears the
 * instance, so the next getInstance builds a fresh one. systemDcLog assembles a login record from
 * the config, system and network helpers and sends it down the local path.
 */
package com.fentavo.find.support.statistics;

import android.content.Context;

import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class StatisticsManager {

	private static StatisticsManager mInstance = null;

	private Context mContext = null;

	private StatisticsInternalOperations mDBManager = null;

	
	// appref codes and the readable labels sent to Umeng in their place
	private String [] apprefNumber ={"1","2","3","4","5","6","7","8"};
	private String [] apprefText = {"爱逛频道","类目list","搜索list","搭配detail","找物detail","收藏","商品详情页-猜你喜欢","商品详情页-左右翻页"};
	
	
	public static StatisticsManager createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new StatisticsManager(context);
		}
		return mInstance;
	}

	/**
	 * Falls back to the application context from SystemTools when createInstance has not run
	 * first.
	 */
	public static StatisticsManager getInstance() {
		if (mInstance == null) {
			mInstance = new StatisticsManager(SystemTools.getInstance()
					.getAppContext());
		}
		return mInstance;
	}

	private StatisticsManager(Context context) {
		this.mContext = context;
		mDBManager = new StatisticsInternalOperations(context);
	}

	public void destroy() {
		if (mDBManager != null) {
			mDBManager.destroy();
		}
		mInstance = null;
	}

	public void addStatistics(String systemId,
			HashMap<String, String> params, boolean isDcLog) {
		// isDcLog picks the local upload path; otherwise the event goes only to MobclickAgent.
		if (isDcLog) {
			this.dclog(systemId, params, false);
		} else {
			umengLog(systemId, params);
		}
	}

	/**
	 * Turns the map into one flat JSON object string, the format the upload path parses back. A
	 * null map gives an empty string, and an entry whose put fails is skipped.
	 */
	private String changeToJson(HashMap<String, String> params) {
		String json = "";
		if (null == params) {
			return json;
		}

		JSONObject jobj = new JSONObject();
		Set<Map.Entry<String, String>> set = params.entrySet();
		Iterator<Map.Entry<String, String>> iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			try {
				jobj.put(entry.getKey(), entry.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		json = jobj.toString();
		return json;
	}

	private void umengLog(String systemId, HashMap<String, String> params) {
		if (params != null) {
			
			HashMap<String, String> sendParams = new HashMap<String, String>();
			
			Set<Map.Entry<String, String>> set = params.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				
				Map.Entry<String, String> entry = iterator.next();
				
				sendParams.put(entry.getKey(), entry.getValue());
				
				// An appref value equal to an entry of apprefNumber is replaced, in the copy sent
				// out, by the label at the same index; for example 3 becomes apprefText[2]. Other
				// values pass through unchanged, and the log line below still shows the original
				// params.
				if("appref".equals(entry.getKey())){
					for( int i = 0;i<apprefNumber.length;i++){
						if(entry.getValue() != null&& !"".equals(entry.getValue())){
							if(apprefNumber[i].equals(entry.getValue())){
								sendParams.put(entry.getKey(),apprefText[i]);
							}
						}
					}
				}
			}	
			FindLog.print("statisticsUM", "addStatistics : systemId=" + systemId + " params=" + params.toString());
			MobclickAgent.onEvent(mContext, systemId, sendParams);	
		} else {
			FindLog.print("statisticsUM", "addStatistics : systemId=" + systemId);
			MobclickAgent.onEvent(mContext, systemId);

		}
	}

	private void dclog(String systemId, HashMap<String, String> params,
			boolean systemLog) {
		if (params != null) {
			// Adds fields to the caller's own map, so that map must be writable and afterwards
			// holds systemName, appversion and device; a null map records nothing.
			params.put("systemName", systemId);
			params.put("appversion", SystemTools
					.getInstance().getVersionName());
			// System records such as the login log omit the device field.
			if (!systemLog) {
				params.put("device", "1");
			}

			mDBManager.addStatistic(changeToJson(params));
		}
	}

	public void systemDcLog() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("time", CommonTools.stringDate());
		map.put("userid",
				ConfigManager.getInstance()
						.getCurrentUserIdString());
		map.put("guid", SystemTools.getInstance()
				.getGUID());

		if (ConfigManager.getInstance()
				.isUserLoginNow()
				&& "6"
						.equals(ConfigManager
								.getInstance().getLoginChannels())) {
			map.put("way", "0");
		} else {
			map.put("way", ConfigManager.getInstance()
					.getLoginChannels());
		}

		map.put("os", "Android"
				+ SystemTools.getInstance()
						.getPhoneRELEASE());
		map.put("model", SystemTools.getInstance()
				.getPhoneModel());
		map.put("imei", SystemTools.getInstance()
				.getGUID());
		map.put("macaddress",
				SystemTools.getInstance().getMacAddress());
		map.put("subnetwork", NetworkManager.getInstance()
				.getNetworkName());
		map.put("regional", "");

		dclog("yd_login_click_log", map, true);
	}
}
