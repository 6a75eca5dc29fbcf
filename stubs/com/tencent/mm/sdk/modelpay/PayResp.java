/*
 * Stand-in for the WeChat open SDK (the real one can't be had): the pay answer, which the
 * stand-in WXAPI gives to the app's WXPayEntryActivity.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public String prepayId;

	@Override
	public int getType() {
		return 5;
	}
}
