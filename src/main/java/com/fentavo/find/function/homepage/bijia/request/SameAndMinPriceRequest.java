/*
 * Sends a GET request built from idstr, userId and type. Each is set through a setter that keeps
 * the value and mirrors it into the request parameters. The whole response body is parsed into a
 * SameAndMinInfo list, which getSameAndMinInfoList returns.
 */
package com.fentavo.find.function.homepage.bijia.request;

import com.fentavo.find.function.homepage.bijia.info.SameAndMinInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.List;

/**比价的”同款”跟“历史最低”*/
public class SameAndMinPriceRequest extends NetworkRequest {
	private List<SameAndMinInfo> mList = null;
	private String idstr = null;
	private String userId = null;
	private String type = null;

	public SameAndMinPriceRequest(NetworkListener listener) {
		this.setUrl("http://service1.pricefinder.example/tkNum.do");
		setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		// A null or empty body leaves mList unchanged, so the getter returns null until a
		// non-empty response arrives.
		if (response == null || response.equals("")) {
			return;
		}
		mList = SameAndMinInfo.createListFromJsonString(response);
	}

	public String getIdStr() {
		return idstr;
	}

	public void setIdStr(String idstr) {
		this.idstr = idstr;
		// A null argument becomes the text "null" through concatenation; the other two setters
		// behave the same way.
		updateParams("idstr", idstr + "");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		updateParams("userId", userId + "");
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		updateParams("type", type + "");
	}
	public List<SameAndMinInfo> getSameAndMinInfoList(){
		return mList;
	}
}
