/*
 * Posts orderNum, status and sign parameters to one of two endpoints and keeps only the code field
 * of the reply. The constructor flag picks the endpoint; parameters and parsing are the same for
 * both.
 */
package com.fentavo.find.function.product.pay.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class PayStatusCallBackRequest extends NetworkRequest {
	private String orderNum = null;
	private String sendSatus = null;
	private String sign = null;
	
	public String code = null;
	
	/**
	 * True selects the weixin endpoint, false the bank endpoint; nothing else differs between
	 * them.
	 */
	public PayStatusCallBackRequest(NetworkListener listener, boolean isWeixinOrYinlian) {
		if(isWeixinOrYinlian){
			setUrl("https://pay.store.example/app/weixin/ok.do");
		}else {
			setUrl("https://pay.store.example/app/bank/ok.do");
		}
		setRequestType(NetworkConfig.HTTP_POST);
		setListener(listener);
	}

	@Override
	public void parseResponse(String st) {
		// Null or empty text returns early, and malformed JSON is caught, both leaving code as it
		// was.
		if (st == null || st.equals("")) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(st);
			code = JsonOperations.getString(jsonObject, "code");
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

	public String getSendSatus() {
		return sendSatus;
	}

	/**
	 * The value is stored in sendSatus but sent under the parameter name status; getSendSatus
	 * returns it.
	 */
	public void setStatus(String status) {
		this.sendSatus = status;
		this.updateParams("status", status + "");
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
		this.updateParams("sign", sign + "");
	}
	
}
