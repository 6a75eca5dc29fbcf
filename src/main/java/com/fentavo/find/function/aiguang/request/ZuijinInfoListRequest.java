/*
 * Fetches one page of AiGuangInfo entries for a user, parsing the total page count and the
 * dataList field. No ad entry is added, and dataList is kept exactly as the list parser returns
 * it.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class ZuijinInfoListRequest extends NetworkRequest {

	private long userId = 0;
	private int page = 0;
	/**
	 * Holds the page count from the latest parsed reply. It keeps its previous value, 0 on a fresh
	 * request, if the reply cannot be read as a JSON object.
	 */
	public int pageCount = 0;
	public LinkedList<AiGuangInfo> dataList = null;
	
	public ZuijinInfoListRequest( NetworkListener networkListener ){
		setUrl( "http://service1.shop-finder.example/recom/getRecomList.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}
	
	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		try{
			JSONObject jobj = new JSONObject( json );
			pageCount = JsonOperations.getInt( jobj , "pageCount");
			String dataString = JsonOperations.getString( jobj, "dataList" );
			dataList = AiGuangInfo.createListFromJsonString(dataString);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public int getPage() {
		return page;
	}

	/**
	 * Stores the page index and mirrors it into the request parameters as decimal text.
	 */
	public void setPage(int page) {
		this.page = page;
		updateParams( "page", page + "" );
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		updateParams( "userId", userId + "" );
	}

}
