/*
 * Holds the parameters of a GET call that links a Weibo account to the app user: bind type, access
 * token, Weibo uid and app user id (ttsId). Each setter stores the field and writes the matching
 * request parameter. Defaults in the fields are never sent unless their setter runs, because the
 * constructor sets no parameters. parseResponse passes the whole reply body to
 * BindWeiBoInfo.createFromJsonString and keeps the result for getBindWeiBoInfo.
 */
package com.fentavo.find.function.personal.findfriends.request;

import com.fentavo.find.function.personal.findfriends.info.BindWeiBoInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

/**
 * 绑定新浪微博请求
 * 
 */

public class BindWeiBoRequest extends NetworkRequest {
	// 绑定类型
	private int type = 0;
	// 用户授权码
	private String accessToken = null;
	// 新浪微博用户id
	private String uid = null;
	// 淘淘搜用户id
	private long ttsId = 0;
	
	/**
	 * Null until a non-empty reply parses; it stays null if parsing throws.
	 */
	private BindWeiBoInfo bindWeiBoInfo = null;

	public BindWeiBoRequest(NetworkListener networkListener) {
		setUrl("https://appuc.findapp.example/app_bind_weibo");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
	}
	
	
	@Override
	public void parseResponse(String response) {
		if(response != null && !response.equals("")){
			try {
				// Any exception is caught here, not only JSON errors, so a failed parse shows up
				// only as a null result.
				bindWeiBoInfo = BindWeiBoInfo.createFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		// Numbers go out as decimal text; type 7 becomes "7".
		updateParams("type", "" + type);
		this.type = type;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		updateParams("uid", "" + uid);
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		// The token is passed as it is, without the "" + conversion the other setters use.
		updateParams("accessToken", accessToken);
		this.accessToken = accessToken;
	}
	
	public long getTtsId() {
		return ttsId;
	}

	public void setTtsId(long ttsId) {
		updateParams("ttsId", "" + ttsId);
		this.ttsId = ttsId;
	}

	public BindWeiBoInfo getBindWeiBoInfo() {
		return bindWeiBoInfo;
	}

	public void setBindWeiBoInfo(BindWeiBoInfo bindWeiBoInfo) {
		this.bindWeiBoInfo = bindWeiBoInfo;
	}
}
