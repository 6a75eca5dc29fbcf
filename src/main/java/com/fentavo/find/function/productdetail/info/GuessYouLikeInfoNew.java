/*
 * Holds one recommended item as seven string fields and converts it to and from JSON with Gson. On
 * a parse failure the factories print the trace and return an empty object or list instead of
 * throwing.
 */
package com.fentavo.find.function.productdetail.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

//猜你喜欢



public class GuessYouLikeInfoNew {
	
	public String id = null;
	public String from = null;
	public String img = null;
	public String title = null;
	public String url = null;
	public String price = null;
	public String promoPrice = null;
	

	
	
	public String toJsonString(){
		Gson gson = new Gson();  
		return gson.toJson(this);
	}

	public static GuessYouLikeInfoNew createFromJsonString(String jsonString) {
		GuessYouLikeInfoNew res = null;
		
		try{
			Gson gson = new Gson();  
			res = gson.fromJson(jsonString, GuessYouLikeInfoNew.class);
		}catch(Exception e){
			e.printStackTrace();
			
			res = new GuessYouLikeInfoNew();
		}
		
		return res;
	}

	public static LinkedList<GuessYouLikeInfoNew> createListFromJsonString(String jsonString) {
		LinkedList<GuessYouLikeInfoNew> res = null;
		
		try{
			Gson gson = new Gson();  
			// Gson returns null rather than throwing for null or empty input, so callers may still
			// receive null here.
			res = gson.fromJson(jsonString, new TypeToken<LinkedList<GuessYouLikeInfoNew>>(){}.getType());
		}catch(Exception e){
			e.printStackTrace();
			
			res = new LinkedList<GuessYouLikeInfoNew>();
		}
		
		return res;
	}
	

}
