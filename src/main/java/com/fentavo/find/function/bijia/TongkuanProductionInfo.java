/*
 * Holds the data for one product and converts it to and from JSON with Gson by matching field
 * names. The request classes parse server replies into it, and the adapter sorts on price, sales
 * and creditGrade.
 */
package com.fentavo.find.function.bijia;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TongkuanProductionInfo {

    public String ttsid = null;
    public String cid = null;
    public String gid = null;
    public String title = null;
    public String img = null;
    public String href = null;
    public String price = null;
    public String sales = null;
    public boolean hot = false;
    public boolean credit = false;
    public boolean low = false;
    public boolean taobao = false;
    public int creditGrade = 0;
    public long sellerId = 0;
    public String sortPrice = null;
    public int sortSales = 0;

    /**
     * A new Gson is built on each call; price and sales stay strings, and the adapter parses them
     * when sorting.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static TongkuanProductionInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, TongkuanProductionInfo.class);
    }

    /**
     * The TypeToken keeps the element type, so Gson builds TongkuanProductionInfo objects rather
     * than generic maps.
     */
    public static ArrayList<TongkuanProductionInfo> createListFromJsonString(String jsonString) {
        Gson gson = new Gson();
        ArrayList<TongkuanProductionInfo> list = gson.fromJson(jsonString, new TypeToken<ArrayList<TongkuanProductionInfo>>() {
        }.getType());
        return list;
    }
}
