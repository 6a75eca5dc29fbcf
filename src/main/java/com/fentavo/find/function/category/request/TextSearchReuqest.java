/*
 * Posts a text search and reads back one page of products along with paging data. Setters store
 * each value and push it into the base request's parameters. parseResponse then replaces page,
 * pageCount and type with what the server returns, so after a response getPage reports the
 * server's page rather than the one requested.
 */
package com.fentavo.find.function.category.request;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONObject;

public class TextSearchReuqest extends NetworkRequest 
{
	private LinkedList<AiGuangInfo> productList;
	private String keyword; 
	private int page;
	private int pageCount;
	private String orderType;
	private String userId;
	private String type;
	private String topIds = null;
	/**
	 * Defaults to true locally, but no isB2C parameter is sent until setIsB2c is called.
	 */
	private boolean isB2C = true;

	public TextSearchReuqest(NetworkListener listener)
	{
		super.setUrl("http://service1.shop.example/appTextSearchNew.do");
		super.setRequestType(NetworkConfig.HTTP_POST);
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
				page = JsonOperations.getInt(root, "page");
				pageCount = JsonOperations.getInt(root, "pageCount");
				type = JsonOperations.getString(root, "type");
				String str = JsonOperations.getString(root, "dataList");
				productList = AiGuangInfo.createListFromJsonString(str);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public LinkedList<AiGuangInfo> getProductList() 
	{
		return productList;
	}
	
	public void setKeyword(String keyword)
	{
		// A null or empty keyword is ignored, so any keyword parameter set earlier stays in place.
		if (keyword != null && !keyword.equals(""))
		{
			String encodeString = null;
			try
			{
				// The keyword is percent-encoded as UTF-8 here before it is stored and sent; for
				// example, a space becomes +.
				encodeString = URLEncoder.encode(keyword, "utf-8");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			if (keyword != null && !keyword.equals(""))
			{
				this.keyword = encodeString;
				super.updateParams("keyword", this.keyword);
			}
		}
	}
	public void setPage(int page)
	{
		this.page = page;
		super.updateParams("page", String.valueOf(this.page));
	}
	public int getPage() 
	{
		return page;
	}
	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
		super.updateParams("orderType", this.orderType);
	}
	public int getPageCount()
	{
		return pageCount;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
		super.updateParams("userId", this.userId);
	}
	public String getType()
	{
		return type;
	}
	public String getTopIds() {
		return topIds;
	}
	public void setTopIds(String topIds) {
		this.topIds = topIds;
		// Until this is called topIds is null and no topIds parameter is added.
		super.updateParams("topIds", this.topIds);
	}
	public boolean getIsB2c() 
	{
		return isB2C;
	}
	public void setIsB2c(boolean isB2c) 
	{
		this.isB2C = isB2c;
		// Sent as the text true or false, from concatenating the boolean with an empty string.
		super.updateParams("isB2C", this.isB2C+"");
	}
}
