/*
 * Holds one category entry from the category JSON: ids, type code, names and main picture URL.
 */
package com.fentavo.find.function.category.info;

public class CategoryInfo {
    public long id;	//	产品id
    public long parentId1;
    public long parentId2;	//	产品的3级父分类id，就是所属品牌大类or家居建材大类，家装品牌大类，服饰大类，饰品大类id
    public int type;	//	产品所属分类(1:品牌大类; 5:家装品牌; 6:家居建材; 7:服饰; 8:饰品
    public String cateName3;	//	产品所属二级分类名称
    public String cateWord;	//	产品所属二级分类描述
    public String picUrl;//	产品的主图URL地址
    
    /**
     * Both branches return picUrl, so the value comes back unchanged, including null or empty.
     */
    public String getPicUrl() {
        if (picUrl != null && !picUrl.equals("")) {
          return picUrl;
      }
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    
}
