/*
 * Sends a GET request that deletes a job by id for a user and keeps the server's "status" string
 * in ret. setJobId maps to the "id" parameter and setuId to "uId". The MyFindJobInfo held in item
 * is never sent; it is only stored for getItem.
 */
package com.fentavo.find.function.myfind.request;

import com.fentavo.find.function.my.info.MyFindJobInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFindJobDeleteRequest extends NetworkRequest {

	private String jobId;
	private String ret;
	private String uId;
	private MyFindJobInfo item;

	public MyFindJobDeleteRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.shopfind.example/deleteJob.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
	}

	@Override
	public void parseResponse(String arg0) {
		// Null or empty text, or invalid JSON, leaves ret unchanged, which is null on a new
		// request.
		if (arg0 != null && !arg0.equals("")) {
			try {
				JSONObject obj = new JSONObject(arg0);
				ret = JsonOperations.getString(obj, "status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
		updateParams("id", this.jobId);
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setuId(String uId) {
		this.uId = uId;
		updateParams("uId", this.uId);
	}

	public MyFindJobInfo getItem() {
		return item;
	}

	public void setItem(MyFindJobInfo item) {
		this.item = item;
	}

}
