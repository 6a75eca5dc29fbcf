/*
 * Holds one comment on a group and converts it to and from JSON with Gson. Comments are merged in
 * batches: updateCommentInfo looks up each incoming comment by commentId in a LongSparseArray that
 * shadows the list. It overwrites known comments in place, adds new ones to both structures, and
 * then sorts the list newest first. The copy helpers produce separate objects, though the string
 * fields still point to the same strings.
 */
package com.fentavo.find.function.dapei.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class CommentInfo {
    public long groupId = 0;// dapei组id
    public long commentId = 0;// 评论id
    public String commentUserHeadImgUrl = null;// 评论用户头像url
    public String commentUserName = null;// 评论用户昵称
    public long commentUserId = 0;// 评论用户id
    public String content = null;// 评论内容
    public long commentTime = 0;// 评论时间
    public String showTime = null;
    public long beCommentUserId = 0;// 被回复人uid
    public String beCommentUserName = null;// 回复的人的名字
    public String type = null;// 类型
    public String commentUrl = null;// 被评论的Url
    public long updateTime = 0;// 更新时间
    public String groupCode = null;
    public String sourceId = null;
    public String c = null;
    public int sort = -1;// 排序
    public String topicTitle = null;// 活动标题

    public CommentInfo() {

    }

    /**
     * Field-by-field copy used by the static list copy, so the new list holds distinct objects.
     */
    public CommentInfo(CommentInfo info) {
        this.groupId = info.groupId;
        this.commentId = info.commentId;
        this.commentUserHeadImgUrl = info.commentUserHeadImgUrl;
        this.commentUserName = info.commentUserName;
        this.commentUserId = info.commentUserId;
        this.content = info.content;
        this.commentTime = info.commentTime;
        this.showTime = info.showTime;
        this.beCommentUserId = info.beCommentUserId;
        this.beCommentUserName = info.beCommentUserName;
        this.type = info.type;
        this.commentUrl = info.commentUrl;
        this.updateTime = info.updateTime;
        this.groupCode = info.groupCode;
        this.sourceId = info.sourceId;
        this.topicTitle = info.topicTitle;
        this.c = info.c;
    }

    /**
     * Overwrites this object in place, so any list or map already holding it sees the new values.
     */
    public void copy(CommentInfo info) {
        this.groupId = info.groupId;
        this.commentId = info.commentId;
        this.commentUserHeadImgUrl = info.commentUserHeadImgUrl;
        this.commentUserName = info.commentUserName;
        this.commentUserId = info.commentUserId;
        this.content = info.content;
        this.commentTime = info.commentTime;
        this.showTime = info.showTime;
        this.beCommentUserId = info.beCommentUserId;
        this.beCommentUserName = info.beCommentUserName;
        this.type = info.type;
        this.commentUrl = info.commentUrl;
        this.updateTime = info.updateTime;
        this.groupCode = info.groupCode;
        this.sourceId = info.sourceId;
        this.topicTitle = info.topicTitle;
        this.c = info.c;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty.
     */
    public static LinkedList<CommentInfo> copy(LinkedList<CommentInfo> list) {
      LinkedList<CommentInfo> newlist = null;

      if (list != null && !list.isEmpty()) {
          newlist = new LinkedList<CommentInfo>();
          
          for (CommentInfo info : list) {
              CommentInfo newInfo = new CommentInfo(info);
              newlist.add(newInfo);
          }
      }

      return newlist;
    }
    
    /**
     * Identity is commentId alone; all other fields may differ.
     */
    public boolean isTheSameAs(CommentInfo info) {
        if (commentId == info.commentId) {
            return true;
        } else {
            return false;
        }
    }

    public String toJsonString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    public static CommentInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();

        // Malformed JSON surfaces as Gson's JsonSyntaxException; nothing is caught here.
        return gson.fromJson(jsonString, CommentInfo.class);
    }

    public static LinkedList<CommentInfo> createListFromJsonString(String jsonString) {
        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CommentInfo objects rather than maps.
        Type listType = new TypeToken<LinkedList<CommentInfo>>() {
        }.getType();

        return gson.fromJson(jsonString, listType);
    }

    public static class CommentComparator implements Comparator<CommentInfo> {
        @Override
        public int compare(CommentInfo info1, CommentInfo info2) {
            // The arguments are reversed to sort newest first; e.g. times 5 and 9 are ordered 9
            // then 5.
            return Long.compare(info2.commentTime, info1.commentTime);
        }
    }

    /**
     * Merges newlist into infoList and infoMap, which must describe the same comments and must
     * both be non-null when newlist has items. Returns true only if at least one comment was new;
     * changes to comments already known leave it false.
     */
    public static boolean updateCommentInfo(LinkedList<CommentInfo> newlist, LinkedList<CommentInfo> infoList,
            LongSparseArray<CommentInfo> infoMap) {
        boolean isUpdate = false;
        if (newlist != null && !newlist.isEmpty()) {

            for (CommentInfo commitInfo : newlist) {
                long key = commitInfo.commentId;

                if (null != infoMap.get(key)) {
                    CommentInfo itemInfo = infoMap.get(key);
                    // Copying into the existing object keeps the same instance in both infoList
                    // and infoMap.
                    itemInfo.copy(commitInfo);
                } else {
                    if (!infoList.isEmpty()) {
                        CommentInfo first = infoList.getFirst();
                        // Where the new item lands here is only provisional, because the sort
                        // below reorders the whole list.
                        if (commitInfo.commentTime > first.commentTime) {
                            infoList.addFirst(commitInfo);
                        } else {
                            infoList.add(commitInfo);
                        }
                    } else {
                        infoList.add(commitInfo);
                    }
                    // Once the key is registered, a later entry in newlist with the same commentId
                    // is copied into this one instead of being added again.
                    infoMap.put(key, commitInfo);
                    isUpdate = true;
                }
            }

            // Sorting runs even when nothing was added, so in-place changes to commentTime are
            // also reflected in the order.
            Collections.sort(infoList, new CommentComparator());
        }

        return isUpdate;
    }
}
