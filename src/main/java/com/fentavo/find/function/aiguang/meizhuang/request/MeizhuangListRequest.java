/*
 * Builds a GET for a batch of published items and parses the reply into infoList. Each setter
 * records its value and mirrors it into the request parameters through updateParams. parseResponse
 * reads the meizhuangList field from the reply object and hands that text to MeizhuangInfo's list
 * parser.
 */
package com.fentavo.find.function.aiguang.meizhuang.request;

import com.fentavo.find.function.aiguang.meizhuang.info.MeizhuangInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class MeizhuangListRequest extends NetworkRequest {

	private String requestTime = null;
	private String requestId = null;
	private int requestCount = 0;
	private String crowd = null;
	
	/**
	 * Stays null until a non-empty reply is parsed. A reply that is not a JSON object leaves it
	 * unchanged, while a bad list payload makes it an empty list through the parser's fallback.
	 */
	public LinkedList<MeizhuangInfo> infoList = null;
	
	public MeizhuangListRequest(NetworkListener networkListener){
		setUrl( "http://service1.shop-finder.example/meizhuang/published.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}
	
	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		try{
			JSONObject jobj = new JSONObject( json );
			String infoString = JsonOperations.getString( jobj, "meizhuangList" );
			infoList = MeizhuangInfo.createListFromJsonString(infoString);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
		updateParams( "requestTime", requestTime + "" );
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
		updateParams( "requestCount", requestCount + "" );
	}

	public String getCrowd() {
		return crowd;
	}

	public void setCrowd(String crowd) {
		this.crowd = crowd;
		updateParams( "crowd", crowd + "" );
	}
	
	public String getRequestId() {
		return requestId;
	}

	/**
	 * Unlike the other setters, this passes the string to updateParams as it is, without appending
	 * an empty string.
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
		updateParams( "requestId", requestId );
	}
}
