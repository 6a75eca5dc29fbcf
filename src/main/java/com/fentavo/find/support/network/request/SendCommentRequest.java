/*
 * Posts a comment over HTTPS with the group, target user, author and content as parameters. It
 * also sends a timestamp x and a signature y, which the constructor sets from the same
 * System.currentTimeMillis() value. parseResponse reads the success and filterStatus booleans from
 * the JSON reply. Because y is computed from the timestamp inside setY, calling setX alone would
 * leave the two out of step.
 */
package com.fentavo.find.support.network.request;

import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class SendCommentRequest extends NetworkRequest  {
	
	private int type = 7;
	private long groupId = 0;
	private long beCommentUserId = 0;
	private long userId = 0;
	private String content = null;
	private long commentId = 0;
	
	private long x = 0;
	private String y = null;
	
	public boolean filterStatus = false;
	private boolean success = false;

	public SendCommentRequest(NetworkListener networkListener) {
		setUrl("https://appfind.service1.findapp.example/cms/screataddComment.do");
		this.setRequestType(NetworkConfig.HTTPS_POST);
		this.setListener(networkListener);
		// A single reading of the clock is shared so that y is computed from exactly the x that is
		// sent.
		long tmp = System.currentTimeMillis();
		setX(tmp);
		setY(tmp);
	}

	@Override
	public void parseResponse(String content) {
		// The method parameter content shadows the comment-text field, which is left untouched
		// here. An empty body or bad JSON leaves success and filterStatus unchanged.
		if( content != null && !content.equals("") ){
			try {
				JSONObject jobj = new JSONObject(content);
				setSuccess(JsonOperations.getBoolean(jobj, "success"));
				filterStatus = JsonOperations.getBoolean(jobj, "filterStatus");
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
		updateParams("type", ""+type);
	}
	
	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
		updateParams("groupId", ""+groupId);
	}

	public long getBeCommentUserId() {
		return beCommentUserId;
	}

	public void setBeCommentUserId(long beCommentUserId) {
		this.beCommentUserId = beCommentUserId;
		updateParams("beCommentUserId", ""+beCommentUserId);
	}
	
	
	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
		updateParams("commentId", ""+commentId);
	}
	

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		updateParams("content", ""+content);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		updateParams("userId", ""+userId);
	}
	
	public long getX() {
		return x;
	}

	public void setX(long x) {
		this.x = x;
		updateParams("x", ""+x);
	}
	
	public String getY() {
		return y;
	}

	// signature: MD5 of the timestamp followed by the shared key
	public void setY(long x) {
		String raopkey = "YOUR_SIGNING_KEY";
		// The long is turned into decimal text and the key is appended before hashing, so x =
		// 12345 hashes "12345" followed by the key.
		String mysigs = CommonTools.stringToMD5(x+raopkey);
		
		this.y = mysigs;
		updateParams("y", ""+mysigs);
	}
	
}
