/*
 * Fetches the comparison site groups with a GET request that always carries type=7. The response's
 * "groups" field becomes a BijiaInfo list, which getBijiaInfoListList returns after parseResponse
 * has run.
 */
package com.fentavo.find.function.homepage.bijia.request;

import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.List;

import org.json.JSONObject;

public class BijiaRequest extends NetworkRequest {

	private List<BijiaInfo> bijiaInfoList = null;
	
	public BijiaRequest(NetworkListener listener) {
		setUrl("http://service1.pricefinder.example/cms/new/bijia.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
		updateParams("type" , "7");
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty body, or any parse failure, leaves the list as it was: null unless an
		// earlier response filled it.
		if (response == null || response.equals("")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			String item = JsonOperations.getString(json, "groups");
			bijiaInfoList = BijiaInfo.createListFromJsonString(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<BijiaInfo> getBijiaInfoListList() {
		return bijiaInfoList;
	}

}
