/*
 * One class serves two endpoints: isModify true targets modifyPrefer, and false targets
 * getUserPrefer, both over HTTPS POST. uid, sex and age are sent through their setters, and either
 * response is parsed into mPredilectionInfo.
 */
package com.fentavo.find.function.personal.request;

import com.fentavo.find.function.personal.PredilectionInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class ModifyPreferRequest extends NetworkRequest{

	public PredilectionInfo mPredilectionInfo;
	private String uid;
	private int sex;
	private int age;
	
	public ModifyPreferRequest(NetworkListener listener, boolean isModify)
	{
		String s = "";
		if (isModify)
		{
			s = "/modifyPrefer";
		}
		else
		{
			s = "/getUserPrefer";
		}
		setUrl("https://appuc.shopsearch.example" + s);
		setRequestType(NetworkConfig.HTTPS_POST);
		setListener(listener);
	}

	@Override
	public void parseResponse(String data) {
		if (data != null && !data.equals("")) {
			// A null or empty response leaves mPredilectionInfo as it was, which is null on a new
			// request.
			mPredilectionInfo = PredilectionInfo.createFromJsonString(data);
		}
	}
	
	public void setUId(String uid) {
		this.uid = uid;
		super.updateParams("uid", this.uid);
	}
	public void setSex(int sex) {
		this.sex = sex;
		super.updateParams("sex", String.valueOf(this.sex));
	}
	public void setAge(int age) {
		this.age = age;
		super.updateParams("age", String.valueOf(this.age));
	}
}
