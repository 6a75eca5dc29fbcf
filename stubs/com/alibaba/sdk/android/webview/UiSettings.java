/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): settings of the trade
 * web view, as the global item service takes them.
 */
package com.alibaba.sdk.android.webview;

public class UiSettings {
}
