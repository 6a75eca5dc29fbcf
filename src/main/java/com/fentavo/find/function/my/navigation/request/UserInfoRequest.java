/*
 * A GET request for one user's info. The constructor fixes the URL, the method, the listener and
 * type=7. setUserId or setOtherUserId then adds the id and sets requestType to 1 or 2.
 * parseResponse maps the body into mUserInfo through Gson, and mUserInfo keeps its previous value
 * when the body is empty or fails to parse.
 */
package com.fentavo.find.function.my.navigation.request;

import com.fentavo.find.function.my.navigation.info.UserInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class UserInfoRequest extends NetworkRequest {
    public UserInfo mUserInfo = null;
    private String  userId;
    private String  otherUserId;
    
    public UserInfoRequest(NetworkListener listener) {
        
        setUrl("http://service1.mall.example/25/userInfo.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
        super.updateParams("type", "7");
    }
    
    @Override
    public void parseResponse(String response) {
        
        if (response == null || response.equals("")) {
            return;
        }
        
        try {
            // Parse errors are caught and printed, so a bad body leaves mUserInfo unchanged, and
            // null if nothing was parsed before.
            mUserInfo = UserInfo.createFromJsonString(response);
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }
    
    /**
     * Call order matters: each setter here writes the requestType key, 1 in this one and 2 in
     * setOtherUserId.
     */
    public void setUserId(String userId) {
        
        this.userId = userId;
        super.updateParams("userId", userId);
        super.updateParams("requestType", "1");
    }
    
    /**
     * 查看其他用户信息
     * 
     * @param otherUserId
     */
    public void setOtherUserId(String otherUserId) {
        
        this.otherUserId = otherUserId;
        super.updateParams("otherUserId", this.otherUserId);
        super.updateParams("requestType", "2");
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getOtherUserId() {
        return otherUserId;
    }
}
