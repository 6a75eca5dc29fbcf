/*
 * Fetches a JSON array of similar items from the querySim endpoint and turns each element into an
 * OtherLookingResultInfo, which getResultList returns. The constructor always adds the app version
 * and a type of "7", so callers only add jobId and userId.
 */
package com.fentavo.find.function.findthings.detail.request;

import com.fentavo.find.function.myfind.info.OtherLookingResultInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherLookingRequest extends NetworkRequest {

	private String jobId;
	private String userId;
	private List<OtherLookingResultInfo> resultList;
	
	public OtherLookingRequest(final NetworkListener listener) {
		setUrl("http://service1.findapp.example/querySim.do");
		
		setRequestType(NetworkConfig.HTTP_GET);

		setListener(listener);
		// These two parameters are set once here, for every instance.
		super.updateParams("version", SystemTools.getInstance().getVersionName());
		super.updateParams("type","7");
	}

	@Override
	public void parseResponse(String response) {
		if (null == response || response.equals("")) {
			return;
		}
		// A fresh list is made for every non-empty reply, so it replaces the results from any
		// earlier parse.
		resultList = new ArrayList<OtherLookingResultInfo>();
		try {
			JSONArray arry = new JSONArray(response);
				for(int i = 0;i < arry.length();i++){
					JSONObject obj = arry.getJSONObject(i);
					OtherLookingResultInfo res = OtherLookingResultInfo.createFromJsonString(obj.toString());
					resultList.add(res);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public List<OtherLookingResultInfo> getResultList(){
		return resultList;
	}
	
	public void setJobId(String id){
		this.jobId = id;
		super.updateParams("jobId", jobId);
	}
	
	public void setUserId(String id){
		this.userId = id;
		super.updateParams("userId",this.userId);
	}

}
