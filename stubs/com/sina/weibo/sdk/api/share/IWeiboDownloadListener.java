/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): told when the user declines to
 * download the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

	void onCancel();
}
