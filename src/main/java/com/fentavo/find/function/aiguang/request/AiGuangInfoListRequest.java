/*
 * Fetches one page of AiGuangInfo entries and parses the page count, the data list and an optional
 * ad entry. The firstTab flag, fixed at construction, decides whether that ad entry is placed at
 * the front of dataList. Each setter mirrors its value into the request parameters.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class AiGuangInfoListRequest extends NetworkRequest {

	private long userId = 0;
	private long id = 0;
	private int page = 0;
	/**
	 * Defaults to the text 0, but this default reaches the request parameters only when setSex is
	 * called.
	 */
	private String sex = "0";
	public int pageCount = 0;
	public LinkedList<AiGuangInfo> dataList = null;
	public AiGuangInfo ad = null;
	private boolean firstTab = false;
	
	public AiGuangInfoListRequest( NetworkListener networkListener, boolean isFirstTab ){
		firstTab = isFirstTab;
		setUrl( "http://service1.shop-finder.example/crowd/getProList.do" );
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
			
			String adString = JsonOperations.getString(jobj, "ad");
			ad = AiGuangInfo.createFromJsonString(adString);
			
			// Ensures a non-null list before the ad step, so addFirst can run even when the list
			// parser returned null.
			if(null == dataList){
				dataList = new LinkedList<AiGuangInfo>();
			}
			
			// The ad is prepended only on the first tab and only when its type is non-zero. For
			// example, type 2 with firstTab true makes it element 0, ahead of the page items,
			// while type 0 leaves dataList as parsed.
			if( null != ad && ad.type != 0 && firstTab == true){
				dataList.addFirst(ad);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public int getPage() {
		return page;
	}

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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
		updateParams( "id", id + "" );
	}
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
		updateParams( "sex", sex );
	}
}
