/*
 * A GET request that deletes one job. The caller adds the job id and uId as parameters, and
 * parseResponse keeps the response's "status" as a string in ret.
 */
package com.fentavo.find.function.my.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMyFindJobRequest extends NetworkRequest {
    
    public String ret;
    
    private String jobId;
    private String uId;
    
    public DeleteMyFindJobRequest(NetworkListener listener) {
        
        setUrl("http://service1.mall.example/deleteJob.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }
    
    @Override
    public void parseResponse(String response) {
        
        // An empty or null body leaves ret as it was, and null if it was never set.
        if (response == null || response.equals("")) {
            return;
        }
        
        try {
            JSONObject jobj = new JSONObject(response);
            // status is read as a String through JsonOperations, so callers compare ret as text.
            ret = JsonOperations.getString(jobj, "status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void setJobId(String jobId) {
        
        this.jobId = jobId;
        // The job id is sent under the key "id".
        updateParams("id", this.jobId);
    }
    
    public void setuId(String uId) {
        
        this.uId = uId;
        updateParams("uId", this.uId);
    }
}
