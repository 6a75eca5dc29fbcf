/*
 * Registers an account over HTTPS POST with type "m" and a tmpuserid taken from the device GUID;
 * mail, sex and password are added by their setters. On status "ok" the response yields the
 * awarded score and a FindUser built from "user". Otherwise errorMsg takes the first "msg" in the
 * "content" array.
 */
package com.fentavo.find.function.personal.request;

import com.fentavo.find.model.FindUser;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRegisterRequest extends NetworkRequest{
	private String mail;
	private int sex;
	private String password;
	private FindUser user;
	private String errorMsg;
	private String getScore;//注册得积分
	public UserRegisterRequest(NetworkListener listener) {
		this.setUrl("https://appuc.shopsearch.example/register");
		this.setRequestType(NetworkConfig.HTTPS_POST);
		this.setListener(listener);
		super.updateParams("type", "m");
		// The GUID is read once, when the request is built.
		String PHONE_GUID = SystemTools.getInstance().getGUID();
		super.updateParams("tmpuserid", PHONE_GUID);
	}

	public void parseResponse(String data) 
	{
		if (data != null && !data.equals("")) {
			try 
			{
				JSONObject jsonObject = new JSONObject(data);
				String status = JsonOperations.getString(jsonObject, "status");
				// Only one branch runs, so after a parse either the user fields are set or
				// errorMsg is, never both.
				if (("ok").equals(status)) 
				{
					getScore = JsonOperations.getString(jsonObject, "getScore");
					String value = JsonOperations.getString(jsonObject,"user");
					user = FindUser.createUserFromJsonString(value);
				} else
				{
					String value =JsonOperations.getString(jsonObject, "content");
					JSONArray arrayObj = new JSONArray(value);
					// An empty content array leaves errorMsg null, so a failure can end with no
					// message.
					if (arrayObj == null || arrayObj.length() <= 0) {
						return;
					}
					errorMsg = JsonOperations.getString(arrayObj.getJSONObject(0), "msg");
				}
			} catch (Exception e) {
				// A malformed response is only logged, and user, getScore and errorMsg keep their
				// earlier values.
				e.printStackTrace();
			}
		}
	}

	public FindUser getUser() {
		return user;
	}
	public String getErrorMsg()
	{
		return errorMsg;
	}
	public void setMail(String mail) {
		this.mail = mail;
		super.updateParams("mail", this.mail);
	}
	public void setSex(int sex) {
		this.sex = sex;
		super.updateParams("sex", String.valueOf(this.sex));
	}
	public void setPassword(String password) {
		this.password = password;
		super.updateParams("password", this.password);
	}

	public String getGetScore() {
		return getScore;
	}

	public void setGetScore(String getScore) {
		this.getScore = getScore;
	}

	
}
