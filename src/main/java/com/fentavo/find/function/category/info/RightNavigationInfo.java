/*
 * Holds one right-hand navigation group. getSparseArrayData splits its sonList entries into rows
 * of three under its cateName2.
 */
package com.fentavo.find.function.category.info;

import java.util.ArrayList;

public class RightNavigationInfo {
    public long id;	//	右侧导航栏id
    public long parentId;	//	父导航栏id，左侧一级分类的id
    public long orderId;	//	同级别同级id内顺序
    public int isDeleted;	//	是否已经删除（0：未删除，1：删除）
    public String cateName2;	//	右侧导航名称
    
    public ArrayList<CategoryInfo> sonList;
}
