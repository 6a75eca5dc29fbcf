/*
 * Sends a GET request to a score endpoint with a uid parameter and, once a reply arrives, reads
 * the "state" string from its JSON body. setUid is the only member that writes a request
 * parameter; the other setters change fields alone.
 */
package com.fentavo.find.function.personal.findfriends.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加分请求
 * 
 */
public class AddScoresRequest extends NetworkRequest {
	private String uid = "";

	// 返回的状态
	private String state = "";
	
	
	public AddScoresRequest(NetworkListener networkListener) {
		setUrl("http://service1.findapp.example/bank/addScore.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
	}
	
	
	@Override
	public void parseResponse(String response) {
		// A null or empty reply leaves state at its previous value, which is "" for a new request.
		if(response != null && !response.equals("")){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
		    	this.state = jsonObject.getString("state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	public String getState() {
		// state is null only after setState(null); returning "" lets callers compare without a
		// null check.
		if(state == null){
			return "";
		}
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
		// Concatenating with "" turns a null uid into the text "null".
		updateParams("uid", "" + uid);
	}

	
	
}
