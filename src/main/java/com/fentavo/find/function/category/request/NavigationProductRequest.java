/*
 * Requests one page of products for a category over GET, picking its endpoint from the channel
 * given at construction. Each setter keeps the value and also writes it into the base request's
 * parameters, so parameters must be set before the request is sent. The parsed dataList is then
 * read back through getProductList.
 */
package com.fentavo.find.function.category.request;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class NavigationProductRequest extends NetworkRequest 
{

	private LinkedList<AiGuangInfo> productList;
	private String cateId;
	private int page;
	private String orderType;
	private String userId;
	private String firstPid = null;
	
	public NavigationProductRequest(NetworkListener listener,int refchannel)
	{
		// Only refchannel 1 uses the item-list endpoint; every other value falls through to the
		// product list endpoint.
		if (refchannel == 1)
		{
			super.setUrl("http://service1.shop.example/appItemListNew.do");
		}
		else
		{
			super.setUrl("http://service1.shop.example/product/list.do");
		}

		super.setRequestType(NetworkConfig.HTTP_GET);
		super.setListener(listener);
	}
	
	@Override
	public void parseResponse(String response) 
	{
		if (response != null && !response.equals(""))
		{
			try
			{
				JSONObject root = new JSONObject(response);
				
				String str = JsonOperations.getString(root, "dataList");
				productList = AiGuangInfo.createListFromJsonString(str);
			}
			catch(Exception e)
			{
				// A malformed body is only logged, leaving productList as it was, which is null
				// before the first successful parse.
				e.printStackTrace();
			}
		}
	}
	public LinkedList<AiGuangInfo> getProductList()
	{
		return productList;
	}

	public void setCateId(String cateId) 
	{
		this.cateId = cateId;
		super.updateParams("cateId", this.cateId);
	}
	public void setPage(int page)
	{
		this.page = page;
		super.updateParams("page", String.valueOf(this.page));
	}
	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
		super.updateParams("orderType", this.orderType);
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
		super.updateParams("userId", this.userId);
	}
	
	/**
	 * Returns the value last given to setFirstPid, not anything read from the response.
	 */
	public String getFirstPid()
	{
		return firstPid;
	}
	
	public void setFirstPid(String pidString)
	{
		this.firstPid = pidString;
		super.updateParams("firstPid", this.firstPid);
	}
}
