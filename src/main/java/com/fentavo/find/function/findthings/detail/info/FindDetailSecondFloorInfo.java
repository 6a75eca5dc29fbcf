/*
 * Data holder for one entry on a find detail page, filled from JSON with Gson and convertible back
 * with toJson. Gson maps each non-static field by its exact name, so renaming a field changes the
 * JSON key it reads and writes. Each entry carries three lists of FindDetailThirdFloorInfo
 * products plus the finding user's id, nickname and head image.
 */
package com.fentavo.find.function.findthings.detail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class FindDetailSecondFloorInfo implements Serializable {
	/**
	 * Java serialization uses this value. Changing it makes earlier serialized instances fail to
	 * deserialize. Being static, Gson leaves it out of the JSON.
	 */
	private static final long serialVersionUID = -6988572965002754015L;
	
	private String color;
	
	private String dotComment;
	private int isDotSatisfied;
	
	private String degree;
	
	private int id;
	private String x;
	private String y;
	
	private String categroyName;
	
	private int isPraise;
	
	/**
	 * Gson fills List fields with a new list when the key is present. An absent key leaves the
	 * field null, so callers must check before iterating.
	 */
	private List<FindDetailThirdFloorInfo> similarProducts;
	private List<FindDetailThirdFloorInfo> sameProducts;
	private List<FindDetailThirdFloorInfo> saProducts;
	
	private int resCount;
	
	/**
	 * Read as a number. A quoted numeric string in the JSON is also accepted by Gson for a long
	 * field.
	 */
	private long userId;
	
	private String findNick;
	
	private String findHead;
	
	public String toJson() {
		Gson gson = new Gson();
		// A new Gson per call, so the output uses default settings and null fields are omitted
		// from the JSON.
		return gson.toJson(this);
	}

	public static FindDetailSecondFloorInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, FindDetailSecondFloorInfo.class);
	}
	
	public static LinkedList<FindDetailSecondFloorInfo> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type at runtime, which lets
		// Gson build FindDetailSecondFloorInfo items rather than generic maps.
		return gson.fromJson(jsonString, new TypeToken<LinkedList<FindDetailSecondFloorInfo>>() {}.getType());
	}

	public String getFindNick() {
		return findNick;
	}

	public void setFindNick(String findNick) {
		this.findNick = findNick;
	}

	public String getFindHead() {
		return findHead;
	}

	public void setFindHead(String findHead) {
		this.findHead = findHead;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getCategroyName() {
		return categroyName;
	}

	public void setCategroyName(String categroyName) {
		this.categroyName = categroyName;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public List<FindDetailThirdFloorInfo> getSimilarProducts() {
		return similarProducts;
	}

	public void setSimilarProducts(List<FindDetailThirdFloorInfo> similarProducts) {
		this.similarProducts = similarProducts;
	}

	public List<FindDetailThirdFloorInfo> getSameProducts() {
		return sameProducts;
	}

	public void setSameProducts(List<FindDetailThirdFloorInfo> sameProducts) {
		this.sameProducts = sameProducts;
	}

	public List<FindDetailThirdFloorInfo> getSaProducts() {
		return saProducts;
	}

	public void setSaProducts(List<FindDetailThirdFloorInfo> saProducts) {
		this.saProducts = saProducts;
	}

	public int getResCount() {
		return resCount;
	}

	public void setResCount(int resCount) {
		this.resCount = resCount;
	}

	public int getIsDotSatisfied() {
		return isDotSatisfied;
	}

	public void setIsDotSatisfied(int isDotSatisfied) {
		this.isDotSatisfied = isDotSatisfied;
	}

	public String getDotComment() {
		return dotComment;
	}

	public void setDotComment(String dotComment) {
		this.dotComment = dotComment;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
}
