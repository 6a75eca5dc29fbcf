/*
 * Queries products by title and category id and parses the products field of the reply into
 * productList. setTitle URL-encodes the title as UTF-8 before handing it to the parameters, while
 * setCid sends the id as decimal text.
 */
package com.fentavo.find.function.aiguang.request;

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessYouLikeRequest extends NetworkRequest {
	
    private String title;
    private long cid;
    private List<GuessYouLikeInfo> productList;

	public GuessYouLikeRequest(NetworkListener networkListener) {
		setUrl( "http://service1.shop-finder.example/mTsearch.do" );
		setRequestType( NetworkConfig.HTTP_GET );
		setListener( networkListener );
	}

	@Override
	public void parseResponse(final String json) {
		if( null == json || json.equals( "" )) return;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String jproduct = JsonOperations.getString(jsonObject, "products");
			productList = GuessYouLikeInfo.createListFromJsonString(jproduct);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<GuessYouLikeInfo> getProductList() {
		return productList;
	}
	/**
	 * A null or empty title is stored but not sent, so any title parameter set earlier stays in
	 * place. For a title such as a b, the value sent is a+b. If encoding threw, the empty string
	 * in temp would be sent instead.
	 */
	public void setTitle(String title) {
		this.title = title;
		if(this.title != null && !this.title.equals("")) {
			String temp = "";
			try {
				temp = URLEncoder.encode(this.title, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			super.updateParams("title", temp);
		}
	}
	
	public void setCid(long cid) {
		this.cid = cid;
		super.updateParams("cid", String.valueOf(this.cid));
	}
	
}
