/*
 * Represents a user who liked a group, with JSON conversion through Gson. updateLikeUserInfo
 * merges a new batch into a list and a LongSparseArray keyed by userId. Known users are
 * overwritten in place, unknown ones are added to both structures, and the list is then sorted by
 * updateTime, latest first. The copy helpers build distinct objects for each entry of a list.
 */
package com.fentavo.find.function.dapei.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class LikeUserInfo {
    public long userId = 0;// 用户id
    public String userHeadUrl = null;// 头象url
    public String userName = null;// 姓名
    public long updateTime = 0;

    public LikeUserInfo() {

    }

    public LikeUserInfo(LikeUserInfo info) {
        this.userId = info.userId;
        this.userHeadUrl = info.userHeadUrl;
        this.userName = info.userName;
        this.updateTime = info.updateTime;
    }

    public void copy(LikeUserInfo info) {
        this.userId = info.userId;
        this.userHeadUrl = info.userHeadUrl;
        this.userName = info.userName;
        this.updateTime = info.updateTime;
    }

    /**
     * Returns null, not an empty list, for null or empty input.
     */
    public static LinkedList<LikeUserInfo> copy(LinkedList<LikeUserInfo> list) {
        LinkedList<LikeUserInfo> newlist = null;

        if (list != null && !list.isEmpty()) {
            newlist = new LinkedList<LikeUserInfo>();

            for (LikeUserInfo info : list) {
                LikeUserInfo newInfo = new LikeUserInfo(info);
                newlist.add(newInfo);
            }
        }

        return newlist;
    }

    /**
     * Users are matched by userId alone.
     */
    public boolean isTheSameAs(LikeUserInfo info) {
        if (userId == info.userId) {
            return true;
        } else {
            return false;
        }
    }

    public String toJsonString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    public static LikeUserInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();

        return gson.fromJson(jsonString, LikeUserInfo.class);
    }

    public static LinkedList<LikeUserInfo> createListFromJsonString(String jsonString) {
        Gson gson = new Gson();

        Type listType = new TypeToken<LinkedList<LikeUserInfo>>() {
        }.getType();

        return gson.fromJson(jsonString, listType);
    }

    public static class LikeUserComparator implements Comparator<LikeUserInfo> {
        @Override
        public int compare(LikeUserInfo info1, LikeUserInfo info2) {
            // The arguments are reversed so a larger updateTime comes first; e.g. 7 comes before
            // 3.
            return Long.compare(info2.updateTime, info1.updateTime);
        }
    }

    /**
     * infoList and infoMap must both be non-null and must describe the same users. Returns true
     * only if at least one user was added.
     */
    public static boolean updateLikeUserInfo(LinkedList<LikeUserInfo> newlist, LinkedList<LikeUserInfo> infoList,
            LongSparseArray<LikeUserInfo> infoMap) {
        boolean isUpdate = false;

        if (newlist != null && !newlist.isEmpty()) {
            for (LikeUserInfo item : newlist) {
                long key = item.userId;
                if (null != infoMap.get(key)) {
                    LikeUserInfo itemInfo = infoMap.get(key);
                    itemInfo.copy(item);
                } else {

                    if (!infoList.isEmpty()) {

                        LikeUserInfo first = infoList.getFirst();

                        LikeUserInfo last = infoList.getLast();
                        // An item older than the tail is appended, one newer than the head is
                        // prepended, and anything in between is also appended; the sort below
                        // fixes the final order. E.g. with head 9 and tail 2, time 1 is appended,
                        // time 12 is prepended and time 5 is appended.
                        if (item.updateTime < last.updateTime) {
                            infoList.add(item);
                        } else if (item.updateTime > first.updateTime) {
                            infoList.addFirst(item);
                        } else {
                            infoList.add(item);
                        }
                    } else {
                        infoList.add(item);
                    }

                    infoMap.put(key, item);
                    
                    isUpdate=true;
                }
            }
            // Runs even when nothing was added, so in-place changes to updateTime are also
            // reordered.
            Collections.sort(infoList, new LikeUserComparator());
        }
        return isUpdate;
    }
}
