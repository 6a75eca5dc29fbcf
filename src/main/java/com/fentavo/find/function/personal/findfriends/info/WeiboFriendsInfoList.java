/*
 * Groups the Weibo friends of a reply into three lists, not yet followed, not yet followed but
 * invitable, and already followed, parsed from JSON by Gson.
 */
package com.fentavo.find.function.personal.findfriends.info;

import com.google.gson.Gson;

import java.util.LinkedList;

public class WeiboFriendsInfoList {
    public LinkedList<WeiboFriendsInfo> uWaitList = null;    //未关注列表
    public LinkedList<WeiboFriendsInfo> uWaitYqList = null; //未关注可邀请列表 
    public LinkedList<WeiboFriendsInfo> uFinshList = null;  //已关注列表
    
    public static WeiboFriendsInfoList createFromJsonString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, WeiboFriendsInfoList.class);
    }
    
    /**
     * Returns true only when each of the three lists is null or empty.
     */
    public boolean isNoDataInAllList() {
        if ((uWaitList == null || uWaitList.size() == 0) && (uWaitYqList == null || uWaitYqList.size() == 0)
                && (uFinshList == null || uFinshList.size() == 0)) {
            return true;
        } else
            return false;
    }
}
