/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): receives the share answer.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	public interface Response {
		void onResponse(BaseResponse response);
	}
}
