/*
 * Builds a GET request for a single ad and parses the reply into a list of AdInfo.
 */
package com.fentavo.find.function.ad.request;

import com.fentavo.find.function.ad.info.AdInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.ArrayList;

public class AdRequest extends NetworkRequest {
	
	public ArrayList<AdInfo> infoList = null;

	public AdRequest(NetworkListener listener) {
		super();
		
		String url = "http://ads.example/wirelessbrand.do?u=1002&m=1002&pid=4000100008&imei=&num=1";
		setUrl( url );
		setRequestType( NetworkConfig.HTTP_GET );
		// The listener receives this request object back, with infoList filled in if parsing
		// succeeded.
		setListener( listener );
	}

	@Override
	public void parseResponse(String response) {
		
		// An empty or null body leaves infoList null, which AdView treats the same as no ads.
		if( response != null && !response.equals( "" ) ) {
			
			try {
				infoList = AdInfo.createListFromJson( response );
			}catch( Exception e ) {
				// ignore
			}
		}
	}
}
