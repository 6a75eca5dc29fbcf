/*
 * Fetches comparison data for one product id. setTbId adds the tbId query parameter for a GET, and
 * parseResponse fills item and products from the reply for callers to read through the getters.
 */
package com.fentavo.find.function.bijia;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;

import org.json.JSONObject;

public class TongkuanProductionListRequest extends NetworkRequest {

    private String tbId = null;
    private ArrayList<TongkuanProductionInfo> products = null;
    private TongkuanProductionInfo item = null;

    public TongkuanProductionListRequest(NetworkListener listener) {
        setUrl("http://service1.compare-api.example/mBijia.do");
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    /**
     * The reply's item and products values are read as strings, and each is handed to Gson. Any
     * exception is printed and stops parsing, so if products fails, item is already set while
     * products keeps its old value. A null or empty reply leaves both unchanged.
     */
    @Override
    public void parseResponse(String response) {
        if (response != null) {
            if (!response.equals("")) {
                try {
                    JSONObject jobj = new JSONObject(response);

                    String value1 = JsonOperations.getString(jobj, "item");
                    setItem(TongkuanProductionInfo.createFromJsonString(value1));

                    String value = JsonOperations.getString(jobj, "products");
                    setProducts(TongkuanProductionInfo.createListFromJsonString(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
        updateParams("tbId", "" + tbId);
    }

    public ArrayList<TongkuanProductionInfo> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<TongkuanProductionInfo> products) {
        this.products = products;
    }

    public TongkuanProductionInfo getItem() {
        return item;
    }

    public void setItem(TongkuanProductionInfo item) {
        this.item = item;
    }
}
