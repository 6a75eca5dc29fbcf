/*
 * Presenter operations for the about screen: attaching the view, showing and toggling the enabled
 * state, and opening the trial page.
 */
package com.fentavo.browser.uc.extension.presenter;

import com.fentavo.browser.uc.extension.view.IAboutActivity;

public interface IAboutPresenter {
	/** 启用/禁用淘淘搜比价UC浏览器插件 */
	public void setExtensionState();
	/** 试试淘淘搜比价功能 */
	public void tryinExtension();
	/** 设置关于窗体到关于presenter */
	public void setAboutActivity(IAboutActivity aboutActivity);
	/** 初始化关于窗体界面 */
	public void init();
}
