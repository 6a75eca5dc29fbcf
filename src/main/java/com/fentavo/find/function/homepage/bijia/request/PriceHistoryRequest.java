/*
 * Fetches a product's price history. setItemId and setWebsite store their values and put them into
 * the request parameters. parseResponse reads the "historyList" array into PriceHistoryInfo
 * objects and the "currentDate" string, and both are exposed through getters once a response is
 * parsed.
 */
package com.fentavo.find.function.homepage.bijia.request;

import com.fentavo.find.function.homepage.bijia.info.PriceHistoryInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceHistoryRequest extends NetworkRequest {
	private List<PriceHistoryInfo> mList = null;
	private String currentDate = null;
	private String itemId = null;
	private String website = null;
	
	public PriceHistoryRequest(NetworkListener listener) {
		setUrl("http://service1.pricefinder.example/priceHistory.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		if (response == null || response.equals("")) {
			return;
		}
		try {
			// If the body is not valid JSON, the constructor throws before either field changes,
			// so both keep their earlier values.
			JSONObject json = new JSONObject(response);
			String result = JsonOperations.getString(json, "historyList");
			mList = PriceHistoryInfo.createListFromJsonString(result);
			currentDate = JsonOperations.getString(json, "currentDate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**获取价格历史信息列表*/
	public List<PriceHistoryInfo> getPriceHistoryInfoList(){
		return mList;
	}
	
	/**获取当前日期*/
	public String getCurrentDate(){
		return currentDate;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
		// The value goes into the parameters unconverted, without the + "" concatenation the other
		// request classes use.
		updateParams("itemId", itemId);
	}
	
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
		updateParams("website", website);
	}
}
