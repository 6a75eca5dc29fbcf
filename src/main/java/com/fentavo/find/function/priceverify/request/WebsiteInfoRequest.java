/*
 * Configures a GET request to a fixed endpoint and, once a response arrives, turns its JSON text
 * into a list of WebsiteInfo kept in dataArr for the listener to read.
 */
package com.fentavo.find.function.priceverify.request;

import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.ArrayList;

public class WebsiteInfoRequest extends NetworkRequest{
	
	public ArrayList<WebsiteInfo> dataArr = null;

	public WebsiteInfoRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.pricecheck.example/price/validate.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
	}

	@Override
	public void parseResponse(String response) {
		// Null or empty text leaves dataArr unchanged, and a parse failure is printed and also
		// leaves it unchanged.
		if (response != null && !response.equals("")) {
			try {
				dataArr = WebsiteInfo.createListFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
}
