/*
 * Posts a password-reset request that always carries type "m", plus mail and yzm from their
 * setters. Parsing sets isSuccess from the status and returnStatus from the first message in
 * "content".
 */
package com.fentavo.find.function.personal.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindPasswordRequest extends NetworkRequest{
	private boolean isSuccess = false;
	private String yzm = null;
	private String mail = null;
	private String returnStatus = null;
	public FindPasswordRequest(NetworkListener listener)
	{
		setUrl("http://uc.shopsearch.example/toResetPwd.do");
		setRequestType(NetworkConfig.HTTP_POST);
		setListener(listener);
		super.updateParams("type", "m");
	}
	public void parseResponse(String data) 
	{
		if (data != null && !"".equals(data))
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(data);
				String status = JsonOperations.getString(jsonObject, "status");
				// Any status other than "error", including a missing one, counts as success.
				if (("error").equals(status)) 
				{
					isSuccess = false;
				}else
				{
					isSuccess = true;
				}					

				String value = JsonOperations.getString(jsonObject, "content");
			    // "content" must hold a JSON array as a string. An empty array leaves returnStatus
			    // null, while isSuccess is already set.
			    JSONArray arrayObj = new JSONArray(value);
				if (arrayObj == null || arrayObj.length() <= 0) 
				{
					return;
				}

				returnStatus = JsonOperations.getString(arrayObj.getJSONObject(0), "msg");

			} catch (Exception e) 
			{
				// A failure after the status check keeps the isSuccess value already stored.
				e.printStackTrace();
			}
		}
	}
	
	public String getYzm() {
		return yzm;
	}
	public void setYzm(String yzm) {
		this.yzm = yzm;
		this.updateParams("yzm", this.yzm);
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
		super.updateParams("mail", this.mail);
	}
	public String getReturnStatus() {
		return returnStatus;
	}
	public boolean getIsSuccess()
	{
		return isSuccess;
	}
}
