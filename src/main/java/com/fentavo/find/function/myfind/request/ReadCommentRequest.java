/*
 * Sends a GET request that marks a user's comments as read, with type=7 fixed and userId added by
 * setUserId.
 */
package com.fentavo.find.function.myfind.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class ReadCommentRequest extends NetworkRequest {

	/**
	 * 我的界面已读取评论,url 请求数据 参数 - type=7 - userId
	 */
	private String ret;
	private String userId;

	public ReadCommentRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.shopfind.example/cms/readComment.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
		updateParams("type", "7");
	}

	@Override
	public void parseResponse(String arg0) {
		// Stores the reply text as is, without parsing, so ret can be null, empty, or whatever
		// text the server returns.
		ret = arg0;
	}

	public String getRet() {
		return ret;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		updateParams("userId", this.userId);
	}
}
