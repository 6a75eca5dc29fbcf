/*
 * Requests the ranking list over GET and unpacks the reply into a list of DaRenInfo plus paging
 * figures. The reply is first URL-decoded as UTF-8, then its "darenList" field is read as a string
 * and parsed twice. One parse builds a DaRenAllInfo for pageNo, pageSize and totalSize, and the
 * other builds the item list. The setters for size, page and uid store the value and hand it to
 * updateParams as text, and the getters expose the parsed results.
 */
package com.fentavo.find.function.find.request;

import com.fentavo.find.function.find.info.DaRenAllInfo;
import com.fentavo.find.function.find.info.DaRenInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 达人排行榜
 */
public class FindRankingRequest extends NetworkRequest {

	public FindRankingRequest(NetworkListener _listener) {
		super();
		
		this.setUrl("http://service1.shop.example/darenList.do");
		
		this.setRequestType(NetworkConfig.HTTP_GET);
		
		this.setListener(_listener);
	}

	@Override
	public void parseResponse(String _response) {
		if(_response == null || _response.equals("")){
			return ;
		}
		
		//URL解码
		try {
			// If decoding throws, the assignment never happens, so parsing goes on with the raw
			// text.
			_response = URLDecoder.decode(_response,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject json = new JSONObject(_response);
			String daren = JsonOperations.getString(json, "darenList");
			DaRenAllInfo dainAllInfo = DaRenAllInfo.createFromJsonString(daren);
			// The list is assigned before the paging fields, so an exception after this point
			// leaves the new list alongside the previous paging values.
			darenList = DaRenAllInfo.createListFromJsonString(daren);
			pageNo = dainAllInfo.pageNo;
			pageSize = dainAllInfo.pageSize;
			totalSize = dainAllInfo.totalSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/************************************** 返回内容 ***************************************/
	private List<DaRenInfo> darenList;

	public List<DaRenInfo> getDarenList() {
		return darenList;
	}
	
	/**
	 * Paging figures stay 0 until a reply parses; an empty reply leaves them untouched.
	 */
	private int pageNo = 0;

	public int getPageNo() {
		return pageNo;
	}
	
	private int pageSize = 0;

	public int getPageSize() {
		return pageSize;
	}
	
	private int totalSize = 0;

	public int getTotalSize() {
		return totalSize;
	}
	/************************************** 请求内容 ***************************************/
	
	private int size = 0;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		updateParams("size", "" + size);
	}
	
	
	private int page = 0;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		updateParams("page", "" + page);
	}
	
	private long uid = 0;
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
		updateParams("uid", "" + uid);
	}


}
