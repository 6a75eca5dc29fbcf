/*
 * Fetches an image record over GET: parseResponse reads imgUrl and imgId from the JSON reply into
 * imgUrl and indexId. The type and imgType fields hold defaults (7 and "android"), which go into
 * the parameters only when their setters are called.
 */
package com.fentavo.find.support.network.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class WelcomeBackgroundRequest extends NetworkRequest  {
	
	private int type = 7;
	private String imgType = "android";
	private String imgUrl = null;
	private long indexId = 0;


	public WelcomeBackgroundRequest(NetworkListener networkListener) {
		setUrl("http://service1.findapp.example/cms/searchIndexImg.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(networkListener);
		
	}

	@Override
	public void parseResponse(String content) {
		// An empty body or bad JSON leaves imgUrl and indexId as they were.
		if( content != null && !content.equals("") ){
			try {
				JSONObject jobj = new JSONObject(content);
				
				setImgUrl(JsonOperations.getString(jobj, "imgUrl"));
				// setIndexId also writes an indexId parameter, so parsing a reply adds it to this
				// request's parameters, while setImgUrl adds nothing.
				setIndexId(JsonOperations.getLong(jobj, "imgId"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		updateParams("type", String.valueOf(type));
	}

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
		updateParams("imgType", ""+imgType);
	}
	
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getIndexId() {
		return indexId;
	}

	public void setIndexId(long indexId) {
		this.indexId = indexId;
		updateParams("indexId", ""+this.indexId);
	}
	

}
