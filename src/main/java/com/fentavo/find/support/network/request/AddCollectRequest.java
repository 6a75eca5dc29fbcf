/*
 * Sends a GET to the collect endpoint with the parameters pushed by each setter, then
 * parseResponse copies collectStatus, collectCount and scoreMsg from the JSON reply into fields
 * the caller reads afterwards. The setters for type, userId, groupId and collectType write both
 * the field and the request parameter. A default field value, such as type 7, reaches the request
 * only once its setter has been called.
 */
package com.fentavo.find.support.network.request;

import android.util.Log;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class AddCollectRequest extends NetworkRequest  {
	
	private int type = 7;
	private long userId = 0;	
	private long groupId = 0;
	private int collectType = 1;
	
	
	private int collectStatus = 2;
	private int collectCount = 0; //收藏数
	
	public String scoreMsg = null ;

	public AddCollectRequest(NetworkListener networkListener) {
		setUrl("http://service1.findapp.example/cms/25/collect.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(networkListener);
		
	}

	@Override
	public void parseResponse(String content) {
		// A null or empty body leaves the previous status, count and message in place. A JSON
		// error is caught and printed, and any fields read before the failure keep their new
		// values.
		if(content != null && !content.equals("")){
			try {
				JSONObject jobj = new JSONObject(content);
				collectStatus = JsonOperations.getInt(jobj, "collectStatus");
				collectCount  = JsonOperations.getInt(jobj, "collectCount");
				scoreMsg  = JsonOperations.getString(jobj, "scoreMsg");

				Log.e("TAG", "scoreMsg---"+scoreMsg);
				
				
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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		updateParams("userId", ""+userId);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
		updateParams("groupId", ""+groupId);
	}

	public int getCollectType() {
		return collectType;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
		updateParams("collectType", ""+collectType);
	}

	public int getCollectStatus() {
		return collectStatus;
	}

	/**
	 * Changes only the local field; unlike the parameter setters, it adds nothing to the request.
	 */
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	
	

}
