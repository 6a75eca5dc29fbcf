/*
 * A plain holder for a user's profile and counters, mapped to and from JSON by Gson field by
 * field, so field names must match the JSON keys. jobCount, jobReadNo, loves and collectCount feed
 * the tab bar's labels and notify dot.
 */
package com.fentavo.find.function.my.navigation.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class UserInfo {
    
    public int    jobCount   = 0;  // 我找的
    public int    jobReadNo  = 0;
    public int    mess       = 0;  // 消息条数
    public int    messUnread = 0;  // 未读消息条数
    public int    loves      = 0;
    
    /**
     * 用户信息
     */
    public String headImg       = null;
    public String name          = null;
    public int    fansCount     = 0;
    public int    unReadFanCount = 0;
    public int focusCount   = 0;
    public int collectCount = 0;
    public int focusStatus = 0;
    public String grade = null;
    public long id  = 0l;
    public int score = 0;
    public int gold = 0;
    public int answerCount = 0;
    
    public String toJsonString() {
        
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    
    /**
     * Gson builds the object through the default constructor, so keys missing from the JSON keep
     * these initial values; malformed JSON throws JsonSyntaxException.
     */
    public static UserInfo createFromJsonString(String json) {
        
        Gson gson = new Gson();
        return gson.fromJson(json, UserInfo.class);
    }
    
    public static LinkedList<UserInfo> createListFromJsonString(
            String json) {
        
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type, so the elements come back as
        // UserInfo objects rather than maps.
        LinkedList<UserInfo> list = gson.fromJson(json,
                new TypeToken<LinkedList<UserInfo>>() {
                }.getType());
        return list;
    }
}
