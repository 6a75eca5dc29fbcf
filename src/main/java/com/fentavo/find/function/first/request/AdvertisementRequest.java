/*
 * Fetches a timed advertisement over GET, filtered by a type parameter, and turns the nested ad
 * object of the JSON reply into an AdvertisementInfo.
 */
package com.fentavo.find.function.first.request;

import com.fentavo.find.function.first.info.AdvertisementInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class AdvertisementRequest extends NetworkRequest {

    /**
     * The starting 7 only serves the getter; the constructor does not add it to the request
     * parameters, which happens only through setType.
     */
    private int type = 7;
    
    public AdvertisementInfo info = null;
    public AdvertisementRequest(NetworkListener listener) {
        super();
        setUrl("http://service1.shopfinder.example/cms/timeAdInfo.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    @Override
    public void parseResponse(String response) {
        if (response==null||response.equals("")) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // The ad value is taken as a string and parsed a second time by Gson; info keeps its
            // earlier value, null at first, when the reply is empty or ad comes back null.
            String advertisementBuffer = JsonOperations.getString(json, "ad");
            if (advertisementBuffer != null) {
                info =  AdvertisementInfo.createFromJsonString(advertisementBuffer);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
        updateParams("type", "" + type);
    }
    
}
