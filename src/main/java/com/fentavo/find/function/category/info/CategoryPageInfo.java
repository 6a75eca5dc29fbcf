/*
 * Holds one top-level category page that Gson fills from JSON, with its right-hand navigation
 * groups in sonList. getSparseArrayData flattens those groups into one mixed display list. In it,
 * each group's name string is followed by lists of up to three CategoryInfo entries.
 */
package com.fentavo.find.function.category.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CategoryPageInfo {
    public long id; //	首页分类id
    public int orderId;//	id顺序，导航排序
    public int isDeleted;//	是否已经删除（0：未删除，1：删除）
    public String cateName1; //	一级导航名称
    public int type;// 首页分类的产品分类(1:品牌大类; 5:家装品牌; 6:家居建材; 7:服饰; 8:饰品)
    
    public ArrayList<RightNavigationInfo> sonList; //	右侧导航数据
    
    public static CategoryPageInfo createFromJsonString(String jsonData) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, CategoryPageInfo.class);
    }
    
    /**
     * Malformed JSON produces an empty list instead of an exception.
     */
    public static ArrayList<CategoryPageInfo> createListFromJsonString(
            String jsonData) {
        ArrayList<CategoryPageInfo> resultList = null;
        try {
            Gson gson = new Gson();
            resultList = gson.fromJson(jsonData,
                    new TypeToken<ArrayList<CategoryPageInfo>>(){}.getType());
        } catch (Exception e) {
            resultList = new ArrayList<CategoryPageInfo>();
        }
        return resultList;
    }
    
    @SuppressWarnings("unchecked")
	public static ArrayList<Object> getSparseArrayData(CategoryPageInfo pageInfo) {
        ArrayList<Object> infoArr = new ArrayList<Object>();
        
        // A null page gives an empty list, but a page whose sonList is null gives null. Callers
        // therefore see different results for these two cases.
        if (pageInfo == null) {
            return infoArr;
            
        } else if (pageInfo.sonList == null) {
            return null;
        }
        
        for (int i = 0; i < pageInfo.sonList.size(); i ++) {
            // The group name is added even when the group has no entries, so a header can appear
            // with no rows under it.
            infoArr.add(pageInfo.sonList.get(i).cateName2);
            
            ArrayList<CategoryInfo> sonList = pageInfo.sonList.get(i).sonList;
            // The shallow clone is consumed by remove(0) below, which leaves the group's own
            // sonList intact.
            ArrayList<CategoryInfo> cloneArr = sonList == null ? null : (ArrayList<CategoryInfo>) sonList.clone();
            
            if (cloneArr == null || cloneArr.size() == 0 ) {
                continue;
            }
            
            // group the entries into rows of three
            int temp1 = cloneArr.size() / 3;
            int temp2 = cloneArr.size() % 3;
            
            for (int j = 0; j < temp1; j ++) {
                 ArrayList<CategoryInfo> arrInfo = new ArrayList<CategoryInfo>();
                 arrInfo.add(cloneArr.remove(0));
                 arrInfo.add(cloneArr.remove(0));
                 arrInfo.add(cloneArr.remove(0));
                 infoArr.add(arrInfo);
            }
            if (temp2 != 0) {
            ArrayList<CategoryInfo> arrInfo = new ArrayList<CategoryInfo>();
                 for (int j = 0; j < temp2; j ++) {
                     arrInfo.add(cloneArr.remove(0));
                }
                infoArr.add(arrInfo);
            }
        }
           return infoArr;
    }
}
