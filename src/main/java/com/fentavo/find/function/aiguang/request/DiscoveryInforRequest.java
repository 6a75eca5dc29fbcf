/*
 * Requests discovery content by type and user id and turns the jigsaws field of the reply into a
 * list of DiscoveryInfo objects, read through getDiscoverInfoList. Each setter pushes its value
 * into the request parameters before storing it in the field.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.function.aiguang.info.DiscoveryInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.LinkedList;

import org.json.JSONObject;

public class DiscoveryInforRequest extends NetworkRequest{

	private LinkedList<DiscoveryInfo> discoverInfoList = null;
	
	private int type = 0;
	private long userId = 0;
	 
	public DiscoveryInforRequest( NetworkListener networkListener ){
		setUrl("http://service1.shop-finder.example/cms/itemFindNew.do");
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}
	
	
	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		try {
			JSONObject jObject = new JSONObject(json);
			// Uses JSONObject.getString directly rather than JsonOperations. A missing jigsaws key
			// therefore throws JSONException, which is caught below and leaves the previous list
			// unchanged.
			String jigsaws = jObject.getString("jigsaws");
			discoverInfoList = DiscoveryInfo.createListFromJsonString(jigsaws);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public LinkedList<DiscoveryInfo> getDiscoverInfoList() {
		return discoverInfoList;
	}

	/**
	 * Replaces the list held by the request; this does not touch the request parameters.
	 */
	public void setDiscoverInfoList(LinkedList<DiscoveryInfo> discoverInfoList) {
		this.discoverInfoList = discoverInfoList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		updateParams( "type", type + "" );
		this.type = type;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		updateParams( "userId", userId + "" );
		this.userId = userId;
	}


	

}
