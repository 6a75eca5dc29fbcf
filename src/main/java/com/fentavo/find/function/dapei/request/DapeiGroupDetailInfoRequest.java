/*
 * Requests one outfit group's image detail over GET and parses the reply's "groupImgs" value into
 * a DapeiGroupDetailInfo kept in the public info field. Each setter writes both its field and the
 * matching request parameter, and the field initializers alone add no parameters.
 */
package com.fentavo.find.function.dapei.request;

import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class DapeiGroupDetailInfoRequest extends NetworkRequest {

	/**
	 * 图片尺寸
	 */
	private int type = 7;
	/**
	 * 用户ID
	 */
	private long userId = 0;
	/**
	 * 搭配组ID
	 */
	private long groupId = 0;
	/**
	 * 获取多少条数据
	 */
	private int pageLimit = 0;
	/**
	 * 页面跳转方向
	 */
	private int direction = 0;
	/**
	 * 请求时间戳
	 */
	private long requestTime = 0;
	
	private int requestType = 0;

	public DapeiGroupDetailInfo info = null;
	
	public DapeiGroupDetailInfoRequest(NetworkListener listener){
		
		setUrl("http://service1.example/cms/25/imgDetail.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty reply returns before parsing, so info keeps its earlier value, which is
		// null until a parse succeeds.
		if(response == null || response.equals("")){
			return;
		}
		
		try {
			JSONObject rootJson = new JSONObject(response);
			String dataString = JsonOperations.getString(rootJson, "groupImgs");
			info = DapeiGroupDetailInfo.createFromJsonString(dataString);
		} catch (Exception e) {
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int imageSize) {
		this.type = imageSize;

		updateParams("type", "" + imageSize);
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * The "" + userId concatenation turns the long into its decimal text before it is stored as a
	 * parameter, so 42 becomes "42".
	 */
	public void setUserId(long userId) {
		this.userId = userId;
		
		updateParams("userId", "" + userId);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
		
		updateParams("groupId", "" + groupId);
	}

	public int getPageLimit() {
		return pageLimit;
	}

	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
		
		updateParams("pageLimit", "" + pageLimit);
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
		
		updateParams("direction", "" + direction);
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
		
		updateParams("requestTime", "" + requestTime);
	}

	@Override	
	public int getRequestType() {
		return requestType;
	}

	/**
	 * The constructor's setRequestType(NetworkConfig.HTTP_GET) dispatches to this override, which
	 * does not call the base setter. The value is kept in this class's field and sent as the
	 * "requestType" parameter.
	 */
	@Override
	public void setRequestType(int requestType) {
		this.requestType = requestType;
		
		updateParams("requestType", "" + requestType);
	}

}
