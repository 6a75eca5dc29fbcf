/*
 * Sends a GET request carrying an id parameter and reads a boolean status flag from the JSON
 * reply.
 */
package com.fentavo.find.function.first.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class AddScoreRequest extends NetworkRequest{

    private String id = null;

    /**
     * Stays false when the reply is empty or parsing throws, so false covers a refusal and a
     * failed reply alike.
     */
    public boolean status = false;
    public AddScoreRequest(NetworkListener listener) {
        super();
        setUrl("http://uc.shopfinder.example/appHoldLogin");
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
            status = JsonOperations.getBoolean(json, "status");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }
    /**
     * Keeps the field for the getter and also pushes the value into the request parameters, so
     * this setter, not a plain field write, is what puts id into the request.
     */
    public void setId(String id) {
        this.id = id;
        updateParams("id", id);
    }
}
