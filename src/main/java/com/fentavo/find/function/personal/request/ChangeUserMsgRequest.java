/*
 * Sends a GET that sets one message option for a user, chosen by a numeric type code; the response
 * is not parsed.
 */
package com.fentavo.find.function.personal.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class ChangeUserMsgRequest extends NetworkRequest 
{
	private String userId = null;
	private int type;
	private boolean value;
	
	public ChangeUserMsgRequest(NetworkListener listener) 
	{
		this.setUrl("http://uc.shopsearch.example/setMsg.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
	}

	@Override
	public void parseResponse(String data) 
	{
		
	}
	
	public void setUserId(String userId) 
	{
		this.userId = userId;
		super.updateParams("uid", this.userId);
	}

	public void setType(int type) 
	{
		this.type = type;
		super.updateParams("type", String.valueOf(this.type));
	}

	public void setValue(boolean value) 
	{
		this.value = value;
		// The flag is sent inverted: true sends "0" and false sends "1".
		String v = "";
		if(this.value){
			v = "0";
		}else{
			v = "1";
		}
		super.updateParams("value", v);
	}
	
}
