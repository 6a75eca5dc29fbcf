/*
 * Fetches a list of image items by GET and stores them in adList. The adList entry of the response
 * object is read as a string and parsed by JingPinTuiJianInfo.
 */
package com.fentavo.find.function.productdetail.request;

import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class JingPinTuiJianRequest extends NetworkRequest {

	private int type = 0;
	
	public JingPinTuiJianRequest(NetworkListener listener) {
		setUrl("http://service1.fentavo.com/imgad.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		if(response == null || response.equals("")) return ;
		try {
			JSONObject jobj = new JSONObject(response);
			String adListStr = JsonOperations.getString(jobj, "adList");
			adList = JingPinTuiJianInfo.createListFromJsonString(adListStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		// type is sent as a decimal string. No type parameter is sent unless this setter is
		// called.
		super.updateParams("type", type+"");
	}



	public LinkedList<JingPinTuiJianInfo> adList = null;
}
