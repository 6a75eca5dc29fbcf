/*
 * Requests one page of a user's jobs, grouped into MyFindInfo entries. The constructor fixes
 * type=7 and a version made of "a" followed by the app's version name. setUserId, setPage and
 * setStartTime add the "uid", "page" and "startTime" parameters. parseResponse builds the list
 * from "jobList" and stores "totalSize" and "startTime" from the reply.
 */
package com.fentavo.find.function.myfind.request;

import com.fentavo.find.function.myfind.info.MyFindInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFindRequest extends NetworkRequest {

	private String userId;
	private int page = 0;
	private List<MyFindInfo> myFindList;
	private int totalSize = 0;
	private String startTime;

	public MyFindRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.shopfind.example/queryJob.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
		updateParams("type", "7");
		updateParams("version", "a"+SystemTools.getInstance().getVersionName());
	}

	@Override
	public void parseResponse(String arg0) {
		if (arg0 != null && !arg0.equals("")) {
			try {
				JSONObject obj = new JSONObject(arg0);
				// The array is read first. If "jobList" is missing, the exception skips the rest,
				// so totalSize, startTime and myFindList keep their earlier values.
				JSONArray array = obj.getJSONArray("jobList");
				totalSize = JsonOperations.getInt(obj, "totalSize");
				startTime = JsonOperations.getString(obj, "startTime");
				// A new list replaces the old one before the loop. An element that is not an
				// object stops parsing and leaves a list holding only the entries before it.
				myFindList = new ArrayList<MyFindInfo>();
				int cc = array.length();
				for (int i = 0; i < cc; i++) {
					JSONObject objMap = array.getJSONObject(i);
					MyFindInfo myfindObj = new MyFindInfo(objMap);
					myFindList.add(myfindObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		updateParams("uid", userId);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		updateParams("page", String.valueOf(page));
	}

	public List<MyFindInfo> getMyFindList() {
		return myFindList;
	}

	public void setMyFindList(List<MyFindInfo> myFindList) {
		this.myFindList = myFindList;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
		// A null or empty value updates only the field; the parameter from any earlier call stays
		// in place.
		if (this.startTime != null && !this.startTime.equals("")) {
			updateParams("startTime", this.startTime);
		}
	}
}
