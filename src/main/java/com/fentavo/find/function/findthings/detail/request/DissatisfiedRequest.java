/*
 * Builds a GET request to one of two endpoints, chosen once in the constructor, and reads a
 * boolean "status" flag from the JSON reply. Each setter stores its value and also passes it to
 * updateParams under a fixed key, so the setters must run before the request is sent. After the
 * response arrives, parseResponse stores the flag and getDissatisfied returns it.
 */
package com.fentavo.find.function.findthings.detail.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class DissatisfiedRequest extends NetworkRequest {

	private String jobId = null;
	private String keyword = null;
	private String dotId = null;
	private boolean dissatisfied = false;
	private long userId = 0;
	private int isSatisfied;

	/**
	 * @param listener
	 * @param isKeyword true sends to the feedback endpoint, false to the send endpoint
	 */
	public DissatisfiedRequest(final NetworkListener listener, final boolean isKeyword) {
		// The endpoint is fixed here; no setter changes the URL afterwards.
		if(isKeyword){
			setUrl("http://service1.findapp.example/feedback.do");
		}else {
			setUrl("http://service1.findapp.example/send.do");
		}
		
		setRequestType(NetworkConfig.HTTP_GET);

		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		// An empty or null body leaves dissatisfied at its previous value, which starts as false.
		if (null == response || response.equals("")) {
			return;
		}
		
		try {
			JSONObject obj = new JSONObject(response);
			dissatisfied = JsonOperations.getBoolean(obj, "status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean getDissatisfied() {
		return dissatisfied;
	}

	public long getUserId() {
		return userId;
	}
	
	public int getIsSatisfied() {
		return isSatisfied;
	}
	
	public void setIsSatisfied(int isSatisfied){
		this.isSatisfied = isSatisfied;
		// The value goes out under the key "satisfied", so setIsSatisfied(1) sends "1".
		super.updateParams("satisfied", "" + isSatisfied);
	}

	public void setUserId(long userId) {
		this.userId = userId;
		super.updateParams("userId", "" + userId);
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
		// Concatenating with "" turns a null jobId into the text "null"; setDotId below passes its
		// value as is.
		super.updateParams("jobId", "" + jobId);
	}
	
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		super.updateParams("keyword", "" + keyword);
	}
	
	public String getDotId() {
		return dotId;
	}

	public void setDotId(String dotId) {
		this.dotId = dotId;
		super.updateParams("dotId", dotId);
	}

	/**
	 * Changes only the local flag; unlike the other setters it adds no request parameter.
	 */
	public void setDissatisfied(boolean dissatisfied) {
		this.dissatisfied = dissatisfied;
	}
}
