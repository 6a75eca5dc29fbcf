/*
 * Requests an image ad list for a given type and converts the adList field of the reply into
 * JingPinTuiJianInfo objects. The type is sent only after setType is called. The parsed list is
 * read through getJingPinTuiJianProductList.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JingPinTuiJianRequest extends NetworkRequest {

	private int type = 0;
	private List<JingPinTuiJianInfo> jingPinTuiJianProductList;
	
	public JingPinTuiJianRequest(NetworkListener networkListener) {
		setUrl( "http://service1.shop-finder.example/imgad.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}
	
	@Override
	public void parseResponse(final String json) {
		// A null or empty body leaves the list null, so callers of the getter must handle null.
		if( null == json || json.equals( "" )) return;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String jproduct = JsonOperations.getString(jsonObject, "adList");
			jingPinTuiJianProductList = JingPinTuiJianInfo.createListFromJsonString(jproduct);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public List<JingPinTuiJianInfo> getJingPinTuiJianProductList() {
		return jingPinTuiJianProductList;
	}
	
	/**
	 * Stores the type and sends it as decimal text, so 3 becomes the text 3.
	 */
	public void setType(int type) {
		this.type = type;
		super.updateParams("type", String.valueOf(this.type));
	}
}
