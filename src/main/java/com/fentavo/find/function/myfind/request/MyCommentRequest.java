/*
 * Builds a paged GET request for a user's comments, with type, a page size of 20 and a version
 * fixed in the constructor. Setters copy their values into the request parameters. parseResponse
 * turns the "comments" field into a list of CommentInfo, records "pageTotal", and keeps the last
 * comment's updateTime as a cursor that can be fed back through setRequestTime for the next page.
 */
package com.fentavo.find.function.myfind.request;

import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentRequest extends NetworkRequest {

	private int messageType;
	/**
	 * These defaults are not sent until the matching setter runs; direction is 1 locally but is
	 * absent from the parameters before setDirection is called.
	 */
	private int direction = 1;
	private LinkedList<CommentInfo> myCommentList = null;

	private long requestTime = 0;
	private int total;
	private String userId;

	public MyCommentRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.shopfind.example/cms/242/getUserComments.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
		updateParams("type", "7");
		updateParams("pageLimit", "20");
		updateParams("version", "2.6.0");
	}

	public void setDirection(int direction) {
		this.direction = direction;
		updateParams("direction", String.valueOf(this.direction));
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
		updateParams("messageType", String.valueOf(this.messageType));
	}

	public void setUserId(String userId) {
		this.userId = userId;
		updateParams("userId", this.userId);
	}

	public int getMessageType() {
		return messageType;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
		updateParams("requestTime", String.valueOf(this.requestTime));
	}

	public LinkedList<CommentInfo> getMyCommentList() {
		return myCommentList;
	}

	@Override
	public void parseResponse(String arg0) {
		if (arg0 != null && !arg0.equals("")) {
			try {
				JSONObject obj = new JSONObject(arg0);
				String commentsJson = JsonOperations.getString(obj, "comments");
				total = JsonOperations.getInt(obj, "pageTotal");
				myCommentList = CommentInfo.createListFromJsonString(commentsJson);

				// For a non-empty page the cursor becomes the last item's updateTime; for example,
				// a last comment with updateTime 1500 sets requestTime to 1500. The field is
				// assigned directly, so the request parameter changes only through setRequestTime.
				if (myCommentList != null && !myCommentList.isEmpty()) {
					CommentInfo sailInfo = myCommentList.get(myCommentList.size() - 1);
					requestTime = sailInfo.updateTime;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getTotal() {
		return total;
	}
}
