/*
 * Plain data for one image in a DiscoveryInfo's imgs list, filled by Gson.
 */
package com.fentavo.find.function.aiguang.info;

public class DiscoveryImageInfo {
	public String imgUrl = null;
	public int imgHeight = 0;
	public int imgWeith = 0;
	public long cid = 0;             //分类ID
	public int orderNum = 0;
	public String cName = null;    //分类名称
	public String ttsIds = null;
}
