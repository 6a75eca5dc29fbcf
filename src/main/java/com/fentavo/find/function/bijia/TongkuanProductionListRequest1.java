/*
 * Fetches same-style products for a product gid. setGid adds the gid parameter for a GET, and
 * parseResponse stores the reply's products list in the public products field.
 */
package com.fentavo.find.function.bijia;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;

import org.json.JSONObject;

public class TongkuanProductionListRequest1 extends NetworkRequest {

    private String gid = null;
    /**
     * Public, so callers read it directly; it stays null until a reply parses.
     */
    public ArrayList<TongkuanProductionInfo> products = null;

    public TongkuanProductionListRequest1(NetworkListener listener) {
        setUrl("http://service1.compare-api.example/mSame.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    @Override
    public void parseResponse(String response) {
        if (response != null) {
            if (!response.equals("")) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String value = JsonOperations.getString(jobj, "products");
                    products = TongkuanProductionInfo.createListFromJsonString(value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
        updateParams("gid", "" + gid);
    }
}
