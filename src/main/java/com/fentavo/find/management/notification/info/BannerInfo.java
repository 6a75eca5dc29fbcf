/*
 * Holds one banner message that is built either from a JSON string through Gson or from an Android
 * Parcel. In both of those paths parseString runs afterwards and fills c_t, c_topicId, c_type,
 * c_cid, c_ids, c_tagId, tuanType, sortType and firstIds from the pipe-separated c string. Only
 * the seven raw strings go into a parcel, so the receiving side rebuilds the derived fields from
 * c.
 */
package com.fentavo.find.management.notification.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Parcelable form carries id, type, url, content, groupId, sourceId and c; the c_* fields are
 * rebuilt from c.
 */
public class BannerInfo implements Parcelable {
	
	public static final Parcelable.Creator<BannerInfo> CREATOR = new Creator<BannerInfo>(){  
        
        @Override  
        public BannerInfo createFromParcel(Parcel source) {  
        	BannerInfo bannerItem = new BannerInfo();
        	// The seven strings are read in the same order that writeToParcel writes them, so
        	// changing the order on only one side would shift each value into the wrong field.
        	bannerItem.id = source.readString();
        	bannerItem.type = source.readString();
        	bannerItem.url = source.readString();
        	bannerItem.content = source.readString();
        	bannerItem.groupId = source.readString();
        	bannerItem.sourceId = source.readString();
        	bannerItem.c = source.readString();
        	// The derived fields are not stored in the parcel, so they are recomputed here from c.
        	bannerItem.parseString();
            return bannerItem;  
        }  
   
        @Override  
        public BannerInfo[] newArray(int size) {  
            return new BannerInfo[size];  
        }  
          
    };  
	
	public String id = null;
	public String type = null;
	public String url = null;
	public String content = null;
	public String groupId = null;
	public String sourceId = null;
	// "key:value|key:value" parameter string, field name matches the JSON key
	public String c = null;
	
	//--- parsed from c ---//
	public String c_t = null;
	public String c_topicId = null;
	public String c_type = null;
	public String c_cid = null;
	public String c_ids = null; //特卖推荐商品group.do的id字段
	public String c_tagId = null; //好东西
	public String tuanType = null; //团单类型
	public String sortType = null;
	public String firstIds = null;
	//------------------//
	
	
	public void parseString()
	{
		if (c != null)
		{
			// split takes a regex, so the pipe is escaped; for example "t:5|bad|topicId:12" gives
			// the three pieces "t:5", "bad" and "topicId:12".
			String[] maps = c.split("\\|");
			if (maps == null || maps.length == 0)
				return;
			
			for (String str : maps)
			{
				String[] info = str.split(":");
				if (info == null || info.length == 0)
					continue;
				
				// A piece with no colon, such as "bad", is skipped. Of a piece like "a:b:c", only
				// "b" is kept as the value.
				if (info.length < 2)
					continue;
				
				String key = info[0];
				String value = info[1];
				// The key checks are separate ifs with no else, so a repeated key overwrites the
				// earlier one ("t:1|t:2" leaves c_t as "2"), and unknown keys are ignored.
				if (key.equals("t"))
					c_t = value;
				if (key.equals("topicId"))
					c_topicId = value;
				if (key.equals("type"))
					c_type = value;
				if (key.equals("cid"))
					c_cid = value;
				if (key.equals("tagId"))
					c_tagId = value;
				if (key.equals("id"))
					c_ids = value;
				if (key.equals("tuanType"))
					tuanType = value;
				if (key.equals("sortType"))
					sortType = value;				
				if (key.equals("firstIds"))
					firstIds = value;				
						
			}
			
		}
	}
	
	public  String  toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * parseString runs after Gson fills the fields, so the derived fields match the c that came in
	 * the JSON.
	 */
	public static BannerInfo createFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		BannerInfo info = gson.fromJson(jsonString, BannerInfo.class);
		info.parseString();
		return info;
	}
	
	public static LinkedList<BannerInfo> createListFromJsonString(String jsonString)
	{
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<BannerInfo>>(){}.getType();
		LinkedList<BannerInfo> bannerList = gson.fromJson(jsonString, listType);
		return bannerList;
	}


	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeString(groupId);
		dest.writeString(sourceId);
		dest.writeString(c);
	}

	
}
