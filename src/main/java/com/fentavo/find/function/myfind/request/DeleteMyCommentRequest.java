/*
 * Sends a GET request that deletes a comment and reports whether the server accepted it. Each
 * setter stores its value and also writes it into the request parameters through updateParams.
 * parseResponse then reads the "success" flag, which isSuccess returns. Setters therefore have to
 * run before the request is sent.
 */
package com.fentavo.find.function.myfind.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class DeleteMyCommentRequest extends NetworkRequest {

	/**
	 * These defaults are not sent. A parameter exists only after its setter is called, so type=7
	 * reaches the server only through setType.
	 */
	private int type = 7;
	private long commentId = 0;
	private long userId = 0;
	private String messageType = null;
	private boolean success = false;

	public DeleteMyCommentRequest(NetworkListener networkListener) {
		super();
		setUrl("http://service1.shopfind.example/cms/242/deleteCommentForMessage.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
	}

	@Override
	public void parseResponse(String arg0) {
		// Null or empty text leaves success at its previous value, which is false on a new
		// request. Any parse error is printed and likewise changes nothing.
		if (arg0 != null && !arg0.equals("")) {
			try {
				JSONObject obj = new JSONObject(arg0);
				setSuccess(JsonOperations.getBoolean(obj, "success"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		updateParams("type", "" + type);
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
		updateParams("commentId", "" + commentId);
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		updateParams("userId", "" + userId);
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
		updateParams("messageType", this.messageType);
	}
}
