package com.fentavo.find.function.myfind.info;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Another user's find job that looks for the same kind of thing, as Gson reads it by field name
 * from one element of the querySim.do array.
 */
public class OtherLookingResultInfo implements Serializable {
	private static final long serialVersionUID = 4218837154860295361L;

	private String jobID;
	
	private String userID;
	
	private String userName;
	
	private String userHeadUrl;
	
	/** 找的东西 */
	private String findName;
	
	private String imgUrl;

	public static OtherLookingResultInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OtherLookingResultInfo.class);
	}

	public String getJobID() {
		return jobID;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public String getFindName() {
		return findName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
