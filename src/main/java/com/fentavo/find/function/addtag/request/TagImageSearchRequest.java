/*
 * Uploads the file at ImageConfig.CUT_FILE_NAME under the name "pic" and parses the reply into a
 * job id, a source and a flat product list. The reply goes whole to FindDetailFirstFloorInfo, and
 * parseResponse walks its points, taking each point's same products when present and otherwise its
 * sa products. Each setter stores its value and passes it to updateParams; defaults such as type 7
 * and imageUrl are not sent unless their setter is called.
 */
package com.fentavo.find.function.addtag.request;

import com.fentavo.find.function.findthings.detail.info.FindDetailFirstFloorInfo;
import com.fentavo.find.function.findthings.detail.info.FindDetailSecondFloorInfo;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.support.image.ImageConfig;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class TagImageSearchRequest extends NetworkRequest {
	private int type = 7;
	private long ttsId = 0;
	private String dotStr = null;
	private String version = null;
	private String serialize = null;
	private String imageUrl = ImageConfig.CUT_FILE_NAME;
	private String imgUrl = null;
	private String name = null;
	private String id = null;
	private String jobId = null;
	private String source = null;
	private List<FindDetailThirdFloorInfo> productList = null;
	private String jsonStr = null;

	public TagImageSearchRequest(NetworkListener listener) {
		setUrl("http://service1.tagsearch.example/vSearch.do");
		setRequestType(NetworkConfig.UPLOAD_FILE);
		setUploadFilePath(ImageConfig.CUT_FILE_NAME);
		setUploadFileName("pic");
		setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		// A null or empty reply leaves every parsed field as it was.
		if (response == null || response.equals("")) {
			return;
		}
		jsonStr = response;
		FindDetailFirstFloorInfo jobInfo = FindDetailFirstFloorInfo.createFromJsonString(response);
		jobId = String.valueOf(jobInfo.getId());
		source = jobInfo.getSource();
		// The product list is rebuilt on every parse; a reply without points leaves it empty
		// rather than null.
		productList = new ArrayList<FindDetailThirdFloorInfo>();
		if (jobInfo.getPointList() != null && !jobInfo.getPointList().isEmpty()) {
			for (FindDetailSecondFloorInfo pvo : jobInfo.getPointList()) {
				// Example: one point with 2 same products and another with none but 3 sa products
				// give 5 entries; a point that has both keeps only its same products.
				if (pvo.getSameProducts() != null && !pvo.getSameProducts().isEmpty()) {
					productList.addAll(pvo.getSameProducts());
				} else if (pvo.getSaProducts() != null && !pvo.getSaProducts().isEmpty()) {
					productList.addAll(pvo.getSaProducts());
				}
			}

		}
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public List<FindDetailThirdFloorInfo> getProductList() {
		return productList;
	}

	public String getSource() {
		return source;
	}

	/**
	 * 获取job的id
	 * 
	 * @return
	 */
	public String getJobId() {
		return jobId;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getDotStr() {
		return dotStr;
	}

	public String getName() {
		return name;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		updateParams("id", "" + id);
	}

	public void setName(String name) {
		this.name = name;
		updateParams("name", "" + name);
	}

	public void setDotStr(String dotStr) {
		this.dotStr = dotStr;
		updateParams("dotStr", "" + dotStr);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		// The type is sent under the key "source", not "type".
		updateParams("source", "" + type);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
		updateParams("version", "" + version);
	}

	public String getSerialize() {
		return serialize;
	}

	public void setSerialize(String serialize) {
		this.serialize = serialize;
		updateParams("serialize", "" + serialize);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		// Passed under "pic", the same name given to setUploadFileName in the constructor.
		updateParams("pic", "" + imageUrl);
	}

	public long getTtsId() {
		return ttsId;
	}

	public void setTtsId(long ttsId) {
		this.ttsId = ttsId;
		// The long id is sent as its decimal text.
		updateParams("ttsId", "" + ttsId);
	}

}
