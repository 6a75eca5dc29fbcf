/*
 * Builds a GET request whose reply is parsed into a list of EveryoneFindInfo items taken from the
 * JSON field "imgs". A caller constructs it with a listener and sets type, direction and
 * requestTime through the setters. Each setter also hands its value to updateParams as text. The
 * caller then reads dataList once the reply has been parsed.
 */
package com.fentavo.find.function.find.request;

import com.fentavo.find.function.find.info.EveryoneFindInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class EveryoneFindRequest extends NetworkRequest {

	/**
	 * The defaults here are held only in the fields. The constructor never calls updateParams, so
	 * a value reaches it only through its setter.
	 */
	private int type = 7;
	
	private int direction = 0;
	
	private long requestTime = 0;
	
	public LinkedList<EveryoneFindInfo> dataList = null;
	
	public EveryoneFindRequest(NetworkListener _listener) {
		super();
		
		this.setUrl("http://service1.shop.example/cms/otherFind.do");
		
		this.setRequestType(NetworkConfig.HTTP_GET);
		
		this.setListener(_listener);
		
	}
	
	@Override
	public void parseResponse(String _response) {
		// Null or empty text returns early, leaving dataList at its previous value, which is null
		// before any successful parse.
		if(_response == null || _response.equals("")){
			return;
		}
		
		try {
			
			JSONObject temp_object = new JSONObject(_response);
			
			String changeInfo = JsonOperations.getString(temp_object, "imgs");
			
			// If parsing throws, the exception is only printed and dataList keeps whatever it held
			// before.
			dataList = EveryoneFindInfo.createListFromJsonString(changeInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Get the direction.
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * Set the direction.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		updateParams("direction", "" + direction);
	}
	
	/**
	 * Get the requestTime.
	 */
	public long getRequestTime() {
		return requestTime;
	}

	/**
	 * Set the requestTime.
	 */
	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
		updateParams("requestTime", "" + requestTime);
	}

	/**
	 * Get the type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the type.
	 */
	public void setType(int type) {
		this.type = type;
		updateParams("type", "" + type);
	}
	
}
