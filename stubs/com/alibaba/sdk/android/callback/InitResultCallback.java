/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): the answer to
 * AlibabaSDK.asyncInit.
 */
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {

	public void onSuccess();

	public void onFailure(int code, String msg);
}
