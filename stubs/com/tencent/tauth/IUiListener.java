/*
 * Stand-in for the Tencent QQ open SDK (the real one can't be had): the result listener of
 * login and share calls.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
