/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the outfit
 * (dapei) pages (the waterfall tabs, a tag's outfits, a publisher's outfits, an outfit's detail)
 * and of the shared banner. Likes, comments and their deletion are in CoreEndpoints and
 * UserEndpoints.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DapeiEndpoints implements Endpoints {

	@Override
	public void register(Routes routes, final Store store) {
		// one tab of the outfit waterfall (dapeiType 1, 2 or 3)
		routes.add("/dapei.do", new Answer() {
			@Override
			public Object answer(Call call) {
				return groups(store, call, store.where("dapeis", "dapeiType", call.str("dapeiType", "1")));
			}
		});
		// the outfits of a tag, or of the listed outfit ids, or both
		routes.add("/cms/dapeiTag.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<String> tags = ids(call.str("tagIds", ""));
				List<String> dapeiIds = ids(call.str("dapeiIds", ""));
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject dapei : store.rows("dapeis")) {
					boolean tagged = tags.isEmpty();
					for (JsonElement tagId : dapei.getAsJsonArray("tagIds")) {
						tagged |= tags.contains(tagId.getAsString());
					}
					if (tagged && (dapeiIds.isEmpty() || dapeiIds.contains(Store.text(dapei, "groupId")))) {
						found.add(dapei);
					}
				}
				return groups(store, call, found);
			}
		});
		// the outfits one publisher put up
		routes.add("/dapeiFocus.do", new Answer() {
			@Override
			public Object answer(Call call) {
				return groups(store, call, store.where("dapeis", "focusId", call.str("focusId", "0")));
			}
		});
		// an outfit in full; requestType 1 pages its comments, 2 its likers, the first page both
		routes.add("/cms/25/imgDetail.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject dapei = store.first("dapeis", "groupId", call.str("groupId", "0"));
				JsonObject answer = new JsonObject();
				if (dapei != null) {
					answer.add("groupImgs", detail(store, call, dapei));
				}
				return answer;
			}
		});
		// the banners of one place (bannerType 0 female, 1 male, 2 group buys)
		routes.add("/cms/getBanners.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonArray banners = new JsonArray();
				for (JsonObject banner : store.where("banners", "bannerType", call.str("bannerType", "0"))) {
					JsonObject info = banner.deepCopy();
					info.remove("bannerType");
					banners.add(info);
				}
				JsonObject answer = new JsonObject();
				answer.add("banners", banners);
				return answer;
			}
		});
	}

	/** A page of outfits as the waterfall cells read them (DapeiInfo), newest first. */
	private static JsonObject groups(Store store, Call call, List<JsonObject> dapeis) {
		long userId = call.num("userId", 0);
		JsonArray groups = new JsonArray();
		for (JsonObject dapei : byTime(dapeis, "updateTime", call)) {
			JsonObject cover = dapei.getAsJsonArray("imgs").get(0).getAsJsonObject();
			List<JsonObject> likers = store.where("collects", "groupId", Store.text(dapei, "groupId"));
			JsonObject group = new JsonObject();
			addFocus(store, dapei, group);
			group.addProperty("groupId", Store.number(dapei, "groupId"));
			group.addProperty("updateTime", Store.number(dapei, "updateTime"));
			group.addProperty("likeCount", likers.size());
			group.addProperty("likeType", liked(likers, userId) ? 1 : 2);
			group.addProperty("desc", Store.text(dapei, "desc"));
			group.addProperty("imgId", Store.number(cover, "imgId"));
			group.addProperty("imgUrl", Store.text(cover, "imgUrl"));
			group.addProperty("imgWidth", Store.number(cover, "imgWidth"));
			group.addProperty("imgHeight", Store.number(cover, "imgHeight"));
			int products = 0;
			for (JsonElement img : dapei.getAsJsonArray("imgs")) {
				JsonArray thumbs = img.getAsJsonObject().getAsJsonArray("thumImgs");
				products += thumbs == null ? 0 : thumbs.size();
			}
			group.addProperty("dapeiCount", products);
			groups.add(group);
		}
		JsonObject answer = new JsonObject();
		answer.add("imgGroups", groups);
		return answer;
	}

	/** The outfit detail (DapeiGroupDetailInfo) for the asking user. */
	private static JsonObject detail(Store store, Call call, JsonObject dapei) {
		long userId = call.num("userId", 0);
		String groupId = Store.text(dapei, "groupId");
		boolean first = call.num("requestTime", 0) <= 0;
		List<JsonObject> likers = store.where("collects", "groupId", groupId);
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonObject comment : store.where("comments", "groupId", groupId)) {
			boolean hidden = false;
			for (JsonElement hiddenFor : comment.getAsJsonArray("hiddenFor")) {
				hidden |= hiddenFor.getAsLong() == userId;
			}
			if ("7".equals(Store.text(comment, "type")) && !hidden) {
				comments.add(comment);
			}
		}
		JsonObject info = new JsonObject();
		info.addProperty("groupId", Store.number(dapei, "groupId"));
		info.addProperty("groupName", Store.text(dapei, "groupName"));
		addFocus(store, dapei, info);
		info.addProperty("isFocus", UserEndpoints.focusStatus(store, userId, Store.number(dapei, "focusId")));
		info.addProperty("showTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(Store.number(dapei, "updateTime"))));
		info.addProperty("commentCount", comments.size());
		info.addProperty("collectCount", likers.size());
		info.addProperty("collectStatus", liked(likers, userId) ? 1 : 2);
		info.addProperty("praiseCount", likers.size());
		info.addProperty("praiseStatus", liked(likers, userId) ? 1 : 2);
		JsonArray tags = new JsonArray();
		for (JsonElement tagId : dapei.getAsJsonArray("tagIds")) {
			JsonObject tag = store.first("dapeiTags", "tagId", tagId.getAsString());
			if (tag != null) {
				tags.add(tag);
			}
		}
		info.add("tags", tags);
		JsonArray imgs = dapei.getAsJsonArray("imgs").deepCopy();
		for (JsonElement img : imgs) {
			JsonArray thumbs = img.getAsJsonObject().getAsJsonArray("thumImgs");
			JsonArray products = new JsonArray();
			for (JsonElement thumb : thumbs == null ? new JsonArray() : thumbs) {
				for (JsonElement product : thumb.getAsJsonObject().getAsJsonArray("products")) {
					JsonObject row = product.getAsJsonObject();
					row.addProperty("likeStatus", productLiked(store, row, userId) ? 1 : 2);
					products.add(row);
				}
			}
			img.getAsJsonObject().add("products", products);
		}
		info.add("imgs", imgs);
		JsonArray commentList = new JsonArray();
		if (first || call.integer("requestType", 1) == 1) {
			for (JsonObject comment : byTime(comments, "commentTime", call)) {
				commentList.add(UserEndpoints.commentInfo(store, comment));
			}
		}
		info.add("commentList", commentList);
		JsonArray collectList = new JsonArray();
		if (first || call.integer("requestType", 1) == 2) {
			for (JsonObject liker : byTime(likers, "time", call)) {
				JsonObject user = UserEndpoints.user(store, Store.text(liker, "userId"));
				JsonObject likeUser = new JsonObject();
				likeUser.addProperty("userId", Store.number(liker, "userId"));
				likeUser.addProperty("userName", user == null ? "" : Store.text(user, "nick"));
				likeUser.addProperty("userHeadUrl", user == null ? "" : Store.text(user, "headImg"));
				likeUser.addProperty("updateTime", Store.number(liker, "time"));
				collectList.add(likeUser);
			}
		}
		info.add("collectList", collectList);
		return info;
	}

	/**
	 * The outfit lists' time paging, newest first: direction 1 the rows newer than requestTime
	 * (the newest with no requestTime), direction 2 the rows older than it; pageLimit rows.
	 */
	private static List<JsonObject> byTime(List<JsonObject> rows, String timeField, Call call) {
		long requestTime = call.num("requestTime", 0);
		return Store.since(rows, timeField, requestTime, call.integer("direction", 1) == 2 ? 1 : 2, call.num("pageLimit", 20));
	}

	/** The outfit's source (focusId, focusName, focusHeadImgUrl), also for myLike.do. */
	static void addFocus(Store store, JsonObject dapei, JsonObject to) {
		JsonObject focus = UserEndpoints.user(store, Store.text(dapei, "focusId"));
		to.addProperty("focusId", Store.number(dapei, "focusId"));
		to.addProperty("focusName", focus == null ? "" : Store.text(focus, "nick"));
		to.addProperty("focusHeadImgUrl", focus == null ? "" : Store.text(focus, "headImg"));
	}

	private static boolean liked(List<JsonObject> collects, long userId) {
		for (JsonObject collect : collects) {
			if (userId != 0 && Store.number(collect, "userId") == userId) {
				return true;
			}
		}
		return false;
	}

	private static boolean productLiked(Store store, JsonObject product, long userId) {
		for (JsonObject like : store.where("likes", "userId", userId)) {
			if (Store.text(like, "productId").equals(Store.text(product, "productId"))) {
				return true;
			}
		}
		return false;
	}

	private static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		for (String id : Arrays.asList(list.split(","))) {
			if (id.trim().length() != 0) {
				ids.add(id.trim());
			}
		}
		return ids;
	}
}
