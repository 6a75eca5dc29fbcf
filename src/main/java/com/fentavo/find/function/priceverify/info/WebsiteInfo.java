/*
 * Holds one website entry parsed from JSON by Gson, which fills the public fields whose names
 * match the keys. createListFromJsonString turns a JSON array into a list, and
 * createListItemInfoArr groups that list into rows of two for display.
 */
package com.fentavo.find.function.priceverify.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 1. 创建 ArrayList<WebsiteInfo> mlist = (ArrayList<WebsiteInfo>)
 * WebsiteInfo.createListFromJsonString(); mlist = new
 * ArrayList<WebsiteInfo>(mlist); 2. 创建 ArrayList<ArrayList<WebsiteInfo>> dataArr =
 * WebsiteInfo.createListItemInfoArr(mlist);
 */
public class WebsiteInfo {
    
    public static ArrayList<WebsiteInfo> createListFromJsonString(final String jsonString) {

        // Stays null when Gson throws, so callers must check the result before using it.
        ArrayList<WebsiteInfo> list = null;

        try {
            Gson gson = new Gson();
            list = gson.fromJson(jsonString, new TypeToken<ArrayList<WebsiteInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static ArrayList<ArrayList<WebsiteInfo>> createListItemInfoArr(ArrayList<WebsiteInfo> elements) {

        ArrayList<ArrayList<WebsiteInfo>> arrInfo = new ArrayList<ArrayList<WebsiteInfo>>();

        // Example: 5 elements give num = 2, so the loop builds [a,b] and [c,d], and the leftover e
        // becomes a one-item row: [[a,b],[c,d],[e]]. Each remove(0) takes from the passed list, so
        // that list ends empty.
        int num = elements.size() / 2;

        for (int i = 0; i < num; i++) {
            ArrayList<WebsiteInfo> temp = new ArrayList<WebsiteInfo>();
            temp.add(elements.remove(0));
            temp.add(elements.remove(0));
            arrInfo.add(temp);
        }

        if (elements.size() != 0) {
            ArrayList<WebsiteInfo> temp = new ArrayList<WebsiteInfo>();
            temp.add(elements.remove(0));
            arrInfo.add(temp);
        }

        return arrInfo;
    }

    public String buyCarUrl = null;
    public String likeUrl = null;
    public String name;
    public String imgUrl;
    public int imgWidth;
    public int imgHeight;
}
