/*
 * A paged GET of the jobs a user posted. It is set up like the answer request, with type=7 and an
 * "a"-prefixed version, but calls queryJob.do. Callers set uid, page and optionally startTime.
 * parseResponse fills totalSize, startTime and jobList from the JSON body and leaves them
 * untouched when the body is empty.
 */
package com.fentavo.find.function.my.request;

import com.fentavo.find.function.my.info.MyFindListInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;

import java.util.LinkedList;

import org.json.JSONObject;

public class MyFindRequest extends NetworkRequest {
    
    private String               userId      = null;
    private int                  page        = 0;
    
    /**
     * Private here but overwritten by parseResponse, so getStartTime returns the server's value
     * after a reply.
     */
    private String               startTime   = null;
    public int                  totalSize   = 0;
    public LinkedList<MyFindListInfo> jobList     = null;
    public int pageSize = 0;
    public boolean bk = false;
    public int size = 0;
    public int pageNo = 0;
    
    public MyFindRequest(NetworkListener listener) {
        
        setUrl("http://service1.mall.example/queryJob.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
        super.updateParams("type", "7");
        // A version name of "2.7.0" is sent as "a2.7.0".
        super.updateParams("version", "a"+SystemTools.getInstance().getVersionName());
    }
    
    @Override
    public void parseResponse(String response) {
        
        if (response == null || response.equals("")) {
            return;
        }
        
        JSONObject jobj;
        try {
            jobj = new JSONObject(response);
            totalSize = JsonOperations.getInt(jobj, "totalSize");
            // The server's startTime replaces the caller's, so it can be passed to setStartTime
            // for the next page.
            startTime = JsonOperations.getString(jobj, "startTime");
            // jobList arrives as a JSON string and MyFindListInfo parses it; on an exception
            // totalSize and startTime are already updated while jobList keeps its old value.
            String value = JsonOperations.getString(jobj, "jobList");
            jobList = MyFindListInfo
                    .createListFromJsonString(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getUserId() {
        return userId;
    }
    
    /**
     * The id is sent under the key "uid", unlike the "userId" key of the answer request.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        super.updateParams("uid", userId);
    }
    
    public int getPage() {
        return page;
    }
    
    /**
     * The page goes out as a decimal string; 2 becomes "2".
     */
    public void setPage(int page) {
        this.page = page;
        super.updateParams("page", String.valueOf(page));
    }
    
    public String getStartTime() {
        return startTime;
    }
    
    /**
     * A null or empty value is stored in the field but not added as a parameter.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        if (this.startTime != null && !this.startTime.equals("")) {
            updateParams("startTime", this.startTime);
        }
    }
}
