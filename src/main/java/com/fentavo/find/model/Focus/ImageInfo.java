/*
 * Describes one image: its id, URL, pixel size, share link, description, validity flag and job id.
 * It also carries the products tagged on it, the users in its request list, its thumbnails and the
 * marked points on it. Values are stored and returned as given, and Gson converts the whole tree,
 * nested lists included, to and from JSON.
 */
package com.fentavo.find.model.Focus;

import com.fentavo.find.function.dapei.info.ProductInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/*
 * 每张图片的信息模型
 * */
public class ImageInfo {
	private long imgId = 0;
	private String imgUrl = null;
	private int imgHeight = 0;
	private int imgWidth = 0;
	private String shareUrl = null;
	/**
	 * Kept separately from requestUsers; nothing here ties this count to that list's size.
	 */
	private int requestCount = 0;
	private long jobId = 0;
	private LinkedList<ProductInfo> products = null;
	private LinkedList<UrlRequestUserInfo> requestUsers = null;
	private LinkedList<ThumbnailImageInfo> thumImgs = null;
	/**
	 * The lists default to null, and Gson leaves them null when their key is absent.
	 */
	private LinkedList<PointInfo> pointList = null;
	private String imgDesc = null;
	private int isValid = 0;
	
	public String getImgDesc() {
		return imgDesc;
	}
	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}
	
	public boolean isTheSameAs(ImageInfo info){
		// Reads the other object's field directly rather than through a getter. Two images whose
		// ids were never set both hold 0 and compare equal.
		return imgId == info.imgId;
	}
	
	public int getImgWidth() {
		return imgWidth;
	}
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}
	public int getImgHeight() {
		return imgHeight;
	}
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public long getImgId() {
		return imgId;
	}
	public void setImgId(long imgId) {
		this.imgId = imgId;
	}
	public long getJobId() {
		return jobId;
	}
	public void setJobId(long jobId) {
		this.jobId = jobId;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public int getIsValid() {
		return isValid;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public int getRequestCount() {
		return requestCount;
	}
	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}
	public LinkedList<ProductInfo> getProducts() {
		return products;
	}
	public void setProducts(LinkedList<ProductInfo> products) {
		this.products = products;
	}
	public void setPointList(LinkedList<PointInfo> pointList) {
		this.pointList = pointList;
	}
	public LinkedList<PointInfo> getPointList() {
		return pointList;
	}
	public LinkedList<ThumbnailImageInfo> getThumImgs() {
		return thumImgs;
	}
	public void setThumImgs(LinkedList<ThumbnailImageInfo> thumImgs) {
		this.thumImgs = thumImgs;
	}
	public LinkedList<UrlRequestUserInfo> getRequestUsers() {
		return requestUsers;
	}
	public void setRequestUsers(LinkedList<UrlRequestUserInfo> requestUsers) {
		this.requestUsers = requestUsers;
	}
	
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static ImageInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// Malformed JSON raises Gson's exception to the caller instead of returning null.
		return gson.fromJson(jsonString, ImageInfo.class);
	}
	
	public static LinkedList<ImageInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// The TypeToken keeps the element type, so the list holds ImageInfo objects whose nested
		// lists are typed as well.
		return gson.fromJson(jsonString, new TypeToken<LinkedList<ImageInfo>>(){}.getType());
	}
	
	
	
	
}
