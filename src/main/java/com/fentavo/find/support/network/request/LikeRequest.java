/*
 * Sends an item's details to a collect endpoint over GET, with product id, image, source URL,
 * title, price, sales count and so on added as parameters by their setters. The constructor pushes
 * type 7 and client 1 through their setters, so those two are always in the request, while the
 * other fields reach it only when set. After the call, parseResponse fills the public
 * collectCount, collectStatus, scoreMsg and status fields, which callers read directly.
 */
package com.fentavo.find.support.network.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LikeRequest extends NetworkRequest{
	
	private int type = 7;
	
	private long userId  = 0;
	private String productId = null;
	private String imgUrl = null;
	private String sourceUrl = null;
	private String webSite = null;
	private String title = null;
	private int collectType = 0;
	private int client = 1;
	private String price =null;
	private int saleCount= 0;
	private long ttsId = 0;
	
	/**
	 * Public result fields are written only by parseResponse. collectStatus starts at 2 and status
	 * at null until a reply is parsed.
	 */
	public int		collectCount = 0;	
	public int		collectStatus = 2;
	public String 	status		= null;
	public String 	scoreMsg	= null;
	
		
	public LikeRequest(NetworkListener networkListener){
		setUrl("http://service1.findapp.example/cms/collectForNoSpider.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(networkListener);
		setType(7);
		setClient(1);
	}
	
	@Override
	public void parseResponse(String content) {
		// On an empty body or malformed JSON the result fields keep their previous values. A
		// failure part way through leaves the fields read before it updated.
		if( content != null && !content.equals("") ){
			try {
				JSONObject jobj = new JSONObject(content);
				collectCount	= JsonOperations.getInt(jobj, "collectCount");
				collectStatus	= JsonOperations.getInt(jobj, "collectStatus");
				scoreMsg		= JsonOperations.getString(jobj, "scoreMsg");
				
				status 			= JsonOperations.getString(jobj, "status");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
		updateParams("userId", ""+userId);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
		updateParams("type", ""+type);
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
		updateParams("productId", ""+productId);
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		updateParams("imgUrl", ""+imgUrl);
	}
	public int getCollectType() {
		return collectType;
	}
	public void setCollectType(int collectType) {
		this.collectType = collectType;
		updateParams("collectType", ""+collectType);
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
		// A null or empty title updates the field but sends no parameter. Otherwise the title is
		// URL-encoded as UTF-8, so "red shoes" becomes "red+shoes". If encoding throws,
		// urlTitleCode stays null and the parameter becomes the text "null".
		if(title != null && !title.equals("")){
			String urlTitleCode = null;
		  
			try {
				urlTitleCode = URLEncoder.encode(title, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateParams("title", ""+urlTitleCode);
		}
	}
		
	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
		updateParams("webSite", ""+webSite);
	}

	public String getSourceUrl() {
		return sourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
		// The parameter key is url, not sourceUrl.
		updateParams("url", ""+sourceUrl);
	}

	public int getClient() {
		return client;
	}

	public void setClient(int client) {
		this.client = client;
		updateParams("client", ""+client);
	}
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
		// The price goes out as the string given, with no URL encoding, unlike title.
		updateParams("price", ""+price);
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
		updateParams("saleCount", ""+saleCount);
	}

	public long getTtsId() {
		return ttsId;
	}
	
	public void setTtsId(long ttsId) {
		this.ttsId = ttsId;
		updateParams("ttsId", ""+ttsId);
	}
	
}
