/*
 * Holds one recommended-product record that Gson maps to and from JSON by field name. Fields
 * missing from the JSON keep their defaults of null, false or zero. toJsonString serializes the
 * whole object, and the two static factories parse either one object or an array of them.
 */
package com.fentavo.find.function.bijia;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TuijianProductionInfo {
    
    public String ttsid = null;
    public String sourceId = null;
    public String sellerId = null;
    public String promoPrice = null;
    
    public boolean onSale = false;
    public boolean isAd = false;
    public boolean maxSale = false;
    public boolean maxScore = false;
    public boolean minPrice = false;
    
    public int creditGrade = 0;
    public int priceCompare = 0;
    public int similarity = 0;
    
    public String dimension = null;
    public int feedbackCount = 0;
    
    public String clickUrl = null;
    public String commissionNum = null;
    public String itemLocation = null;
    public String nick = null;

    public String picUrl = null;
    public String price = null;
    public String title = null;
    
    public String toJsonString() {
        Gson jobj = new Gson();
        return jobj.toJson(this);
    }

    public static TuijianProductionInfo createFromJsonString(
            String jsonData) {
        Gson jobj = new Gson();
        return jobj.fromJson(jsonData, TuijianProductionInfo.class);
    }

    public static ArrayList<TuijianProductionInfo> createListFromJsonString(
            String jsonData) {
        Gson jobj = new Gson();
        return jobj.fromJson(jsonData,
                new TypeToken<ArrayList<TuijianProductionInfo>>() {
                }.getType());
    }
}
