/*
 * Stand-in for the app's order and pay backends (the real ones can't be had): an order's summary,
 * the payment data for WeChat pay and for UnionPay (signed requests only), and the app's report of
 * a payment's result, which is kept on the order as reported. No money moves here, so no report
 * makes an order paid (its payStatus stays as the seed has it).
 */
package server;

import java.util.UUID;

import com.google.gson.JsonObject;

public class PayEndpoints implements Endpoints {

	/** The key the app signs an order number with. */
	static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

	@Override
	public void register(Routes routes, final Store store) {
		// an order's title, count and total fee
		routes.add("trade.store.example", "/order/t/info.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject order = store.first("orders", "orderNum", call.str("orderNum", ""));
				if (order == null) {
					return result("404", "订单不存在", null);
				}
				JsonObject data = new JsonObject();
				for (String field : new String[] { "title", "totalFee", "count", "weixin", "bank" }) {
					data.add(field, order.get(field));
				}
				return result("200", "", data);
			}
		});
		// the data WeChat pays an order with
		routes.add("pay.store.example", "/app/t/weixinInfo.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject order = signedOrder(store, call);
				if (order == null) {
					return result("403", "签名错误", null);
				}
				JsonObject info = new JsonObject();
				info.addProperty("appid", "YOUR_WEIXIN_APP_ID");
				info.addProperty("partnerid", "1900000109");
				info.addProperty("prepayid", "wx" + Call.md5(Store.text(order, "orderNum") + System.nanoTime()).substring(0, 24));
				info.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
				info.addProperty("packageStr", "Sign=WXPay");
				info.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
				info.addProperty("sign", Call.md5(info.toString() + SIGN_KEY).toUpperCase());
				JsonObject data = new JsonObject();
				data.add("weixinInfo", info);
				data.add("orderNum", order.get("orderNum"));
				return result("200", "", data);
			}
		});
		// the trade number UnionPay pays an order with
		routes.add("pay.store.example", "/nt.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject order = signedOrder(store, call);
				if (order == null) {
					return result("403", "签名错误", null);
				}
				JsonObject data = new JsonObject();
				data.addProperty("tn", "" + System.currentTimeMillis() + Store.number(order, "id"));
				data.addProperty("model", "01");
				return result("200", "", data);
			}
		});
		Answer report = new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject order = signedOrder(store, call);
				if (order == null) {
					return result("403", "签名错误", null);
				}
				order.addProperty("reportedStatus", call.str("status", ""));
				order.addProperty("reportedWay", call.path.contains("weixin") ? "weixin" : "bank");
				return result("200", "", null);
			}
		};
		// the app's report of a payment's result (status 1 paid, 2 failed), kept as reported
		routes.add("pay.store.example", "/app/weixin/ok.do", report);
		routes.add("pay.store.example", "/app/bank/ok.do", report);
	}

	/** The order named by orderNum when sign is the upper-case MD5 of "orderNum=<n>&key=<key>". */
	private static JsonObject signedOrder(Store store, Call call) {
		String orderNum = call.str("orderNum", "");
		if (!Call.md5("orderNum=" + orderNum + "&key=" + SIGN_KEY).toUpperCase().equals(call.str("sign", ""))) {
			return null;
		}
		return store.first("orders", "orderNum", orderNum);
	}

	private static JsonObject result(String code, String msg, JsonObject data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("msg", msg);
		if (data != null) {
			answer.add("data", data);
		}
		return answer;
	}
}
