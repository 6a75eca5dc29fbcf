/*
 * Posts orderNum, userId and sign, then parses the reply's data field into a WeixinPayInfo and
 * keeps its code and msg. Each setter both stores the value for its getter and passes it to
 * updateParams, so the getters report what was last added to the parameters.
 */
package com.fentavo.find.function.product.pay.request;

import com.fentavo.find.function.product.pay.info.WeixinPayInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayRequest extends NetworkRequest {
	private String orderNum = null;
	private String userId = null;
	private String sign = null;
	
	public WeixinPayInfo mWeixinPayInfo = null;
	public String code = null;
	public String msg = null;
	
	public WeixinPayRequest(NetworkListener listener) {
		setUrl("https://pay.store.example/app/t/weixinInfo.do");
		setRequestType(NetworkConfig.HTTP_POST);
		setListener(listener);
	}

	@Override
	public void parseResponse(String st) {
		// A null or empty body returns early, leaving mWeixinPayInfo, code and msg unchanged.
		if (st == null || st.equals("")) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(st);
			String jsonData = JsonOperations.getString(jsonObject, "data");
			// A data value that Gson cannot parse yields an empty WeixinPayInfo, while code and
			// msg are still read afterwards.
			mWeixinPayInfo = WeixinPayInfo.createFromJsonString(jsonData);
			code = JsonOperations.getString(jsonObject, "code");
			msg = JsonOperations.getString(jsonObject, "msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
		this.updateParams("orderNum", orderNum + "");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		this.updateParams("userId", userId + "");
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
		this.updateParams("sign", sign + "");
	}
	
}
