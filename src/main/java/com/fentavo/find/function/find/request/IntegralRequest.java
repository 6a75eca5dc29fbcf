/*
 * Fetches a user's score over GET, keyed by the uid given to setUserId. The whole reply is parsed
 * into an IntegralInfo whose status, count and content are copied into isTrue, integral and
 * toastStr for the getters.
 */
package com.fentavo.find.function.find.request;

import com.fentavo.find.function.find.info.IntegralInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class IntegralRequest extends NetworkRequest {

	private long uid = 0;
	
	/**
	 * Starts true, so if the reply is empty or fails to parse, getIsTrue still returns true while
	 * integral and toastStr stay null.
	 */
	private boolean isTrue = true;
	
	private String toastStr = null;
	
	private String integral = null;
	
	public IntegralRequest(NetworkListener _listener) {
		super();
		
		this.setUrl("http://service1.shop.example/getScore.do");
		
		this.setRequestType(NetworkConfig.HTTP_GET);
		
		this.setListener(_listener);
	}

	@Override
	public void parseResponse(String _response) {
		if(_response == null || _response.equals("")){
			return ;
		}
		
		try {
			
			IntegralInfo info = IntegralInfo.createFromJsonString(_response);
			
			isTrue = info.status;
			// The count is stored as text through String.valueOf, so getIntegral returns a string
			// such as "0" rather than a number.
			integral = String.valueOf(info.count);
			toastStr = info.content;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Get the uid.
	 */
	public long getUserId() {
		return uid;
	}

	/**
	 * Set the uid.
	 */
	public void setUserId(long uid) {
		this.uid = uid;
		updateParams("uid", "" + uid);
	}
	
	/**
	 * Get the isTrue.
	 */
	public boolean getIsTrue() {
		return isTrue;
	}
	
	/**
	 * Get the toastStr.
	 */
	public String getToastStr() {
		return toastStr;
	}

	/**
	 * Get the integral.
	 */
	public String getIntegral() {
		return integral;
	}
	
}
