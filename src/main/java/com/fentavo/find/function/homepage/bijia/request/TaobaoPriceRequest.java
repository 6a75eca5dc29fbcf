/*
 * Asks a remote feature service for the feedback counts and promotional prices of the items named
 * by auction_ids. It then strips the callback wrapper from the reply and parses what remains into
 * a TaobaoInfo list.
 */
package com.fentavo.find.function.homepage.bijia.request;

import com.fentavo.find.function.homepage.bijia.info.TaobaoInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.List;

public class TaobaoPriceRequest extends NetworkRequest {

	private String auction_ids = null; //淘宝商品的ID
	
	private List<TaobaoInfo> mList = null;
	
	public TaobaoPriceRequest(NetworkListener listener) {
		setUrl("http://show.re.taobao.com/feature.htm");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
		updateParams("feature_names" ,"feedbackCount,promoPrice");
		updateParams("from", "taobao_search");
	}
	
	@Override
	public void parseResponse(String response) {
		if (response == null || response.equals("")) {
			return;
		}
		// 去掉 null(...) 包装
		String result = response.replace("null(", "");
		// Every "null(" and every ")" in the body is removed, not only the outer wrapper. So
		// "null([..])" becomes "[..]", but a ")" inside any value is dropped as well.
		result = result.replace(")", "");
		
		try {
			mList = TaobaoInfo.createListFromJsonString(result);
		} catch (Exception e) {
			// A parse failure clears the list rather than keeping an older result.
			mList = null;
		}
	}

	/**获取淘宝商品的ID*/
	public String getSourceId() {
		return auction_ids;
	}

	public void setSourceId(String auction_ids) {
		this.auction_ids = auction_ids;
		updateParams("auction_ids", auction_ids + "");
	}
	
	public List<TaobaoInfo> getTaobaoInfoList(){
		return mList;
	}

}
