/*
 * Builds a GET request to the recommendation endpoint. Each setter stores its value and also
 * writes it as a request parameter through updateParams. parseResponse fills the public
 * processType, resultType and recomList fields from the JSON reply.
 */
package com.fentavo.find.function.bijia;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;

import org.json.JSONObject;

public class TuijianProductionListRequest extends NetworkRequest {
    
    private String itemId = null;
    private String cid = null;
    private String title = null;
    
    public String processType = null;
    public int resultType = 0;
    public ArrayList<TuijianProductionInfo> recomList = null;

    public TuijianProductionListRequest(NetworkListener listener) {
        super();
        setUrl("https://service1.shop.example/mRecommend.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    @Override
    public void parseResponse(String responseBody) {
        // A null or empty body returns early and leaves the result fields at their defaults.
        if (responseBody == null || responseBody.equals("")) {
            return;
        }

        // Any parse failure is printed and swallowed. Fields assigned before the failing step keep
        // their new values, and later ones stay at their defaults.
        try {
            JSONObject jobj = new JSONObject(responseBody);
            
            processType = JsonOperations.getString(jobj, "processType");
            resultType = JsonOperations.getInt(jobj, "resultType");
            // recomList is fetched as text and then handed to Gson to build the record list.
            String value = JsonOperations.getString(jobj, "recomList");
            recomList = TuijianProductionInfo.createListFromJsonString(value);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
        // The string concatenation turns a null itemId into the text "null". The same applies in
        // setCid and setTitle.
        updateParams("itemId", "" + itemId);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
        updateParams("cid", "" + cid);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        updateParams("title", "" + title);
    }
}
