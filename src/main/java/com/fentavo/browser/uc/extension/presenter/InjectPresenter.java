/*
 * Injects a script into a page after it finishes loading. For event type 2101 it builds the script
 * from the Android version, guid, model, network and screen values held in AppConfig. It then
 * loads the script into the event's tab, passing a new UCPagePrestener as the receiver; that
 * class's onInvoke answers sharePrice calls. Injection happens only while the extension is enabled
 * or the URL contains the trial tag, and each injection is counted as an analytics event.
 */
package com.fentavo.browser.uc.extension.presenter;

import com.fentavo.browser.uc.extension.common.AppConfig;
import com.fentavo.browser.uc.extension.common.InjectJavascript;
import com.fentavo.browser.uc.extension.util.AppConstants;
import com.uc.addon.sdk.remote.AbstractEventReceiver;
import com.uc.addon.sdk.remote.Browser;
import com.uc.addon.sdk.remote.EventBase;
import com.uc.addon.sdk.remote.EventPageFinished;
import com.uc.addon.sdk.remote.protocol.JSParam;
import com.uc.addon.sdk.remote.protocol.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 负责向页面注入js代码的类
 * 
 * @file InjectPresenter.java
 * 
 */
public class InjectPresenter extends AbstractEventReceiver {

	/* (non-Javadoc)
	 * @see com.uc.addon.sdk.remote.AbstractEventReceiver#onEvent(int, com.uc.addon.sdk.remote.EventBase)
	 */
	@Override
	public void onEvent(int type, EventBase event) {
		switch (type) {
		case 2101:
			// 监听页面打开事件
			if (event != null) {
				EventPageFinished eventD = (EventPageFinished) event;
				
				int id = eventD.id;
				String url = eventD.url;
				
				Browser browser = this.getBrowser();
				
				if (browser != null && !StringUtil.isEmpty(url)) {
					InjectJavascript jsCommon = new InjectJavascript();
					
					// 设置JS代码的片段
					jsCommon.setAndroidVersion(AppConfig.getConfigInfo().getAndroidRelease());
					jsCommon.setGuid(AppConfig.getConfigInfo().getPhoneGuid());
					jsCommon.setModel(AppConfig.getConfigInfo().getPhoneModel());
					jsCommon.setNetwork(AppConfig.getConfigInfo().getNetworkState());
					jsCommon.setScreen(AppConfig.getConfigInfo().getScreenResolution());
					
					String javascript = jsCommon.getJavascript();
					
					// An empty script ends handling for this page with nothing injected.
					if (!StringUtil.isEmpty(javascript)) {
						UCPagePrestener invokeReceiver = new UCPagePrestener();
						JSParam jsParam = new JSParam();
						
						jsParam.javascript = javascript;
						
						// The tag bypasses the enabled flag, so a page whose URL contains it gets
						// the script even while the extension is disabled.
						boolean isFromTryin = url.contains(AppConfig.getConfigInfo().getTryinTag());
						
						if (AppConfig.getConfigInfo().isExtension_is_enabled() || isFromTryin) {
							// A fresh receiver is created for each injection, but its share
							// throttle is static, so all tabs still share one window.
							browser.tabs.loadJavascript(id, jsParam, invokeReceiver);
							
							// 统计一次JS代码注入完成
							MobclickAgent.onEvent(this.getApplicationContext(), AppConstants.js_inject_complete_id);
						}
					}
				}
			}
			
			break;

		default:
			break;
		}
	}

}
