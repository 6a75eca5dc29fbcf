/*
 * Sends a GET request to the detail endpoint and turns the reply into a FindDetailFirstFloorInfo,
 * which getJobInfo returns. Each setter stores its field and passes the same value to
 * updateParams, so every parameter must be set before sending. parseResponse URL-decodes the body
 * as UTF-8 before parsing it.
 */
package com.fentavo.find.function.findthings.detail.request;

import com.fentavo.find.function.findthings.detail.info.FindDetailFirstFloorInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.net.URLDecoder;

public class FindThingsDetailtRequest extends  NetworkRequest {
	private String typeId = null;
	private FindDetailFirstFloorInfo jobInfo = null;
	/**
	 * Defaults to 7, but this default is not sent until setType is called.
	 */
	private int type = 7;
	private String userId = null;
	private String source = null;
	private String version = null;
	private String fid;
	
	public FindThingsDetailtRequest(NetworkListener listener) {
		setUrl("http://service1.findapp.example/queryDetail.do");
		
		setRequestType(NetworkConfig.HTTP_GET);

		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		// An empty or null body leaves jobInfo unchanged, which is null before the first
		// successful parse.
		if (null == response || response.equals("")) {
			return;
		}
		
		try {
			// If decoding throws, response is not reassigned, so the raw body is parsed below
			// instead.
			response = URLDecoder.decode(response,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		jobInfo = FindDetailFirstFloorInfo.createFromJsonString(response);
	}
	
	public FindDetailFirstFloorInfo getJobInfo(){
		return jobInfo;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
		// The type id is sent under the key "id", not "typeId".
		super.updateParams("id", "" + typeId);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.updateParams("userId", "" + userId);
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
		super.updateParams("source", "" + source);
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		super.updateParams("type", "" + type);
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
		super.updateParams("version", "" + version);
	}
	
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
		super.updateParams("fid", "" + fid);
	}
}
