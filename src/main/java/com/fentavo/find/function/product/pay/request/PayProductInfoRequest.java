/*
 * Builds a POST request for an order's info, keyed by orderNum, and parses the reply into a
 * PayProductInfo plus the code and msg strings. Callers give the order number through setOrderNum
 * so it reaches the request parameters, then read the public fields after parseResponse runs.
 */
package com.fentavo.find.function.product.pay.request;

import com.fentavo.find.function.product.pay.info.PayProductInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProductInfoRequest extends NetworkRequest {
	private String orderNum = null;
	
	public PayProductInfo mPayProductInfo = null;
	public String code = null;
	public String msg = null;
	
	public PayProductInfoRequest(NetworkListener listener) {
		setUrl("https://trade.store.example/order/t/info.do");
		setRequestType(NetworkConfig.HTTP_POST);
		setListener(listener);
	}

	@Override
	public void parseResponse(String st) {
		// A null or empty body leaves the previous results untouched, which are null on first use.
		if (st == null || st.equals("")) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(st);
			String jsonData = JsonOperations.getString(jsonObject, "data");
			mPayProductInfo = PayProductInfo.createFromJsonString(jsonData);
			code = JsonOperations.getString(jsonObject, "code");
			msg = JsonOperations.getString(jsonObject, "msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public String getOrderNum() {
		return orderNum;
	}

	/**
	 * A null orderNum becomes the text "null" through the string concatenation.
	 */
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
		this.updateParams("orderNum", orderNum + "");
	}
}
