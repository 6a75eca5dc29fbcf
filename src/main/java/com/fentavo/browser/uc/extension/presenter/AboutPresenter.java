/*
 * Opens the about screen as the extension's entry point and handles its buttons. onInvoke saves
 * the browser handle and starts AboutActivity with this presenter as a serializable Intent extra.
 * Once a view is attached through setAboutActivity, init shows the enabled flag from AppConfig and
 * setExtensionState toggles it. tryinExtension opens the configured trial URL.
 */
package com.fentavo.browser.uc.extension.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.fentavo.browser.uc.extension.common.AppConfig;
import com.fentavo.browser.uc.extension.view.AboutActivity;
import com.fentavo.browser.uc.extension.view.IAboutActivity;
import com.uc.addon.sdk.remote.AbstractExtension;
import com.uc.addon.sdk.remote.Browser;
import com.uc.addon.sdk.remote.protocol.TabProperties;
import com.uc.addon.sdk.remote.protocol.TabUpdateProperties;
import com.uc.addon.sdk.remote.protocol.ToastBuilder;

import java.io.Serializable;

public class AboutPresenter extends AbstractExtension implements IAboutPresenter, Serializable{
	private static final long serialVersionUID = 1581383915241216865L;
	private final String TAG = "AboutPresenter";
	/**
	 * Being static, it is not written when the presenter is serialized. All instances share the
	 * handle from the last onInvoke, and it is null before that.
	 */
	private static Browser browser = null;
	private IAboutActivity aboutActivity = null;
	private final String toast_tryin = "试试淘淘搜比价功能";
	private final String toast_disabled = "淘淘搜比价功能已禁用";
	private final String toast_enabled = "淘淘搜比价功能已开启";
	
	public AboutPresenter(){
		super();
	}
	
	@Override
	public void onInvoke() {
		browser = this.getBrowser();
		
		// 显示关于窗口
		showDialog();
	}

	public void showToast(String msg) {
		// Before onInvoke has stored a browser handle, the toast is dropped silently.
		if (browser != null) {
			ToastBuilder toastBuilder = ToastBuilder.makeText(msg, Toast.LENGTH_SHORT);
			browser.util.showToast(toastBuilder);
		}
	}
	
	private void showDialog(){
		Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intent.putExtra("aboutPresenter", this);
		
		try {
			browser.util.startActivity(intent); 
		} catch (ActivityNotFoundException e) {
			// An ActivityNotFoundException is only logged, so the about screen stays closed.
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * 处理关于窗口中"试用"按钮的事件
	 */
	@Override
	public void tryinExtension() {
		if (browser != null) {
			int tabId = browser.tabs.create(AppConfig.getConfigInfo().getTryinUrl(), true);
			
			// When create returns -2, the same URL is loaded into the current tab instead, using
			// tab id 0 if getCurrentTab returns null. The toast shows in either case.
			if (tabId == -2 && browser != null) {
				TabProperties properties = browser.tabs.getCurrentTab();
				int tab_id = 0;
				
				if (properties != null) {
					tab_id = properties.id;
				}
				
				TabUpdateProperties updateProperties = new TabUpdateProperties();
				
				updateProperties.url = AppConfig.getConfigInfo().getTryinUrl();
				updateProperties.isActive = true;
				
				browser.tabs.update(tab_id, updateProperties);
			}
			
			showToast(toast_tryin);
		}
	}

	/**
	 * Does nothing until a view is attached. For example, a stored true gives the view false,
	 * stores false and shows the disabled toast.
	 */
	@Override
	public void setExtensionState() {		
		// The view receives the new state, the stored flag becomes the inverse of the state read
		// before the toggle, and the toast names the new state.
		if (aboutActivity != null) {
			boolean state = AppConfig.getConfigInfo().isExtension_is_enabled();
			
			aboutActivity.setExtensionState(!state);
			
			AppConfig.getConfigInfo().setExtension_is_enabled(!state);
			
			if (state) {
				showToast(toast_disabled);
			} else {
				showToast(toast_enabled);
			}
		}
	}

	@Override
	public void setAboutActivity(IAboutActivity activity) {
		// A null argument is ignored and leaves any earlier view in place.
		if (activity != null) {
			aboutActivity = activity;
		}
	}

	@Override
	public void init() {
		// Shows the stored flag without changing it, and does nothing before a view is attached.
		if (aboutActivity != null) {
			boolean state = AppConfig.getConfigInfo().isExtension_is_enabled();
			
			aboutActivity.setExtensionState(state);
		}
	}
	
}
