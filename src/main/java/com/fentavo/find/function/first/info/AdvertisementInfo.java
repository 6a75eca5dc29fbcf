/*
 * Holds one advertisement record and builds it, or a list of them, from JSON with Gson, which
 * fills the public fields by matching JSON keys to field names. Both factories swallow parse
 * errors and hand back an empty object or an empty list instead of throwing.
 */
package com.fentavo.find.function.first.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class AdvertisementInfo {
    
    public long id = 0;//广告id
    public int type = 0;
    public int tuanType = 0;
    public int sortType = 0;
    public String firstIds = null;
    public long ztId = 0;
    public long cId = 0;
    public int cType = 0;
    public String adTitle = null;
    public String url = null;
    public String shareUrl = null;
    
    public String picUrl = null;
    
    /**
     * Any parse exception yields a new instance with every field at its default, so a caller
     * cannot tell a bad payload from an ad whose id is 0.
     */
    public static AdvertisementInfo createFromJsonString(String jsonStr) {
        AdvertisementInfo info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(jsonStr, AdvertisementInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            info = new AdvertisementInfo();
        }
        return info;
    }
    
    public static LinkedList<AdvertisementInfo> createListFromJsonString(String jsonStr) {
        LinkedList<AdvertisementInfo> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(jsonStr, new TypeToken<LinkedList<AdvertisementInfo>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = new LinkedList<AdvertisementInfo>();
        }
        return list;
    }
}
