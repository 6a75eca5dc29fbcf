/*
 * Builds a GET request from a sender id, a receiver id, a type and a focusStatus, each pushed into
 * the request parameters by its setter, then reads an integer focusStatus back from the reply. The
 * reply is URL-decoded as UTF-8 before it is parsed as JSON, and the value read back is kept apart
 * from the one sent.
 */
package com.fentavo.find.function.focus;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AttentionRequest extends NetworkRequest {

    private int type = 7;
    
    private long fromUserId = 0;
    private long toUserId = 0;
    
    private int focusStatus = 0;
    /**
     * Holds the focusStatus read from the reply, separate from focusStatus, which is only what
     * gets sent; it keeps its previous value, 0 at first, when the reply is empty or fails to
     * parse.
     */
    private int retrunStatus = 0;
    
    public AttentionRequest(NetworkListener listener) {
        super();
        setUrl("http://service1.shopfinder.example/cms/25/userFocus.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    @Override
    public void parseResponse(String response) {
        if (response==null||response.equals("")) {
            return;
        }
        try {
            // If decoding throws, the raw reply is still passed on to the JSON parse below.
            response = URLDecoder.decode(response, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            JSONObject json = new JSONObject(response);
            retrunStatus = JsonOperations.getInt(json, "focusStatus");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int getRetrunStatus() {
        return retrunStatus;
    }

    public void setFromUserId(long fromUserId) {
    	this.fromUserId = fromUserId;
        updateParams("fromUserId", "" + fromUserId);
    }
    
    public long getFromUserId() {
        return fromUserId;
    }
    
    public void setType(int type) {
    	this.type = type;
        updateParams("type", "" + type);
    }

    public int getType() {
        return type;
    }
    
    public void setToUserId(long toUserId) {
    	this.toUserId = toUserId;
        updateParams("toUserId", "" + toUserId);
    }
    
    public long getToUserId() {
    	return toUserId;
    }
    
    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
        updateParams("focusStatus", "" + focusStatus);
    }
    
    public int getFocusStatus() {
        return focusStatus;
    }
}
