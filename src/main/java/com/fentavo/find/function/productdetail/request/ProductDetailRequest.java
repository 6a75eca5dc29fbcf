/*
 * Fetches one product's details by GET and parses the productDetail entry of the response into
 * info. productId, userId and type reach the request only through their setters, and type is sent
 * as 7 from construction on.
 */
package com.fentavo.find.function.productdetail.request;

import com.fentavo.find.function.productdetail.info.ProudctDetailInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class ProductDetailRequest extends NetworkRequest{
	private long productId = 0;
	private long userId = 0;
	private int type = 7;
	

	
	public ProductDetailRequest(NetworkListener listener) {
		setUrl("http://service1.fentavo.com/productDetail.do");
		
		setRequestType(NetworkConfig.HTTP_GET);
		
		setListener(listener);
		
		// Registers the default type parameter, which the field initializer alone would not send.
		setType(7);
	}
	
	
	@Override
	public void parseResponse(String response) {
		if(response == null || response.equals("")) return ;
		try {
			JSONObject jobj = new JSONObject(response);

			String str = JsonOperations.getString(jobj, "productDetail");
			// Parse failures inside createFromJsonString give an empty ProudctDetailInfo rather
			// than leaving info null. The image sizes are not derived here.
			info = ProudctDetailInfo.createFromJsonString(str);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
		super.updateParams("productId", productId+"");
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
		super.updateParams("userId", userId+"");
	}
	
	

	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
		super.updateParams("type", type+"");
	}



	public ProudctDetailInfo info = null;


	
}
