/*
 * Builds a GET request to a fixed service endpoint, sending userId and type as parameters once
 * their setters run. Each setter stores the value and calls updateParams, so the default type of 7
 * alone adds no parameter. parseResponse ignores a null or empty body, otherwise URL-decodes it as
 * UTF-8 and prints any exception.
 */
package com.fentavo.find.function.focus;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.net.URLDecoder;

public class FansUserInfoIsReadRequest extends NetworkRequest
{

	private long userId = 0;
	private int type = 7;

	public FansUserInfoIsReadRequest(NetworkListener listener)
	{
		setUrl("http://service1.app-backend.example/cms/readFansMessage.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}

	@Override
	public void parseResponse(String response)
	{

		if (response == null || response.equals(""))
		{
			return;
		}

		try
		{
			URLDecoder.decode(response, "utf-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
		updateParams("userId", "" + userId);
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
		updateParams("type", "" + type);
	}

}
