/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the app's
 * core (start, temp user, welcome picture, statistics upload).
 */
package server;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CoreEndpoints implements Endpoints {

	/** The key the app signs comments with: y = MD5(x + key). */
	static final String COMMENT_KEY = "YOUR_SIGNING_KEY";

	@Override
	public void register(Routes routes, final Store store) {
		// a temp user for a phone that is not logged in: the same one again for a known tmpuserid
		routes.add("/createtmpuser", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = call.has("tmpuserid") ? store.first("tempUsers", "tmpuserid", call.str("tmpuserid")) : null;
				if (user == null) {
					user = new JsonObject();
					user.addProperty("id", store.nextId("tempUsers"));
					user.addProperty("tmpuserid", call.str("tmpuserid"));
					store.add("tempUsers", user);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("id", Store.number(user, "id"));
				return answer;
			}
		});
		// the start page's picture: the newest one for the asked platform
		routes.add("/cms/searchIndexImg.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> images = store.where("welcomeImages", "imgType", call.str("imgType", "android"));
				Store.sort(images, "imgId", true);
				JsonObject answer = new JsonObject();
				if (!images.isEmpty()) {
					answer.addProperty("imgUrl", Store.text(images.get(0), "imgUrl"));
					answer.addProperty("imgId", Store.number(images.get(0), "imgId"));
				}
				return answer;
			}
		});
		// the statistics upload: a JSON array of logs, kept; "true" tells the app to drop them
		routes.add("/multistatistics.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonArray logs = JsonParser.parseString(call.str("logs", "[]")).getAsJsonArray();
				store.table("statistics").addAll(logs);
				return "true";
			}
		});
		// like (collectType 1) or unlike (2) a product; answers its like count and the user's state
		routes.add("/cms/collectForNoSpider.do", new Answer() {
			@Override
			public Object answer(Call call) {
				long userId = call.num("userId", 0);
				JsonObject answer = new JsonObject();
				if (UserEndpoints.user(store, String.valueOf(userId)) == null || (!call.has("productId") && call.num("ttsId", 0) == 0)) {
					answer.addProperty("status", "false");
					return answer;
				}
				JsonObject like = new JsonObject();
				like.addProperty("userId", userId);
				like.addProperty("type", 2);
				like.addProperty("productId", call.str("productId"));
				like.addProperty("ttsId", call.num("ttsId", 0));
				like.addProperty("title", call.str("title"));
				like.addProperty("imgUrl", call.str("imgUrl"));
				like.addProperty("price", call.str("price"));
				like.addProperty("webSite", call.str("webSite"));
				like.addProperty("url", call.str("url"));
				like.addProperty("saleCount", call.num("saleCount", 0));
				like.addProperty("time", System.currentTimeMillis());
				List<JsonObject> likes = UserEndpoints.productLikes(store, like);
				boolean liked = UserEndpoints.likedBy(likes, userId);
				if (call.integer("collectType", 1) == 1 && !liked) {
					store.add("likes", like);
				} else if (call.integer("collectType", 1) == 2 && liked) {
					for (JsonObject old : likes) {
						if (Store.number(old, "userId") == userId) {
							store.remove("likes", old);
						}
					}
				}
				likes = UserEndpoints.productLikes(store, like);
				answer.addProperty("status", "true");
				answer.addProperty("collectCount", likes.size());
				answer.addProperty("collectStatus", UserEndpoints.likedBy(likes, userId) ? 1 : 2);
				return answer;
			}
		});
		// collect (collectType 1) or drop (2) an outfit or other group; answers its count and the state
		routes.add("/cms/25/collect.do", new Answer() {
			@Override
			public Object answer(Call call) {
				long userId = call.num("userId", 0);
				String groupId = call.str("groupId");
				JsonObject answer = new JsonObject();
				if (UserEndpoints.user(store, String.valueOf(userId)) == null || !call.has("groupId")) {
					answer.addProperty("collectStatus", 0);
					return answer;
				}
				JsonObject mine = null;
				for (JsonObject collect : store.where("collects", "groupId", groupId)) {
					if (Store.number(collect, "userId") == userId) {
						mine = collect;
					}
				}
				if (call.integer("collectType", 1) == 1 && mine == null) {
					mine = new JsonObject();
					mine.addProperty("userId", userId);
					mine.addProperty("groupId", call.num("groupId", 0));
					mine.addProperty("type", call.integer("type", 7));
					mine.addProperty("time", System.currentTimeMillis());
					store.add("collects", mine);
					answer.addProperty("scoreMsg", "");
				} else if (call.integer("collectType", 1) == 2 && mine != null) {
					store.remove("collects", mine);
					mine = null;
				}
				answer.addProperty("collectStatus", mine != null ? 1 : 2);
				answer.addProperty("collectCount", store.where("collects", "groupId", groupId).size());
				return answer;
			}
		});
		// a comment or a reply (commentId names the comment replied to), signed with x and y
		routes.add("/cms/screataddComment.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject answer = new JsonObject();
				String content = call.str("content").trim();
				boolean filtered = false;
				for (JsonObject word : store.rows("bannedWords")) {
					filtered |= content.contains(Store.text(word, "word"));
				}
				boolean ok = call.signed("x", "y", COMMENT_KEY) && UserEndpoints.user(store, call.str("userId")) != null
						&& call.has("groupId") && content.length() != 0 && !filtered;
				if (ok) {
					addComment(store, call, call.num("groupId", 0), call.str("type", "7"), content);
				}
				answer.addProperty("success", ok);
				answer.addProperty("filterStatus", filtered);
				return answer;
			}
		});
	}

	/** Stores a new comment (or reply) of the call's user on the group, as the comment list reads it. */
	static void addComment(Store store, Call call, long groupId, String type, String content) {
		long max = 0;
		for (JsonObject comment : store.rows("comments")) {
			max = Math.max(max, Store.number(comment, "commentId"));
		}
		long now = System.currentTimeMillis();
		JsonObject comment = new JsonObject();
		comment.addProperty("commentId", max + 1);
		comment.addProperty("groupId", groupId);
		comment.addProperty("type", type);
		comment.addProperty("commentUserId", call.num("userId", 0));
		comment.addProperty("beCommentUserId", call.num("beCommentUserId", 0));
		comment.addProperty("replyTo", call.num("commentId", 0));
		comment.addProperty("content", content);
		comment.addProperty("commentTime", now);
		comment.addProperty("updateTime", now);
		comment.addProperty("read", false);
		comment.add("hiddenFor", new JsonArray());
		store.add("comments", comment);
	}
}
