/*
 * Fetches the category tree with an HTTP GET and, when a response arrives, stores the whole JSON
 * root in the app cache for later reuse. It then turns the response's mobileCategory field into a
 * list of CategoryPageInfo, which callers read through getRetList after the listener fires.
 */
package com.fentavo.find.function.category.request;

import android.content.Context;

import com.fentavo.find.function.cache.ACache;
import com.fentavo.find.function.category.info.CategoryPageInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryRequest extends NetworkRequest
{
	private ArrayList<CategoryPageInfo> dataList;
	private ACache mCache;
	
	public CategoryRequest(NetworkListener listener,Context context)
	{
		super.setUrl("http://service1.shop.example/getNewAppCategory.do");
		super.setRequestType(NetworkConfig.HTTP_GET);
		super.setListener(listener);
		mCache = ACache.get(context);
	}
	
	@Override
	public void parseResponse(String response)
	{
		if(response != null && !response.equals(""))
		{
			try 
			{
				JSONObject root = new JSONObject(response);
				// The root is cached before the list is built, so it stays cached even if
				// extracting mobileCategory fails below.
				mCache.put("CategoryRequest", root,3*60*60); //缓存3小时
				String str = JsonOperations.getString(root, "mobileCategory");
				dataList = CategoryPageInfo.createListFromJsonString(str);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public ArrayList<CategoryPageInfo> getRetList()
	{
		return dataList;
	}
}
