/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the topic
 * (subject) page: a topic with its modules and comments, and a comment on a topic. Comments are
 * rows of the shared "comments" table (type "topic", groupId the topic's id), so the message
 * centre lists them and deleteCommentForMessage.do deletes them.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SubjectEndpoints implements Endpoints {

	/** Comments per page of a topic. */
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Routes routes, final Store store) {
		// a topic: the first page (direction 1, requestTime 0) in full, later pages (direction 2)
		// only the comments older than requestTime
		routes.add("/cms/25/topicDetail.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject topic = store.first("topics", "topicID", call.str("topicId", "0"));
				if (topic == null) {
					return new JsonObject();
				}
				long requestTime = call.num("requestTime", 0);
				JsonObject info = new JsonObject();
				if (requestTime <= 0) {
					info = topic.deepCopy();
					JsonObject next = store.first("topics", "topicID", Store.text(topic, "nextId"));
					info.addProperty("nextName", next == null ? "" : Store.text(next, "title"));
					// each module product liked (likeType 1) or not (2) by userId, from the stored likes
					for (JsonElement module : info.getAsJsonArray("moduleList")) {
						for (JsonElement product : module.getAsJsonObject().getAsJsonArray("list")) {
							List<JsonObject> likes = ShopEndpoints.likes(store, product.getAsJsonObject());
							product.getAsJsonObject().addProperty("likeCount", likes.size());
							product.getAsJsonObject().addProperty("likeType", UserEndpoints.likedBy(likes, call.num("userId", 0)) ? 1 : 2);
						}
					}
				}
				List<JsonObject> comments = new ArrayList<JsonObject>();
				for (JsonObject comment : store.where("comments", "groupId", Store.text(topic, "topicID"))) {
					if ("topic".equals(Store.text(comment, "type"))) {
						comments.add(comment);
					}
				}
				JsonArray commentList = new JsonArray();
				for (JsonObject comment : Store.since(comments, "commentTime", requestTime, requestTime <= 0 ? 0 : 1, PAGE_SIZE)) {
					commentList.add(UserEndpoints.commentInfo(store, comment));
				}
				info.add("commentList", commentList);
				JsonObject answer = new JsonObject();
				answer.add("topic", info);
				return answer;
			}
		});
		// a comment or a reply on a topic, signed as the outfit comments are
		routes.add("/cms/screataddTopicComment.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String content = call.str("content", "").trim();
				boolean filtered = false;
				for (JsonObject word : store.rows("bannedWords")) {
					filtered |= content.contains(Store.text(word, "word"));
				}
				boolean ok = call.signed("x", "y", CoreEndpoints.COMMENT_KEY) && UserEndpoints.user(store, call.str("userId")) != null
						&& store.first("topics", "topicID", call.str("topicId", "0")) != null && content.length() != 0 && !filtered;
				if (ok) {
					CoreEndpoints.addComment(store, call, call.num("topicId", 0), "topic", content);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("success", ok);
				answer.addProperty("filterStatus", filtered);
				return answer;
			}
		});
	}
}
