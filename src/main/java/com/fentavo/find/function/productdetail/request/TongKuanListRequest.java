/*
 * Fetches the sameList entries for a product by GET and reads both the sameCount number and the
 * sameList array from one response object into public fields.
 */
package com.fentavo.find.function.productdetail.request;

import com.fentavo.find.function.productdetail.info.TongKuanProductInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONObject;

public class TongKuanListRequest extends NetworkRequest{
	private long productId = 0;
	
	
	public TongKuanListRequest(NetworkListener listener) {
		setUrl("http://service1.fentavo.com/sameList.do");
		
		setRequestType(NetworkConfig.HTTP_GET);
		
		setListener(listener);
	}
	
	
	@Override
	public void parseResponse(String response) {
		if(response == null || response.equals("")) return ;
		try {
			JSONObject jobj = new JSONObject(response);

			// sameCount is read before the list, so it is kept even when the list string fails to
			// parse and yields an empty list.
			this.sameCount = JsonOperations.getInt(jobj, "sameCount");
			
			
			String str = JsonOperations.getString(jobj, "sameList");
			sameList = TongKuanProductInfo.createListFromJsonString(str);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public long getProductId() {
		return productId;
	}



	public void setProductId(long productId) {
		this.productId = productId;
		// productId is sent as decimal text, so it must be set before the request is sent.
		super.updateParams("productId", productId+"");
	}



	public int sameCount = 0;
	public LinkedList<TongKuanProductInfo> sameList = null;
}
