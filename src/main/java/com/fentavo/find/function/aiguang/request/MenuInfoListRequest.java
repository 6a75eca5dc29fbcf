/*
 * Fetches the crowd menu for a given crowd code and parses the crowdList field of the reply into
 * MenuInfo objects held in crowdList.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.function.aiguang.info.MenuInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class MenuInfoListRequest extends NetworkRequest {

	/**
	 * The default code 00 stays a field value only; it becomes a request parameter only through
	 * setCrowd.
	 */
	private String crowd = "00";
	public LinkedList<MenuInfo> crowdList = null;
	
	public MenuInfoListRequest(NetworkListener networkListener){
		setUrl( "http://service1.shop-finder.example/crowd/getCrowdList.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}
	
	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		try{
			JSONObject jobj = new JSONObject( json );
			String crowdString = JsonOperations.getString( jobj, "crowdList" );
			// A reply that cannot be read as a JSON object leaves crowdList unchanged, which is
			// null on a fresh request.
			crowdList = MenuInfo.createListFromJsonString(crowdString);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getCrowd() {
		return crowd;
	}

	public void setCrowd(String crowd ) {
		this.crowd = crowd;
		updateParams( "crowd", crowd + "" );
	}
}
