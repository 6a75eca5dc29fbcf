/*
 * A GET request that sends uid, timestamp and sign as query parameters and reads status, msg and
 * data from the JSON reply. Each setter both stores its value and adds the parameter, and the
 * getters return the stored value. The response fields keep their defaults when the body is empty.
 */
package com.fentavo.find.function.my.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class DuibaUrlRequest extends NetworkRequest {
    
    private String uid       = null;
    private String timestamp = null;
    private String sign      = null;
    
    /**
     * Stays 0 when the body is empty or parsing fails before this field is assigned.
     */
    public int     status  = 0;
    public String  msg     = null;
    public String  data    = null;
    
    public DuibaUrlRequest(NetworkListener listener) {
        
        setUrl("http://find.mall.example/duiba/url");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }
    
    @Override
    public void parseResponse(String response) {
        
        if (response == null || response.equals("")) {
            return;
        }
        try {
            JSONObject jobj = new JSONObject(response);
            status = JsonOperations.getInt(jobj, "status");
            msg = JsonOperations.getString(jobj, "msg");
            data = JsonOperations.getString(jobj, "data");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getUid() {
        return uid;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
        updateParams("uid", uid);
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        updateParams("timestamp", timestamp);
    }
    
    public String getSign() {
        return sign;
    }
    
    public void setSign(String sign) {
        this.sign = sign;
        updateParams("sign", sign);
    }
}
