/*
 * Holds one feed entry parsed from JSON by Gson and keeps lists of entries in step with new pages
 * of results. Entries are identified by ttsId alone: isTheSameAs compares it, and
 * updateAiGuangInfo uses it as the key of a LongSparseArray that mirrors the list. Because of that
 * map, existing entries are refreshed in place rather than duplicated.
 */
package com.fentavo.find.function.aiguang.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class AiGuangInfo {
	public long id = 0;                       //主键
	public String url = null;                 //varchar 淘宝、天猫商品地址
	public String picUrl = null;              //varchar 淘宝、天猫商品图片地址
	public String sourceId = null;            //varchar 淘宝、天猫商品id
	public String website = null;             //varchar 信息来源(淘宝、天猫,分类)
	public String websiteName = null;         //网站名称
	public long ttsId = 0;                     //对照表id
	public String price = null;               //varchar 价格
	public String promoPrice = null;          //varchar 活动价格
	public int salesNum = 0;                 //int     商品销量
	public int feedCount = 0;               //int     信息流 ：评论数、喜欢数
	public int imgHeight = 0;               //int     图片高度
	public int imgWidth = 0;                //int     图片宽度
	public String title = null;               //string  标题
	public String onlineTime = null;          //上线时间
	public int isTop = 0;                   //int     是否置顶，1置顶，0未置顶
	public long randomId = 0;                  //推广商品系统唯一id
	public long tagId = 0;                     //标签id
	public String tagName = null;                //标签名称 
	/**
	 * Starts at 2. Gson keeps this default when the JSON omits likeType, because the class has a
	 * no-argument constructor.
	 */
	public int likeType = 2;     //点赞状态
	public int likeCount = 0;    //点赞数
	
	
	public String cid = null;                         //商品的cid，用于推荐
	public int type = 0;//商品为0，广告为1,推荐商品为2
	public int tuanType = 0;//拼团信息的type
	public int sortType = 0;
	public String firstIds = null;//命中id
	
	public long ztId = 0;
	public long cId = 0;
	public int cType = 0;
	public String adTitle = null;
	
	public String shareUrl = null;
	
	/**
	 * Overwrites every field with the other entry's values while keeping this object's identity,
	 * so references already held elsewhere see the update.
	 */
	public void copy(AiGuangInfo info){
		this.id = info.id;            
		this.url = info.url;           
		this.picUrl = info.picUrl;         
		this.sourceId = info.sourceId;        
		this.website = info.website;         
		this.websiteName = info.websiteName;
		this.ttsId = info.ttsId;             
		this.price = info.price;           
		this.promoPrice = info.promoPrice;      
		this.salesNum = info.salesNum;         
		this.feedCount = info.feedCount;        
		this.imgHeight = info.imgHeight;        
		this.imgWidth = info.imgWidth;         
		this.title = info.title;           
		this.onlineTime = info.onlineTime;      
		this.isTop = info.isTop;           
		this.randomId = info.randomId;         
		this.tagId = info.tagId;    
		this.tagName = info.tagName;
		this.likeType = info.likeType;
		this.likeCount = info.likeCount;

		this.cid = info.cid;							   
		this.type = info.type;
		this.tuanType = info.tuanType;
		this.sortType = info.sortType;
		this.firstIds = info.firstIds;
		this.ztId = info.ztId;
		this.cId = info.cId;
		this.cType = info.cType;
		this.adTitle = info.adTitle;
		this.shareUrl = info.shareUrl;
	}
	
	public boolean isTheSameAs(AiGuangInfo info){
		return (this.ttsId == info.ttsId);
	}
	
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * A parse failure is logged and yields a blank entry with default values instead of an
	 * exception. Gson returns null for empty input, so a null result is still possible.
	 */
	public static AiGuangInfo createFromJsonString(String jsonString){
		AiGuangInfo aguangInfo;
		try {
			Gson gson = new Gson();
			aguangInfo = gson.fromJson(jsonString, AiGuangInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			aguangInfo = new AiGuangInfo();
		}
		return aguangInfo;
	}
	
	/**
	 * Uses the same fallback as createFromJsonString, except that a failure yields an empty list.
	 */
	public static LinkedList<AiGuangInfo> createListFromJsonString(String jsonString) {
		LinkedList<AiGuangInfo> aguangInfoList;
		try {
			Gson gson = new Gson();
			java.lang.reflect.Type listType = new TypeToken<LinkedList<AiGuangInfo>>(){}.getType();
			aguangInfoList = gson.fromJson(jsonString, listType);
		} catch (Exception e) {
			e.printStackTrace();
			aguangInfoList = new LinkedList<AiGuangInfo>(); 
		}
		return aguangInfoList;
	}
	
	/**
	 * Appends every entry in arrival order with no check for duplicate ttsId values. infoList must
	 * be non-null whenever newlist has entries.
	 */
	public static void updateAiGuangInfoNoLianDong(LinkedList<AiGuangInfo> newlist,LinkedList<AiGuangInfo> infoList){
		if(newlist != null && !newlist.isEmpty()){
			for(AiGuangInfo itemInfo : newlist){
				infoList.add(itemInfo);
			}
		}
	}

	/**
	 * Returns true if at least one entry was new. Example: with ttsId 5 already mapped, newlist
	 * [5, 7] copies 5 into the stored object, appends 7 to both containers and returns true, while
	 * newlist [5] alone returns false. A ttsId repeated inside newlist is added once and then
	 * refreshed by the later copy.
	 */
	public static boolean updateAiGuangInfo(LinkedList<AiGuangInfo> newlist,LinkedList<AiGuangInfo> infoList,LongSparseArray<AiGuangInfo> infoMap){
		boolean isAllSelfPlug = false;
		if(newlist != null && !newlist.isEmpty()){
			isAllSelfPlug = false;
			for(AiGuangInfo itemInfo : newlist){
				if(infoMap.get(itemInfo.ttsId) != null){
					AiGuangInfo info = infoMap.get(itemInfo.ttsId);
					// Updating the stored object rather than replacing it keeps its position in
					// infoList and leaves the map and list pointing to the same instance.
					info.copy(itemInfo);//为了更新
				}else{
					isAllSelfPlug = true;
					infoMap.put(itemInfo.ttsId, itemInfo);
					infoList.add(itemInfo);
				}
			}
		}
		return isAllSelfPlug;
	}
}
