/*
 * Paged request for the group-buy items of one category. Each setter stores its field and also
 * writes the matching request parameter, so callers set the page, sort order, category and pinned
 * IDs through setters before sending. The constructor fixes a GET with cType 3 and a page size of
 * 20. parseResponse reads "data" as a nested JSON object, then takes the category title from
 * "categoryName" and the items from "rows".
 */
package com.fentavo.find.function.tuangou.request;

import com.fentavo.find.function.tuangou.info.TuanGouItemInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;

import org.json.JSONObject;

public class TuanGouInfoListRequest extends NetworkRequest
{
	/**
	 * The initial values of page and categoryId are only sent as parameters once their setters are
	 * called.
	 */
	private int page = 1;
	private int orderType;
	private int cType;
	/** 置顶的团购ID*/
	private String topIds; 
	
	/**默认请求20条*/
	private int pageSize;
	private long categoryId = 0;
	private String mTitle = null;
	
	public ArrayList<TuanGouItemInfo> dataList = null;
	
	public TuanGouInfoListRequest(NetworkListener listener)
	{
		setUrl("http://service1.shop.example/getGrouponProductList.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setcType(3);
		setPageSize(20);
		setListener(listener);
	}
	
	@Override
	public void parseResponse(String response)
	{
		// On an empty body, dataList and mTitle stay null. Exceptions are printed and swallowed,
		// so callers must treat a null dataList as no result.
		if (response == null || response.equals(""))
		{
			return;
		}
		
		try
		{
			JSONObject json = new JSONObject(response);
			String value = JsonOperations.getString(json, "data");
			
			JSONObject json1 = new JSONObject(value);
			
			
			mTitle = JsonOperations.getString(json1, "categoryName");
			dataList = TuanGouItemInfo.createListFromJsonString(JsonOperations.getString(json1, "rows"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//---------------------------------------------------------------------
	
	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
		
		updateParams("page", "" + page);
	}

	public int getOrderType()
	{
		return orderType;
	}

	public void setOrderType(int orderType)
	{
		this.orderType = orderType;
		
		updateParams("orderType", "" + orderType);
	}

	public int getcType()
	{
		return cType;
	}

	public void setcType(int cType)
	{
		this.cType = cType;
		
		updateParams("cType", "" + cType);
	}

	public String getTopIds()
	{
		return topIds;
	}

	public void setTopIds(String topIds)
	{
		this.topIds = topIds;
		// topIds goes to updateParams as given, without the string conversion the numeric setters
		// use.
		updateParams("topIds", topIds);
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
		updateParams("pageSize", "" + pageSize);
	}

	
	public long getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(long categoryId)
	{
		this.categoryId = categoryId;
		updateParams("categoryId", "" + categoryId);
	}
	
	//-------------------------------------------------------
	
	public String getmTitle()
	{
		return mTitle;
	}
}
