/*
 * Fetches outfit entries selected by tag ids and outfit ids over GET, parsing the reply's
 * "imgGroups" value into a LinkedList of DapeiInfo in imgGroups. Setters keep each field and its
 * request parameter in step, and field defaults are not sent unless a setter runs.
 */
package com.fentavo.find.function.dapei.request;

import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class DapeiTagListRequest extends NetworkRequest {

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
	 * 标签IDS
	 */
	private String tagIds = null;
	/**
	 * 搭配IDS
	 */
	private String dapeiIds = null;
	/**
	 * 页面跳转方向
	 */
	private int direction = 1;
	/**
	 * 请求时间戳
	 */
	private long requestTime = 0;

	/**
	 * Null until a reply parses, and each successful parse replaces the list wholesale.
	 */
	public LinkedList<DapeiInfo> imgGroups = null;
	
	public DapeiTagListRequest(NetworkListener listener){
		
		setUrl("http://service1.example/cms/dapeiTag.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty reply returns without touching imgGroups, and a parse exception is
		// printed while the previous list stays.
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

	public String getTagIds() {
		return tagIds;
	}

	/**
	 * Unlike the numeric setters, the string goes to updateParams as is. A null therefore arrives
	 * as null, not as the text "null" that "" + null would give.
	 */
	public void setTagIds(String tagId) {
		this.tagIds = tagId;
		updateParams("tagIds", tagId);
	}

	public String getDapeiIds() {
		return dapeiIds;
	}

	/**
	 * Passed to updateParams unchanged, just as in setTagIds.
	 */
	public void setDapeiIds(String dapeiIds) {
		this.dapeiIds = dapeiIds;
		updateParams("dapeiIds", dapeiIds);
	}
}
