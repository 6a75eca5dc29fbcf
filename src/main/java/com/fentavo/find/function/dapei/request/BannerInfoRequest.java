/*
 * Builds a GET request for banner entries and turns the reply's "banners" value into a list of
 * BannerInfo. Each setter stores its value and also passes it to updateParams, so the field and
 * the sent parameter stay in step.
 */
package com.fentavo.find.function.dapei.request;

import com.fentavo.find.model.Focus.BannerInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class BannerInfoRequest extends NetworkRequest {

	/**
	 * 图片尺寸
	 */
	private int type = 7;
	
	private String bannerType = "0";
	
	private LinkedList<BannerInfo> bannerInfoList = null;
	
	public BannerInfoRequest(NetworkListener listener){
		
		setUrl("http://service1.example/cms/getBanners.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
		
		// Calling the setters, not only the field initializers, is what puts bannerType "0" and
		// type 7 into the request parameters.
		setBannerType("0");
		setType(7);
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty reply leaves bannerInfoList as it was, and a parse error is printed and
		// also leaves it unchanged.
		if(response == null || response.equals("")){
			return;
		}
		
		try {
			JSONObject rootJson = new JSONObject(response);
			String dataString = JsonOperations.getString(rootJson, "banners");
			bannerInfoList = BannerInfo.createListFromJsonString(dataString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int imageSize) {
		this.type = imageSize;

		updateParams("type", "" + imageSize);
	}


	public LinkedList<BannerInfo> getBannerInfoList() {
		return bannerInfoList;
	}

	public void setBannerInfoList(LinkedList<BannerInfo> bannerInfos) {
		this.bannerInfoList = bannerInfos;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
		
		updateParams("bannerType", "" + bannerType);
	}

}
