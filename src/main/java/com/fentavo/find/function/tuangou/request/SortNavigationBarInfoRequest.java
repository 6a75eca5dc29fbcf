/*
 * Network request for the category list that feeds the group-buy tabs. It is set up as a GET with
 * cType 3. When the reply arrives, it parses the "data" field into TuanGouInfo entries in dataList
 * for the listener to read.
 */
package com.fentavo.find.function.tuangou.request;

import com.fentavo.find.function.tuangou.info.TuanGouInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class SortNavigationBarInfoRequest extends NetworkRequest
{
	public LinkedList<TuanGouInfo> dataList = null;
	
	private int cType = 0;
	
	public SortNavigationBarInfoRequest(NetworkListener listener)
	{
		setUrl("http://service1.shop.example/getCategoryList.do");
		setcType(3);
		setRequestType(NetworkConfig.HTTP_GET);
		
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response)
	{
		// An empty or missing body, or any parse exception, leaves dataList null.
		if (response == null || response.equals(""))
		{
			return;
		}
		
		try
		{
			JSONObject json = new JSONObject(response);
			String value = JsonOperations.getString(json, "data");
			
			dataList = TuanGouInfo.createListFromJsonString(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public int getcType()
	{
		return cType;
	}

	public void setcType(int cType)
	{
		this.cType = cType;
		
		// The setter also writes the value into the request parameters, so the field and the sent
		// query stay in step.
		updateParams("cType", "" + cType);
	}
}
