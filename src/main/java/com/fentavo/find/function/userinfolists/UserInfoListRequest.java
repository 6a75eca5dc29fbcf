/*
 * Builds a GET request that fetches a page of users linked to a user, and parses the JSON reply
 * into a list of UserAttFaFavListUsers plus a total count. The status passed to the constructor
 * fixes both the endpoint (2 or 3) and which JSON key holds the user array. Each setter stores its
 * value in a field and also pushes it into the request parameters through updateParams, so
 * parameters must be set before the request is sent. After parseResponse runs, results are read
 * through getUsersList and getRequestCount.
 */
package com.fentavo.find.function.userinfolists;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class UserInfoListRequest extends NetworkRequest {
	
	/**
	 * Stays null until a response is parsed; it is replaced, not appended to, on each parse.
	 */
	private List<UserAttFaFavListUsers> usersList;

	/**
	 * The default 7 is only held locally; it reaches the request parameters only when setType is
	 * called.
	 */
	private int type = 7;
	private long userId = 0; 	//用户（本人）的id
	private long imgId = 0;		//图片id
	private int pageLimit = 0;
	private int direction = 0;
	private long requestTime = 0;
	private int requestType = 0;

	private long otherUserId = 0;
	private int requestCount = 0;
	private String followingUsers = null;
	/**
	 * Fixed at construction; for values other than 2 or 3 no URL is set here and no JSON key is
	 * read in parseResponse.
	 */
	private int userStatus;
	
	public UserInfoListRequest(NetworkListener listener, int _userStatus) {
		userStatus = _userStatus;
		switch (_userStatus) {
		case 2:
			setUrl("http://service1.fentavo.com/cms/25/following.do");
			break;
			
		case 3:
			setUrl("http://service1.fentavo.com/cms/25/followed.do");
			break;
			
		default:
			break;
		}
		
		// setRequestType is overridden below, so this call also records HTTP_GET as the
		// "requestType" parameter.
		setRequestType(NetworkConfig.HTTP_GET); 
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty reply returns early and keeps the previous list and count.
		if (response == null || response.equals("")) {
			return;
		}
		try {
			response = URLDecoder.decode(response, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject jSonObject = new JSONObject(response);
			switch (userStatus) {
			case 2:
				// Both keys land in followingUsers, so later code treats the two lists the same
				// way.
				followingUsers = JsonOperations.getString(jSonObject, "followingUsers");
				break;
				
			case 3:
				followingUsers = JsonOperations.getString(jSonObject, "followedUsers");
				break;
				
			default:
				break;
			}
			
			usersList = UserAttFaFavListUsers.createListFromJsonString(followingUsers);
			// Read after the list is built, so an exception while building the list also leaves
			// requestCount at its previous value.
			requestCount = JsonOperations.getInt(jSonObject, "total");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<UserAttFaFavListUsers> getUsersList() {
		return usersList;
	}
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		// Values are sent as decimal strings; a userId of 42 becomes "42". The other setters below
		// follow the same pattern.
		updateParams("userId", "" + userId);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		updateParams("type", "" + type);
	}
	
	public long getImgId() {
		return imgId;
	}

	public void setImgId(long imgId) {
		this.imgId = imgId;
		updateParams("imgId", "" + imgId);
	}
	
	public int getRequestCount() {
		return requestCount;
	}
	
	public int getPageLimit() {
		return pageLimit;
	}

	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
		updateParams("pageLimit", "" + pageLimit);
	}
	
	public int getDirection() {
		return direction;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
		updateParams("direction", "" + direction);
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
		updateParams("requestTime", "" + requestTime);
	}
	
	@Override
	public int getRequestType() {
		return requestType;
	}

	@Override
	public void setRequestType(int requestType) {
		this.requestType = requestType;
		updateParams("requestType", "" + requestType);
	}
	
	public long getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(long otherUserId) {
		this.otherUserId = otherUserId;
		updateParams("otherUserId", "" + otherUserId);
	}

}
