/*
 * Asks the user service over GET to create a temporary user and keeps the numeric id it returns.
 * setTmpuserid is the only setter that adds a request parameter. parseResponse fills id from the
 * JSON "id" field through setId, which touches no parameter.
 */
package com.fentavo.find.support.network.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class GetTempUserIdRequest extends NetworkRequest {
	
	private String tmpuserid = null;
	private long id = 0;

	public GetTempUserIdRequest(NetworkListener networkListener) {
		setUrl("http://uc.findapp.example/createtmpuser");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(networkListener);
	}

	@Override
	public void parseResponse(String content) {
		if( content != null && !content.equals("") ){
			try {
				JSONObject jobj = new JSONObject(content);
				setId(JsonOperations.getLong(jobj, "id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public String getTmpuserid() {
		return tmpuserid;
	}

	public void setTmpuserid(String tmpuserid) {
		this.tmpuserid = tmpuserid;
		// Concatenating with an empty string turns a null argument into the text "null" in the
		// parameter.
		updateParams("tmpuserid", ""+tmpuserid);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
