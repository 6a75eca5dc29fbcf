/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the
 * category, search, product list, product detail, same-style and compare pages. Seed data:
 * seed-shop.json (tables shopCategories, shopSites, shopProducts, shopAds).
 */
package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopEndpoints implements Endpoints {

	/** Rows of one page of a product list. */
	static final int PAGE_SIZE = 10;

	@Override
	public void register(Routes routes, final Store store) {
		// the category tree: level 1 by orderId, without deleted ones
		routes.add("service1.shop.example", "/getNewAppCategory.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject row : store.rows("shopCategories")) {
					if (Store.number(row, "isDeleted") == 0) {
						rows.add(row);
					}
				}
				Store.sort(rows, "orderId", false);
				JsonObject answer = new JsonObject();
				answer.add("mobileCategory", Store.array(rows));
				return answer;
			}
		});
		// keyword search: the boutique products first; only when none match, all products
		routes.add("service1.shop.example", "/appTextSearchNew.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String keyword = call.str("keyword").trim();
				List<JsonObject> found = new ArrayList<JsonObject>();
				List<JsonObject> boutique = new ArrayList<JsonObject>();
				for (JsonObject row : store.rows("shopProducts")) {
					if (keyword.length() != 0 && matches(store, row, keyword)) {
						found.add(row);
						if (row.has("boutique") && row.get("boutique").getAsBoolean()) {
							boutique.add(row);
						}
					}
				}
				String type = "All";
				if (!boutique.isEmpty()) {
					found = boutique;
					type = "Boutique";
				}
				order(found, call.str("orderType", "default"));
				pullToTop(found, call.str("topIds"));
				long page = call.num("page", 0);
				JsonObject answer = new JsonObject();
				answer.addProperty("page", page);
				answer.addProperty("pageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
				answer.addProperty("type", type);
				answer.add("dataList", items(store, call, Store.page(found, page, PAGE_SIZE, 0)));
				return answer;
			}
		});
		// a category's products; firstPid goes first on the first page
		Answer categoryList = new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> found = store.where("shopProducts", "cid", call.str("cateId"));
				order(found, call.str("orderType", "new"));
				pullToTop(found, call.str("firstPid"));
				JsonObject answer = new JsonObject();
				answer.add("dataList", items(store, call, Store.page(found, call.num("page", 0), PAGE_SIZE, 0)));
				return answer;
			}
		};
		routes.add("service1.shop.example", "/product/list.do", categoryList);
		routes.add("service1.shop.example", "/appItemListNew.do", categoryList);
		// one product's detail, liked (likeType 1) or not (2) by userId; its same-style list comes from sameList.do
		routes.add("service1.fentavo.com", "/productDetail.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject row = store.first("shopProducts", "ttsId", call.num("productId", 0));
				if (row == null) {
					return new JsonObject();
				}
				JsonObject info = new JsonObject();
				info.addProperty("ttsid", Store.number(row, "ttsId"));
				info.addProperty("gid", Store.number(row, "sameGroup"));
				for (String field : new String[] { "cid", "sourceId", "picUrl", "url", "price", "title", "website", "sellerId", "nick", "location" }) {
					info.addProperty(field, Store.text(row, field));
				}
				info.addProperty("ttsPicUrl", Store.text(row, "picUrl"));
				info.addProperty("width", Store.number(row, "imgWidth"));
				info.addProperty("height", Store.number(row, "imgHeight"));
				info.addProperty("sales", Store.number(row, "salesNum"));
				info.addProperty("feedbackCount", Store.number(row, "feedCount"));
				info.addProperty("creditGrade", Store.number(row, "creditGrade"));
				List<JsonObject> likes = likes(store, row);
				info.addProperty("likeType", UserEndpoints.likedBy(likes, call.num("userId", 0)) ? 1 : 2);
				info.addProperty("likeCount", likes.size());
				info.addProperty("sameCount", rivals(store, row).size());
				info.add("tags", row.has("tags") ? row.get("tags") : new JsonArray());
				info.addProperty("shareLink", "http://m.shop.example/item/" + Store.text(row, "ttsId"));
				info.addProperty("shareTitle", Store.text(row, "title"));
				JsonObject answer = new JsonObject();
				answer.add("productDetail", info);
				return answer;
			}
		});
		// the other sellers of the same product, with the lowest price, most sales and best credit marked
		routes.add("service1.fentavo.com", "/sameList.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject row = store.first("shopProducts", "ttsId", call.num("productId", 0));
				List<JsonObject> same = row == null ? new ArrayList<JsonObject>() : rivals(store, row);
				JsonArray list = new JsonArray();
				for (JsonObject rival : same) {
					JsonObject item = new JsonObject();
					item.addProperty("clickUrl", Store.text(rival, "url"));
					item.addProperty("ttsPicUrl", Store.text(rival, "picUrl"));
					for (String field : new String[] { "picUrl", "price", "promoPrice", "title", "sourceId", "nick" }) {
						item.addProperty(field, Store.text(rival, field));
					}
					item.addProperty("ttsid", Store.number(rival, "ttsId"));
					item.addProperty("webSite", siteName(store, Store.text(rival, "website")));
					item.addProperty("sales", Store.number(rival, "salesNum"));
					item.addProperty("feedbackCount", Store.number(rival, "feedCount"));
					item.addProperty("creditGrade", Store.number(rival, "creditGrade"));
					item.addProperty("sellerId", Store.number(rival, "sellerId"));
					item.addProperty("minPrice", best(same, rival, "price", false));
					item.addProperty("maxSale", best(same, rival, "salesNum", true));
					item.addProperty("maxScore", best(same, rival, "creditGrade", true));
					list.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("sameCount", list.size());
				answer.add("sameList", list);
				return answer;
			}
		});
		// guess-you-like: the products sharing most characters with the title, the product itself left out
		routes.add("showkc.fentavo.com", "/wireless.do", new Answer() {
			@Override
			public Object answer(Call call) {
				final String word = call.str("word");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject row : store.rows("shopProducts")) {
					int shared = shared(word, Store.text(row, "title"));
					if (shared > 1 && !word.equals(Store.text(row, "title"))) {
						JsonObject scored = row.deepCopy();
						scored.addProperty("shared", shared);
						found.add(scored);
					}
				}
				Store.sort(found, "shared", true);
				JsonArray answer = new JsonArray();
				for (JsonObject row : Store.page(found, 0, call.num("num", 6), 0)) {
					JsonObject item = new JsonObject();
					item.addProperty("id", Store.text(row, "ttsId"));
					item.addProperty("from", Store.text(row, "website"));
					item.addProperty("img", Store.text(row, "picUrl"));
					for (String field : new String[] { "title", "url", "price", "promoPrice" }) {
						item.addProperty(field, Store.text(row, field));
					}
					answer.add(item);
				}
				return answer;
			}
		});
		// the recommended products under the detail page: the ads of the asked type
		routes.add("service1.fentavo.com", "/imgad.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject answer = new JsonObject();
				answer.add("adList", Store.array(store.where("shopAds", "type", call.str("type"))));
				return answer;
			}
		});
		// compare by a Taobao id: the item and the other sellers of the same product
		routes.add("service1.compare-api.example", "/mBijia.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject answer = new JsonObject();
				JsonObject row = store.first("shopProducts", "sourceId", call.str("tbId"));
				if (row == null) {
					return answer;
				}
				List<JsonObject> all = rivals(store, row);
				all.add(0, row);
				answer.add("item", compared(store, row, all));
				JsonArray products = new JsonArray();
				for (JsonObject rival : all.subList(1, all.size())) {
					products.add(compared(store, rival, all));
				}
				answer.add("products", products);
				return answer;
			}
		});
		// recommendations for a compared item: its category's other products, most alike title first
		routes.add("service1.shop.example", "/mRecommend.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject item = store.first("shopProducts", "sourceId", call.str("itemId"));
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject row : store.where("shopProducts", "cid", call.str("cid"))) {
					if (item == null || (row != item && !rivals(store, item).contains(row))) {
						JsonObject scored = row.deepCopy();
						scored.addProperty("similarity", shared(call.str("title"), Store.text(row, "title")));
						found.add(scored);
					}
				}
				Store.sort(found, "similarity", true);
				JsonArray list = new JsonArray();
				for (JsonObject row : found) {
					JsonObject recom = new JsonObject();
					recom.addProperty("ttsid", Store.text(row, "ttsId"));
					recom.addProperty("clickUrl", Store.text(row, "url"));
					recom.addProperty("itemLocation", Store.text(row, "location"));
					for (String field : new String[] { "sourceId", "sellerId", "promoPrice", "nick", "picUrl", "price", "title" }) {
						recom.addProperty(field, Store.text(row, field));
					}
					recom.addProperty("similarity", Store.number(row, "similarity"));
					recom.addProperty("creditGrade", Store.number(row, "creditGrade"));
					recom.addProperty("feedbackCount", Store.number(row, "feedCount"));
					recom.addProperty("onSale", true);
					list.add(recom);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("processType", "category");
				answer.addProperty("resultType", list.size() == 0 ? 0 : 1);
				answer.add("recomList", list);
				return answer;
			}
		});
	}

	/** True when every word of the keyword is in the title or the product's category names. */
	static boolean matches(Store store, JsonObject product, String keyword) {
		String text = Store.text(product, "title");
		for (JsonObject category : leaves(store)) {
			if (Store.text(category, "id").equals(Store.text(product, "cid"))) {
				text += " " + Store.text(category, "cateName3") + " " + Store.text(category, "cateWord");
			}
		}
		for (String word : keyword.split("\\s+")) {
			if (text.toLowerCase().indexOf(word.toLowerCase()) == -1) {
				return false;
			}
		}
		return true;
	}

	/** The level-3 categories. */
	static List<JsonObject> leaves(Store store) {
		List<JsonObject> leaves = new ArrayList<JsonObject>();
		for (JsonObject first : store.rows("shopCategories")) {
			for (JsonElement second : first.getAsJsonArray("sonList")) {
				for (JsonElement third : second.getAsJsonObject().getAsJsonArray("sonList")) {
					leaves.add(third.getAsJsonObject());
				}
			}
		}
		return leaves;
	}

	/** Sorts by the app's orderType; "default" keeps the seed order with the top ones first. */
	static void order(List<JsonObject> rows, String orderType) {
		if (orderType.equals("new")) {
			java.util.Collections.sort(rows, new java.util.Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Store.text(b, "onlineTime").compareTo(Store.text(a, "onlineTime"));
				}
			});
		} else if (orderType.equals("sales")) {
			Store.sort(rows, "salesNum", true);
		} else if (orderType.equals("priceUp")) {
			Store.sort(rows, "price", false);
		} else if (orderType.equals("priceDown")) {
			Store.sort(rows, "price", true);
		} else {
			Store.sort(rows, "isTop", true);
		}
	}

	/** Moves the products of the comma-separated ttsIds to the front. */
	static void pullToTop(List<JsonObject> rows, String ids) {
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			for (JsonObject row : rows) {
				if (Store.text(row, "ttsId").equals(id.trim())) {
					top.add(row);
				}
			}
		}
		rows.removeAll(top);
		rows.addAll(0, top);
	}

	/** Products as the list cells read them, liked (likeType 1) or not (2) by the call's userId. */
	static JsonArray items(Store store, Call call, List<JsonObject> rows) {
		JsonArray items = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject item = new JsonObject();
			item.addProperty("id", Store.number(row, "ttsId"));
			item.addProperty("ttsId", Store.number(row, "ttsId"));
			for (String field : new String[] { "url", "picUrl", "sourceId", "website", "price", "promoPrice", "title", "onlineTime", "cid" }) {
				item.addProperty(field, Store.text(row, field));
			}
			for (String field : new String[] { "salesNum", "feedCount", "imgHeight", "imgWidth", "isTop" }) {
				item.addProperty(field, Store.number(row, field));
			}
			item.addProperty("websiteName", siteName(store, Store.text(row, "website")));
			List<JsonObject> likes = likes(store, row);
			item.addProperty("likeCount", likes.size());
			item.addProperty("likeType", UserEndpoints.likedBy(likes, call.num("userId", 0)) ? 1 : 2);
			item.addProperty("type", 0);
			items.add(item);
		}
		return items;
	}

	/** The likes collectForNoSpider.do stored for the product (named by its ttsId). */
	static List<JsonObject> likes(Store store, JsonObject product) {
		JsonObject like = new JsonObject();
		like.addProperty("ttsId", Store.number(product, "ttsId"));
		return UserEndpoints.productLikes(store, like);
	}

	/** The other products of the product's same-style group. */
	static List<JsonObject> rivals(Store store, JsonObject product) {
		List<JsonObject> rivals = new ArrayList<JsonObject>();
		if (Store.number(product, "sameGroup") != 0) {
			for (JsonObject row : store.where("shopProducts", "sameGroup", Store.text(product, "sameGroup"))) {
				if (!Store.text(row, "ttsId").equals(Store.text(product, "ttsId"))) {
					rivals.add(row);
				}
			}
		}
		return rivals;
	}

	/** A product as the compare page reads it, marked against the others of its group. */
	static JsonObject compared(Store store, JsonObject row, List<JsonObject> all) {
		JsonObject item = new JsonObject();
		item.addProperty("ttsid", Store.text(row, "ttsId"));
		item.addProperty("gid", Store.text(row, "sameGroup"));
		item.addProperty("img", Store.text(row, "picUrl"));
		item.addProperty("href", Store.text(row, "url"));
		for (String field : new String[] { "cid", "title", "price", "sellerId" }) {
			item.addProperty(field, Store.text(row, field));
		}
		item.addProperty("sales", Store.text(row, "salesNum"));
		item.addProperty("sortPrice", Store.text(row, "price"));
		item.addProperty("sortSales", Store.number(row, "salesNum"));
		item.addProperty("creditGrade", Store.number(row, "creditGrade"));
		item.addProperty("low", best(all, row, "price", false));
		item.addProperty("hot", best(all, row, "salesNum", true));
		item.addProperty("credit", best(all, row, "creditGrade", true));
		String site = Store.text(row, "website");
		item.addProperty("taobao", site.equals("taobao") || site.equals("tmall"));
		return item;
	}

	/** True when no other row beats this one on the field (largest or smallest). */
	static boolean best(List<JsonObject> rows, JsonObject row, String field, boolean largest) {
		for (JsonObject other : rows) {
			double diff = Store.decimal(other, field) - Store.decimal(row, field);
			if (largest ? diff > 0 : diff < 0) {
				return false;
			}
		}
		return true;
	}

	static String siteName(Store store, String website) {
		JsonObject site = store.first("shopSites", "website", website);
		return site == null ? website : Store.text(site, "name");
	}

	/** How many distinct characters of a are in b. */
	static int shared(String a, String b) {
		int count = 0;
		for (int i = 0; i < a.length(); i++) {
			if (a.indexOf(a.charAt(i)) == i && b.indexOf(a.charAt(i)) != -1 && a.charAt(i) != ' ') {
				count++;
			}
		}
		return count;
	}
}
