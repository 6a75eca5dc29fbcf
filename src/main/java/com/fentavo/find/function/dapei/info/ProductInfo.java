/*
 * Describes one product with its ids, name, links, price text, sales count and like status,
 * converted to and from JSON with Gson. Thumbnails and images each hold lists of these.
 */
package com.fentavo.find.function.dapei.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class ProductInfo {
    public String productId = null;// id
    public long ttsProductId = 0;
    public String name = null;
    public String productUrl = null;// url地址
    public String productImgUrl = null;// 商品图片url
    /**
     * Kept as a string, so it is shown as received and never parsed as a number.
     */
    public String price = null;// 价格
    public int sellCount = 0;// 销量
    public int likeStatus = 0;// 是否喜欢过
    public String webSite = null;

    public String toJsonString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    public static ProductInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();

        return gson.fromJson(jsonString, ProductInfo.class);
    }

    public static LinkedList<ProductInfo> createListFromJsonString(String jsonString) {
        Gson gson = new Gson();

        Type listType = new TypeToken<LinkedList<ProductInfo>>() {
        }.getType();

        return gson.fromJson(jsonString, listType);
    }
}
