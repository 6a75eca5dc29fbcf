/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): settings of the item
 * page's web view.
 */
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {

	public String title;
}
