/*
 * Network request that fetches banner messages, with type 28 and page size 1 set in the
 * constructor, and turns the response into a list of BannerInfo. parseResponse follows the same
 * data.messages[].msg path that MessageInfo uses. setUserId adds the uid parameter.
 */
package com.fentavo.find.management.notification.reuqest;

import com.fentavo.find.management.notification.info.BannerInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfoReuqest extends NetworkRequest {

	private String uid = null;
	public LinkedList<BannerInfo> bannerList = null;

	public BannerInfoReuqest(NetworkListener listener) {

		setUrl("http://message.search-app.example/mbs/message/client/get");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);

		// These fixed parameters ask for the first page, of size 1, of messages of type 28, the
		// code that MessageInfo treats as a banner.
		updateParams("client", "26");
		updateParams("page", "0");
		updateParams("type", "28");
		updateParams("pagesize", "1"); 
	}

	@SuppressWarnings("finally")
	@Override
	public void parseResponse(String response) {

		// bannerList stays null unless the response contains a non-empty data.messages value. A
		// null list therefore means no messages array, while an empty list means an array with
		// nothing usable.
		if (response == null || response.equals("")) {
			return;
		}

		try {
			JSONObject data1 = new JSONObject(response);
			String data2 = JsonOperations.getString(data1, "data");

			if (data2 != null && !data2.equals("")) {
				JSONObject data3 = new JSONObject(data2);
				String data4 = JsonOperations.getString(data3, "messages"); 
				if (data4 == null || data4.equals(""))
				{
					return;
				}
				
				// message array
				this.bannerList = new LinkedList<BannerInfo>();

				// messages
				JSONArray data5 = new JSONArray(data4);

				// Entries whose msg is missing or empty are skipped. Each remaining entry goes
				// through BannerInfo.createFromJsonString, so its derived c fields are filled.
				for (int i = 0; i < data5.length(); i++) {
					JSONObject data6 = data5.getJSONObject(i);
					// json string
					String data7 = JsonOperations.getString(data6, "msg");
					if (data7 == null || data7.equals(""))
					{
						continue;
					}
					
					// banner
					BannerInfo bannerItem = BannerInfo.createFromJsonString(data7);
					this.bannerList.add(bannerItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Returning from finally swallows any exception, including Gson errors, and leaves
			// bannerList holding the items added up to that point.
			return;
		}
	}

	/**
	 * The uid is kept in a field and also passed to updateParams, next to the fixed parameters.
	 */
	public void setUserId(String userId) {
		this.uid = userId;
		updateParams("uid", uid);
	}
}
