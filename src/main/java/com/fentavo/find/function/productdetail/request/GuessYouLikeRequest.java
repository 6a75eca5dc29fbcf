/*
 * Fetches a product's recommended items with a GET request and stores them in guessLike. The
 * guessLike entry of the response object is read out as a string and parsed again by
 * GuessYouLikeInfo into a list.
 */
package com.fentavo.find.function.productdetail.request;

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class GuessYouLikeRequest extends NetworkRequest{
	private long productId = 0;
	
	
	public GuessYouLikeRequest(NetworkListener listener) {
		setUrl("http://service1.fentavo.com/guessLike.do");
		
		setRequestType(NetworkConfig.HTTP_GET);
		
		setListener(listener);
	}
	
	
	@Override
	public void parseResponse(String response) {
		// A null or empty body returns early and leaves guessLike null.
		if(response == null || response.equals("")) return ;
		try {
			JSONObject jobj = new JSONObject(response);

			String str = JsonOperations.getString(jobj, "guessLike");
			guessLike = GuessYouLikeInfo.createListFromJsonString(str);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public long getProductId() {
		return productId;
	}
	
	public void setProductId(long productId) {
		this.productId = productId;
		// The id is sent as decimal text under productId, so it must be set before the request is
		// sent.
		super.updateParams("productId", productId+"");
	}
	
	public LinkedList<GuessYouLikeInfo> guessLike = null;
}
