/*
 * Holds a search result with id, srcs and price behind getters and setters, and parses a JSON
 * array of such results with Gson.
 */
package com.fentavo.find.function.productdetail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SearchProduct {
	
	private long id = 0;
	private String srcs = null;
	private String price = null;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getSrcs() {
		return srcs;
	}
	public void setSrcs(String srcs) {
		this.srcs = srcs;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	
	public static List<SearchProduct> createListFromJsonString(String jsonString) {
		Gson gson = new Gson();  
		// Gson fills the private fields directly by name. There is no catch here, so malformed
		// JSON throws to the caller.
		List<SearchProduct> list = gson.fromJson(jsonString, new TypeToken<List<SearchProduct>>(){}.getType());
		return list;
	}
	
}
