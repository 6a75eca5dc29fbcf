/*
 * Posts orderNum, userId and sign and parses the reply's data field into a YinLianPayInfo, keeping
 * code and msg alongside. Unlike the other requests here, sign is a public field, so assigning it
 * directly skips updateParams and adds nothing to the parameters; setSign does both.
 */
package com.fentavo.find.function.product.pay.request;

import com.fentavo.find.function.product.pay.info.YinLianPayInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class YinLianPayRequest extends NetworkRequest {
	private String orderNum = null;
	private String userId = null;
	
	public YinLianPayInfo mYinLianPayInfo = null;
	public String sign = null;
	public String code = null;
	public String msg = null;
	
	public YinLianPayRequest(NetworkListener listener) {
		setUrl("https://pay.store.example/nt.do");
		setRequestType(NetworkConfig.HTTP_POST);
		setListener(listener);
	}

	@Override
	public void parseResponse(String st) {
		// Null or empty text leaves all three result fields as they were.
		if (st == null || st.equals("")) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(st);
			String jsonData = JsonOperations.getString(jsonObject, "data");
			// Malformed data gives a YinLianPayInfo with null model and tn rather than an
			// exception.
			mYinLianPayInfo = YinLianPayInfo.createFromJsonString(jsonData);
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

	/**
	 * A null userId is sent as the text "null".
	 */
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
