/*
 * Requests matching items for one product. Callers set website, sourceId, img, href and title, and
 * each setter stores its value and copies it into the request parameters. parseResponse then hands
 * the whole body to BijiaSameInfo, and getBijiaSameInfo returns the result.
 */
package com.fentavo.find.function.homepage.bijia.request;

import com.fentavo.find.function.homepage.bijia.info.BijiaSameInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class BijiaSameRequest extends NetworkRequest {

	private String website = null;
	private String sourceId = null;
	private String img = null;
	private String href = null;
	private String title = null;
	private BijiaSameInfo mBijiaSameInfo = null;
	
	public BijiaSameRequest(NetworkListener listener) {
		setUrl("http://service1.pricefinder.example/tkItemList.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
		// maxCount is fixed at 3 for every request; the other parameters come only from the
		// setters.
		updateParams("maxCount" ,"3");
	}
	
	@Override
	public void parseResponse(String response) {
		// A null or empty body keeps the previous result, which is null before any parse.
		if (response == null || response.equals("")) {
			return;
		}
		mBijiaSameInfo = BijiaSameInfo.createFromJsonString(response);
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
		// Concatenating with "" sends a null value as the text "null"; every setter in this class
		// does the same.
		updateParams("website", website + "");
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
		updateParams("sourceId", sourceId + "");
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
		updateParams("img", img + "");
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
		updateParams("href", href + "");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		updateParams("title", title + "");
	}

	public BijiaSameInfo getBijiaSameInfo() {
		return mBijiaSameInfo;
	}

}
