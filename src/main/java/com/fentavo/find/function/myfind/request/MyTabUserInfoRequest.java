/*
 * Fetches a user's profile summary: name, avatar, and counts of jobs, likes, messages, fans,
 * follows and collections. The constructor sets type=7 and requestType=1. setOtherUserId adds
 * otherUserId and switches requestType to 2, and setUserId adds userId. parseResponse fills the
 * fields from the reply, and copy lets another instance take over those values.
 */
package com.fentavo.find.function.myfind.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的个人信息
 * 
 */

public class MyTabUserInfoRequest extends NetworkRequest {

	private String userId;// 用户id
	private int jobCount = 0;
	private int loves = 0;// 赞
	private int mess = 0;
	private int messUnread = 0;
	private String headImg;// 用户头像
	private String name;// 用户姓名
	private String otherUserId;// 其他用户id

	private int jobReadNo = 0;

	private int fansCount = 0; // 粉丝数
	private int focusCount = 0; // 关注数
	private int collectCount = 0; // 收藏数

	private int focusStatus = 0;
	private int unReadFanCount = 0;

	/**
	 * Copies userId and every parsed value from info, but not otherUserId. It calls no
	 * updateParams, so the copied userId is not added to this request's parameters.
	 */
	public void copy(MyTabUserInfoRequest info) {
		this.userId = info.userId;
		this.jobCount = info.jobCount;
		this.loves = info.loves;
		this.mess = info.mess;
		this.messUnread = info.messUnread;
		this.headImg = info.headImg;
		this.name = info.name;
		this.jobReadNo = info.jobReadNo;
		this.focusCount = info.focusCount;
		this.collectCount = info.collectCount;
		this.focusStatus = info.focusStatus;
		this.fansCount = info.fansCount;
		this.unReadFanCount = info.unReadFanCount;
	}

	public MyTabUserInfoRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.shopfind.example/25/userInfo.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
		// requestType starts at 1; a later setOtherUserId overwrites it with 2, so the order of
		// setter calls decides which value is sent.
		super.updateParams("type", "7");
		super.updateParams("requestType", "1");
	}

	@Override
	public void parseResponse(String jsonString) {
		// Null or empty text leaves every field unchanged; invalid JSON is printed and also
		// changes nothing.
		if (jsonString != null && !jsonString.equals("")) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				jobCount = JsonOperations.getInt(obj, "jobCount");
				loves = JsonOperations.getInt(obj, "loves");
				mess = JsonOperations.getInt(obj, "mess");
				messUnread = JsonOperations.getInt(obj, "messUnread");
				headImg = JsonOperations.getString(obj, "headImg");
				// A non-empty image path gets a size suffix, so a path p becomes p_210x210.jpg. A
				// null or empty path stays as returned.
				if (headImg != null && !headImg.equals("")) {
					headImg += "_210x210.jpg";
				}
				name = JsonOperations.getString(obj, "name");
				jobReadNo = JsonOperations.getInt(obj, "jobReadNo");

				fansCount = JsonOperations.getInt(obj, "fansCount");
				focusCount = JsonOperations.getInt(obj, "focusCount");
				collectCount = JsonOperations.getInt(obj, "collectCount");

				focusStatus = JsonOperations.getInt(obj, "focusStatus");
				unReadFanCount = JsonOperations.getInt(obj, "unReadFanCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getJobCount() {
		return jobCount;
	}

	/**
	 * Count setters such as this one change only the local value and add no request parameter.
	 */
	public void setJobCount(int jobCount) {
		this.jobCount = jobCount;
	}

	public int getLoves() {
		return loves;
	}

	public void setLoveCount(int loves) {
		this.loves = loves;
	}

	public int getMess() {
		return mess;
	}

	public void setMessCount(int mess) {
		this.mess = mess;
	}

	public int getMessUnread() {
		return messUnread;
	}

	public void setMessUnread(int messUnread) {
		this.messUnread = messUnread;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getName() {
		return name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.updateParams("userId", userId);
	}

	/**
	 * Replaces any earlier otherUserId and always resets requestType to 2; nothing in this class
	 * sets it back to 1.
	 */
	public void setOtherUserId(String id) {
		this.otherUserId = id;
		super.updateParams("otherUserId", otherUserId);
		super.updateParams("requestType", "2");
	}

	public String getUserId() {
		return userId;
	}

	public int getJobReadNo() {
		return jobReadNo;
	}

	public void setJobReadNo(int jobReadNo) {
		this.jobReadNo = jobReadNo;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getFocusStatus() {
		return focusStatus;
	}

	public int getUnReadFanCount() {
		return unReadFanCount;
	}

}
