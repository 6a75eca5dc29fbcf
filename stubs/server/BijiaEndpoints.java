/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the price
 * compare pages (the site groups of the 比价 tab, the in-app browser's price panel, price
 * verification, ads and banners) and of the aiguang feed and the group buys.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BijiaEndpoints implements Endpoints {

	@Override
	public void register(Routes routes, final Store store) {
		// the site groups of the 比价 tab (type 7), each with its categories and their tags
		routes.add("service1.pricefinder.example", "/cms/new/bijia.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject json = new JsonObject();
				json.add("groups", Store.array(store.where("bijiaGroups", "type", call.str("type", "7"))));
				return json;
			}
		});
		// the price panel's first look-up: the product named by idstr (sourceId^_^website^_^url^_^img^_^title)
		// with its same-style count, lowest and highest price and whether the user likes it (1 yes, 2 no)
		routes.add("service1.pricefinder.example", "/tkNum.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String[] id = call.str("idstr", "").split("\\^_\\^");
				JsonArray answer = new JsonArray();
				JsonObject item = item(store, id[0], id.length > 1 ? id[1] : "");
				if (item == null) {
					return answer;
				}
				List<JsonObject> same = same(store, item);
				double low = Store.decimal(item, "promoPrice");
				double high = low;
				for (JsonObject other : same) {
					low = Math.min(low, Store.decimal(other, "promoPrice"));
					high = Math.max(high, Store.decimal(other, "promoPrice"));
				}
				// the panel's like names the product by this ttsid, as collectForNoSpider.do stores it
				JsonObject key = new JsonObject();
				key.addProperty("ttsId", Store.number(item, "ttsid"));
				key.addProperty("productId", Store.text(item, "sourceId"));
				List<JsonObject> likes = UserEndpoints.productLikes(store, key);
				JsonObject info = new JsonObject();
				info.add("ttsid", item.get("ttsid"));
				info.add("sourceId", item.get("sourceId"));
				info.add("website", item.get("webSite"));
				info.add("gid", item.get("gid"));
				info.add("url", item.get("clickUrl"));
				info.addProperty("sameCount", same.size());
				info.addProperty("lowPrice", String.valueOf(low));
				info.addProperty("highprice", String.valueOf(high));
				info.addProperty("isIncluded", true);
				info.addProperty("likeCount", likes.size());
				info.addProperty("likeType", UserEndpoints.likedBy(likes, call.num("userId", 0)) ? 1 : 2);
				answer.add(info);
				return answer;
			}
		});
		// the same-style list of a product (at most maxCount), or else others of its category
		routes.add("service1.pricefinder.example", "/tkItemList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject item = item(store, call.str("sourceId", ""), call.str("website", ""));
				if (item == null) {
					return new JsonObject();
				}
				JsonObject answer = item.deepCopy();
				List<JsonObject> same = same(store, item);
				List<JsonObject> similar = new ArrayList<JsonObject>();
				for (JsonObject other : store.where("bijiaItems", "cate", Store.text(item, "cate"))) {
					if (!Store.text(other, "gid").equals(Store.text(item, "gid"))) {
						similar.add(other);
					}
				}
				long max = call.num("maxCount", 3);
				answer.addProperty("totalItem", same.size());
				answer.add("sameList", Store.array(Store.page(same, 0, max, 0)));
				answer.add("similarList", Store.array(Store.page(similar, 0, max, 0)));
				return answer;
			}
		});
		// a product's price history, oldest first, dated back from today
		routes.add("service1.pricefinder.example", "/priceHistory.do", new Answer() {
			@Override
			public Object answer(Call call) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				long now = System.currentTimeMillis();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject row : store.where("priceHistory", "itemId", call.str("itemId", ""))) {
					if (Store.text(row, "website").equals(call.str("website", ""))) {
						rows.add(row);
					}
				}
				Store.sort(rows, "daysAgo", true);
				JsonArray history = new JsonArray();
				for (JsonObject row : rows) {
					JsonObject point = new JsonObject();
					point.addProperty("time", format.format(new Date(now - Store.number(row, "daysAgo") * 24L * 3600 * 1000)));
					point.addProperty("price", Store.decimal(row, "price"));
					history.add(point);
				}
				JsonObject answer = new JsonObject();
				answer.add("historyList", history);
				answer.addProperty("currentDate", format.format(new Date(now)));
				return answer;
			}
		});
		// live prices of taobao and tmall items, as JSONP with no callback name
		routes.add("show.re.taobao.com", "/feature.htm", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonArray answer = new JsonArray();
				for (String id : call.str("auction_ids", "").split(",")) {
					JsonObject item = store.first("bijiaItems", "sourceId", id);
					if (item != null && ("taobao".equals(Store.text(item, "webSite")) || "tmall".equals(Store.text(item, "webSite")))) {
						JsonObject feature = new JsonObject();
						feature.addProperty("auction_id", id);
						feature.addProperty("promoPrice", Store.text(item, "livePrice"));
						feature.addProperty("feedbackCount", Store.text(item, "feedbackCount"));
						answer.add(feature);
					}
				}
				return "null(" + answer + ")";
			}
		});
		// the shopping sites of price verification
		routes.add("service1.pricecheck.example", "/price/validate.do", new Answer() {
			@Override
			public Object answer(Call call) {
				return Store.array(store.rows("verifySites"));
			}
		});
		// the bottom ad banner: at most num ads
		routes.add("ads.example", "/wirelessbrand.do", new Answer() {
			@Override
			public Object answer(Call call) {
				return Store.array(Store.page(store.rows("brandAds"), 0, call.num("num", 1), 0));
			}
		});
		// the tabs of the aiguang feed for a crowd (sex and age), the default crowd's when it has none
		routes.add("service1.shop-finder.example", "/crowd/getCrowdList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> crowds = store.where("crowds", "crowd", call.str("crowd", "00"));
				if (crowds.isEmpty()) {
					crowds = store.where("crowds", "crowd", "00");
				}
				Store.sort(crowds, "orderId", false);
				JsonObject answer = new JsonObject();
				answer.add("crowdList", Store.array(crowds));
				return answer;
			}
		});
		// one page (from 0) of a crowd tab's feed, newest first, with the tab's ad
		routes.add("service1.shop-finder.example", "/crowd/getProList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject answer = feed(store, call, store.where("aiguangItems", "crowdId", call.str("id", "0")));
				JsonObject ad = store.first("aiguangAds", "crowdId", call.str("id", "0"));
				if (ad != null) {
					answer.add("ad", ad);
				}
				return answer;
			}
		});
		// the recent tab: one page (from 0) of the newest items of all tabs
		routes.add("service1.shop-finder.example", "/recom/getRecomList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				return feed(store, call, store.rows("aiguangItems"));
			}
		});
		// the beauty tab: published entries older than requestTime (all when 0), newest first
		routes.add("service1.shop-finder.example", "/meizhuang/published.do", new Answer() {
			@Override
			public Object answer(Call call) {
				long time = call.num("requestTime", 0);
				JsonObject answer = new JsonObject();
				answer.add("meizhuangList", Store.array(Store.since(store.rows("meizhuang"), "publishTime", time, time > 0 ? 1 : 0, call.num("requestCount", 20))));
				return answer;
			}
		});
		// a beauty entry was opened: one more click
		routes.add("service1.shop-finder.example", "/meizhuang/click.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject entry = store.first("meizhuang", "id", call.str("meizhuangId", "0"));
				if (entry != null) {
					entry.addProperty("click", Store.number(entry, "click") + 1);
				}
				return new JsonObject();
			}
		});
		// the check-in and flash-sale links of the feed's header
		routes.add("service1.shop-finder.example", "/perporties.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject links = store.first("aiguangLinks", "type", "7");
				return links == null ? new JsonObject() : links;
			}
		});
		// the group-buy categories (cType 3)
		routes.add("service1.shop.example", "/getCategoryList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject answer = new JsonObject();
				answer.add("data", Store.array(store.where("tuanCategories", "cType", call.str("cType", "3"))));
				return answer;
			}
		});
		// one page (from 1) of a category's group buys: orderType 2 newest, 3 most joined, else the
		// category's order with the topIds first
		routes.add("service1.shop.example", "/getGrouponProductList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject category = store.first("tuanCategories", "id", call.str("categoryId", "0"));
				List<JsonObject> rows = store.where("groupBuys", "categoryId", call.str("categoryId", "0"));
				int orderType = call.integer("orderType", 0);
				if (orderType == 2) {
					Store.sort(rows, "onlineTime", true);
				} else if (orderType == 3) {
					Store.sort(rows, "joinNum", true);
				} else if (call.has("topIds")) {
					List<JsonObject> top = new ArrayList<JsonObject>();
					for (String id : call.str("topIds").split(",")) {
						for (JsonObject row : rows) {
							if (Store.text(row, "id").equals(id)) {
								top.add(row);
							}
						}
					}
					rows.removeAll(top);
					rows.addAll(0, top);
				}
				JsonObject data = new JsonObject();
				data.addProperty("categoryName", category == null ? "" : Store.text(category, "name"));
				data.add("rows", Store.array(Store.page(rows, call.num("page", 1), call.num("pageSize", 20), 1)));
				JsonObject answer = new JsonObject();
				answer.add("data", data);
				return answer;
			}
		});
	}

	/** A page of feed items, newest first, each with the user's like state (1 liked, 2 not) and count. */
	private static JsonObject feed(Store store, Call call, List<JsonObject> items) {
		Store.sort(items, "onlineTime", true);
		long size = 20;
		JsonArray list = new JsonArray();
		for (JsonObject item : Store.page(items, call.num("page", 0), size, 0)) {
			JsonObject info = item.deepCopy();
			int likes = 0;
			boolean liked = false;
			for (JsonObject like : Store.number(item, "ttsId") == 0 ? new ArrayList<JsonObject>() : store.where("likes", "ttsId", Store.text(item, "ttsId"))) {
				likes++;
				liked |= Store.text(like, "userId").equals(call.str("userId", "0"));
			}
			info.addProperty("likeCount", likes);
			info.addProperty("likeType", liked ? 1 : 2);
			list.add(info);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("pageCount", (items.size() + size - 1) / size);
		answer.add("dataList", list);
		return answer;
	}

	/** The product of that source id on that site, or null. */
	private static JsonObject item(Store store, String sourceId, String website) {
		for (JsonObject item : store.where("bijiaItems", "sourceId", sourceId)) {
			if (Store.text(item, "webSite").equals(website)) {
				return item;
			}
		}
		return null;
	}

	/** The other products of the item's same-style group, cheapest first. */
	private static List<JsonObject> same(Store store, JsonObject item) {
		List<JsonObject> same = new ArrayList<JsonObject>();
		for (JsonObject other : store.where("bijiaItems", "gid", Store.text(item, "gid"))) {
			if (other != item) {
				same.add(other);
			}
		}
		Store.sort(same, "promoPrice", false);
		return same;
	}
}
