/*
 * Fetches two configuration strings, qdUrl and msUrl, from an endpoint that takes no parameters,
 * and exposes them as public fields.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class InterfaceUrlRequest extends NetworkRequest {
	
	/**
	 * Both fields stay null until a non-empty reply is parsed, and a reply that is not a JSON
	 * object leaves them as they were.
	 */
	public String qdUrl = null;
	public String msUrl = null;
	
	public InterfaceUrlRequest(NetworkListener networkListener){
		setUrl( "http://service1.shop-finder.example/perporties.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}
	
	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		try{
			JSONObject jobj = new JSONObject( json );
			qdUrl = JsonOperations.getString( jobj, "qdUrl" );
			msUrl = JsonOperations.getString(jobj, "msUrl");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
