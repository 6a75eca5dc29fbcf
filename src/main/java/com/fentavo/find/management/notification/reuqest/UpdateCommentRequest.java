/*
 * Request that sends comment ids with the fixed type 7 and reads a boolean result from the
 * response. result stays false when the response is empty or cannot be parsed.
 */
package com.fentavo.find.management.notification.reuqest;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCommentRequest extends NetworkRequest {

	private String ids = null;
	public boolean result = false;
	

	public UpdateCommentRequest(NetworkListener listener) {

		setUrl("http://service1.search-app.example/cms/updateComment.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);

		// The type is fixed at 7 for every instance, and only the ids change through setIds.
		updateParams("type", "7");
	}

	@SuppressWarnings("finally")
	@Override
	public void parseResponse(String response) {

		if (response == null || response.equals("")) {
			return;
		}

		try {
			JSONObject data1 = new JSONObject(response);
			// The value of the top-level result key is copied into the public result field for the
			// listener to read.
			boolean data2 = JsonOperations.getBoolean(data1, "result");
			this.result = data2;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Returning from finally swallows any exception thrown in the try block, so result
			// keeps its earlier value.
			return;
		}
	}

	/**
	 * The ids string is passed unchanged to updateParams under the key ids.
	 */
	public void setIds(String ids) {
		this.ids = ids;
		updateParams("ids", this.ids);
	}
}
