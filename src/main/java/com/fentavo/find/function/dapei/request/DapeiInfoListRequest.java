/*
 * Fetches a page of outfit entries over GET and parses the reply's "imgGroups" value into a
 * LinkedList of DapeiInfo held in the public imgGroups field. Each setter updates its field and
 * the request parameter of the same name together.
 */
package com.fentavo.find.function.dapei.request;

import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class DapeiInfoListRequest extends NetworkRequest {

	/**
	 * 图片尺寸
	 */
	private int type = 7;
	/**
	 * 用户ID
	 */
	private long userId = 0;
	/**
	 * 获取多少条数据
	 */
	private int pageLimit = 20;
	/**
	 * 搭配类型
	 */
	private int dapeiType = 1;
	/**
	 * 页面跳转方向
	 */
	private int direction = 1;
	/**
	 * 请求时间戳
	 */
	private long requestTime = 0;

	/**
	 * Stays null until a reply is parsed, and each successful parse replaces the whole list
	 * instead of appending to it.
	 */
	public LinkedList<DapeiInfo> imgGroups = null;
	
	/**
	 * Only the URL, method and listener are set here. Defaults such as pageLimit 20 and direction
	 * 1 live in the fields and are not passed to updateParams until their setters run.
	 */
	public DapeiInfoListRequest(NetworkListener listener){
		
		setUrl("http://service1.example/dapei.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty reply returns early and leaves imgGroups as it was, and a parse
		// exception is printed and likewise leaves it untouched.
		if(response == null || response.equals("")){
			return;
		}
		
		try {
			JSONObject rootJson = new JSONObject(response);
			String dataString = JsonOperations.getString(rootJson, "imgGroups");
			imgGroups = DapeiInfo.createListFromJsonString(dataString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;

		updateParams("direction", "" + direction);
	}

	public int getPageLimit() {
		return pageLimit;
	}

	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;

		updateParams("pageLimit", "" + pageLimit);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;

		updateParams("userId", "" + userId);
	}

	public int getType() {
		return type;
	}

	public void setType(int imageSize) {
		this.type = imageSize;
		
		updateParams("type", "" + imageSize);
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
		updateParams("requestTime", "" + requestTime);
	}

	public int getDapeiType() {
		return dapeiType;
	}

	public void setDapeiType(int dapeiType) {
		this.dapeiType = dapeiType;
		updateParams("dapeiType", "" + dapeiType);
	}
}
