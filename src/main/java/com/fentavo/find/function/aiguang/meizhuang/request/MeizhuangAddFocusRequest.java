/*
 * Sends a GET that reports a click on one item, identified by the id given to setMeizhuangId; the
 * reply body is ignored.
 */
package com.fentavo.find.function.aiguang.meizhuang.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class MeizhuangAddFocusRequest extends NetworkRequest {

	private long meizhuangId = 0;
	
	public MeizhuangAddFocusRequest(NetworkListener networkListener) {
		setUrl( "http://service1.shop-finder.example/meizhuang/click.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}

	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		return;
	}

	public long getMeizhuangId() {
		return meizhuangId;
	}

	/**
	 * Keeps the field and the request parameter in step by also passing the id to updateParams as
	 * decimal text.
	 */
	public void setMeizhuangId(long meizhuangId) {
		this.meizhuangId = meizhuangId;
		updateParams( "meizhuangId", meizhuangId + "" );
	}

}
