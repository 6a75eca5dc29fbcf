/*
 * A GET request for liked image groups, limited to 20 per page. The constructor sets type,
 * pageLimit and a version of "2.8.0". The setters add showUserId, lookUserId, direction and
 * requestTime, and each stores its value as well. parseResponse reads the "imgGroups" string and
 * turns it into MyLikeInfo entries.
 */
package com.fentavo.find.function.my.request;

import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class MyLikeRequest extends NetworkRequest {

	public LinkedList<MyLikeInfo> imgGroups = null;
	
	private String userId = null;
	private String lookUId = null;
	private int direction;
	private long requestTime = 0l;
	private String version = null;
	
    public MyLikeRequest(NetworkListener listener) {
        
        setUrl("http://service1.mall.example/myLike.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
        super.updateParams("type", "7");
        super.updateParams("pageLimit", "20");
        // Going through setVersion keeps the field and the sent parameter equal; a later
        // setVersion call replaces both.
        setVersion("2.8.0");
    }
    
    @Override
    public void parseResponse(String response) {
        
        if (response == null || response.equals("")) {
            return;
        }
        
        JSONObject jobj;
        try {
            jobj = new JSONObject(response);
            String value = JsonOperations.getString(jobj, "imgGroups");
            // A parse exception is caught, so imgGroups keeps its previous value, and null if it
            // was never set.
            imgGroups = MyLikeInfo.createListFromJsonString(value);
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }
    
    public void setUserId(String userId) {
        
        this.userId = userId;
        super.updateParams("showUserId", this.userId);
    }

    public void setLookUId(String lookUId){
    	this.lookUId = lookUId;
    	// String.valueOf on a null String gives the text "null", so a null id is sent as "null".
    	super.updateParams("lookUserId", String.valueOf(this.lookUId));
    }
    
    public void setDirection(int direction){
    	this.direction = direction;
    	// The int is sent as decimal text; -1 becomes "-1". The parameter is sent only once this
    	// setter is called.
    	super.updateParams("direction", String.valueOf(this.direction));
    }
	
    public void setRequestTime(long requestTime){
    	this.requestTime = requestTime;
    	// The long is sent as decimal text, and getRequestTime returns the same value.
    	super.updateParams("requestTime", String.valueOf(this.requestTime));
    }
    
    public long getRequestTime() {
    	return requestTime;
    }
    
    public String getVersion() {
    	return version;
    }
    
    public void setVersion(String version){
    	this.version = version;
    	super.updateParams("version", version);
    }
}
