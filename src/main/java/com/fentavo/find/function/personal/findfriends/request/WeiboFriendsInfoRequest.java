/*
 * Fetches a user's Weibo friend list with a GET request carrying bind type, token, Weibo id (suid)
 * and app user id (uid). Each setter stores the field and writes the request parameter. The zero
 * and null defaults in the fields are not sent unless their setter runs. parseResponse turns a
 * non-empty body into a WeiboFriendsInfoList. An empty body or any exception leaves weiboInfoList
 * unchanged, and it starts out null.
 */
package com.fentavo.find.function.personal.findfriends.request;

import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfoList;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

/**
 * 获取新浪微博好友列表接口
 * 
 */

public class WeiboFriendsInfoRequest extends NetworkRequest {
	private int type = 0;
	private String token = null;
	//新浪微博id
	private long suid = 0;
	//用户id
	private long uid = 0;
	
	/**
	 * Package-private field, filled only by parseResponse or setWeiboInfoList.
	 */
	WeiboFriendsInfoList weiboInfoList = null;

	public WeiboFriendsInfoRequest(NetworkListener networkListener) {
		setUrl("https://service1.findapp.example/user/attentionList.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
	}
	
	
	@Override
	public void parseResponse(String response) {
		if(response != null && !response.equals("")){
			try {
				// All exceptions are swallowed after printing, so a bad body gives no list rather
				// than an error.
				weiboInfoList = WeiboFriendsInfoList.createFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		updateParams("type", "" + type);
		this.type = type;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		updateParams("token", "" + token);
		this.token = token;
	}

	public long getSuid() {
		return suid;
	}

	public void setSuid(long suid) {
		// A long id such as 1234567890 goes out as the text "1234567890".
		updateParams("suid", "" + suid);
		this.suid = suid;
	}
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		updateParams("uid", "" + uid);
		this.uid = uid;
	}

	public WeiboFriendsInfoList getWeiboInfoList() {
		return weiboInfoList;
	}

	public void setWeiboInfoList(WeiboFriendsInfoList weiboInfoList) {
		this.weiboInfoList = weiboInfoList;
	}
}
