/*
 * Describes one group's detail, namely its images, comments, liking users and tags, read from JSON
 * with Gson. The comment and like lists each have a LongSparseArray index, keyed by commentId and
 * userId. init builds these indexes after parsing, and the update, add and delete methods keep
 * them in step with the lists. Product lookups go through the first image's thumbnails, and
 * currentThumbIndex picks which thumbnail's products are returned.
 */
package com.fentavo.find.function.dapei.info;

import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentavo.find.support.config.ConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class DapeiGroupDetailInfo {

    public String groupName = null;// 图组名称
    public long groupId = 0; // 图组id
    public int commentCount = 0;// 评论量
    public int praiseCount = 0;// 赞的总数

    public int praiseStatus = 0;// 用户是否赞这组图
    public LinkedList<ImageInfo> imgs = null;// 图片信息

    public LinkedList<CommentInfo> commentList = null;
    public LinkedList<LikeUserInfo> collectList = null;
    public int collectStatus = 2;
    public int collectCount = 0;

    public String focusName = null;// 头像名字
    public String showTime = null;// 时间提示
    public String focusHeadImgUrl = null; // 头像url
    public int isFocus = 0;// 是否关注
    public long focusId = 0;// 关注人uid

    public ArrayList<TextTagInfo> tags = null;// 图组标签

    public boolean displayingComment = true;
    /**
     * Position in the first image's thumbnail list; getProductList yields null when it is out of
     * range.
     */
    public int currentThumbIndex = 0;

    /**
     * Indexes kept alongside the lists; the constructor creates them empty and init fills them.
     * Gson uses this no-arg constructor, so parsed objects also start with empty maps.
     */
    public LongSparseArray<CommentInfo> commentInfoMap = null;
    public LongSparseArray<LikeUserInfo> likeUserInfoMap = null;

    public DapeiGroupDetailInfo() {
        commentInfoMap = new LongSparseArray<CommentInfo>();
        likeUserInfoMap = new LongSparseArray<LikeUserInfo>();
    }

    /**
     * Must run after parsing and before the update or delete methods, because those look entries
     * up in the maps rather than the lists. If an id appears twice, the later list entry is the
     * one left in the map.
     */
    public void init() {
        if (commentList != null && !commentList.isEmpty()) {
            for (CommentInfo info : commentList) {
                commentInfoMap.put(info.commentId, info);
            }
        }

        if (collectList != null && !collectList.isEmpty()) {
            for (LikeUserInfo info : collectList) {
                likeUserInfoMap.put(info.userId, info);
            }
        }
    }

    public String toJsonString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    public static DapeiGroupDetailInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();

        return gson.fromJson(jsonString, DapeiGroupDetailInfo.class);
    }

    public static LinkedList<DapeiGroupDetailInfo> createListFromJsonString(String jsonString) {
        Gson gson = new Gson();

        Type listType = new TypeToken<LinkedList<DapeiGroupDetailInfo>>() {
        }.getType();

        return gson.fromJson(jsonString, listType);
    }

    public boolean updateCommentInfo(DapeiGroupDetailInfo info1) {
        if (info1 == null) {
            return false;
        } else {
            // info1 supplies the incoming comments; this object's list and map are the ones
            // changed, so commentList must be non-null when info1 brings comments.
            return CommentInfo.updateCommentInfo(info1.commentList, commentList, commentInfoMap);
        }
    }

    public boolean updateLikeUserInfo(DapeiGroupDetailInfo info1) {
        if (info1 == null) {
            return false;
        } else {
            return LikeUserInfo.updateLikeUserInfo(info1.collectList, collectList, likeUserInfoMap);
        }
    }

    /**
     * Only the first image's thumbnails are used; returns null when there are no images or that
     * image has none.
     */
    public LinkedList<ThumbnailImageInfo> getProductThumbnailList() {
        LinkedList<ThumbnailImageInfo> productThumbList = null;

        if (imgs != null && !imgs.isEmpty()) {
            int imgCount = imgs.size();
            if (imgCount > 0) {
                productThumbList = imgs.get(0).thumImgs;
            }
        }

        return productThumbList;
    }

    public int getProductThumbnailListCount() {
        int count = 0;
        LinkedList<ThumbnailImageInfo> productThumbList = getProductThumbnailList();
        if (productThumbList != null) {
            count = productThumbList.size();
        }

        return count;
    }

    public LinkedList<ProductInfo> getProductList() {
        LinkedList<ProductInfo> productList = null;

        LinkedList<ThumbnailImageInfo> productThumbList = getProductThumbnailList();
        if (productThumbList != null && !productThumbList.isEmpty()) {
            // E.g. with three thumbnails, indexes 0 to 2 return products and index 3 gives null,
            // which getProductCount reports as 0.
            if (currentThumbIndex < productThumbList.size()) {
                ThumbnailImageInfo thumbInfo = productThumbList.get(currentThumbIndex);
                productList = thumbInfo.products;
            }
        }

        return productList;
    }

    public int getProductCount() {

        int count = 0;
        LinkedList<ProductInfo> productThumbList = getProductList();
        if (productThumbList != null) {
            count = productThumbList.size();
        }

        return count;
    }

    public int getCommentListCount() {
        int count = 0;
        if (commentList != null) {
            count = commentList.size();
        }

        return count;
    }

    public int getLikeListCount() {
        int count = 0;
        if (collectList != null) {
            count = collectList.size();
        }

        return count;
    }
    
    public void deleteCommentInfo(CommentInfo info){
        // CommentInfo does not override equals, so contains and remove match only the same
        // instance taken from commentList.
        if(info != null && commentList.contains(info)){
            commentList.remove(info);
            commentInfoMap.remove(info.commentId);
        }
    }
    
    public void deleteLikeUserInfo(){
      // Removes the current user's like, keyed by the signed-in user id from ConfigManager;
      // nothing happens if that user is not in the map.
      LikeUserInfo info = likeUserInfoMap.get(ConfigManager.getInstance().getCurrentUserIdLong());
      if(info != null){
          likeUserInfoMap.remove(ConfigManager.getInstance().getCurrentUserIdLong());
          collectList.remove(info);
      }
    }
    
    /**
     * Puts the current user at the head of collectList with updateTime 0. Does nothing when the
     * user is already present, so repeated calls still add only one entry. collectList must be
     * non-null.
     */
    public void addLikeUserInfo(){
        LikeUserInfo info = likeUserInfoMap.get(ConfigManager.getInstance().getCurrentUserIdLong());
        if(info == null){
            LikeUserInfo newInfo = new LikeUserInfo();
            newInfo.userId = ConfigManager.getInstance().getCurrentUserIdLong();
            newInfo.userHeadUrl = ConfigManager.getInstance().getUserHeadImage();
            newInfo.userName = ConfigManager.getInstance().getUserName();
            newInfo.updateTime = 0;
            collectList.addFirst(newInfo);
            likeUserInfoMap.put(ConfigManager.getInstance().getCurrentUserIdLong(), newInfo);
        }
    }
}
