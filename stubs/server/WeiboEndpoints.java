/*
 * Stand-in for the app's backend server (the real one can't be had): the Weibo open API calls
 * that the Weibo SDK stand-in sends to api.weibo.com (a new post, a comment on a post).
 * Users are not kept here: users/show answers 404 and the SDK stand-in answers from its input.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.JsonObject;

public class WeiboEndpoints implements Endpoints {

	private static final String HOST = "api.weibo.com";

	@Override
	public void register(Routes routes, final Store store) {
		// a new post of the signed-in account
		routes.add(HOST, "/2/statuses/upload.json", new Answer() {
			@Override
			public Object answer(Call call) {
				return created(store, "weiboPosts", call.str("status"), call.str("access_token"));
			}
		});
		// a comment on a post
		routes.add(HOST, "/2/comments/create.json", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject comment = created(store, "weiboComments", call.str("comment"), call.str("access_token"));
				JsonObject post = new JsonObject();
				post.addProperty("id", Long.parseLong(call.str("id", "0")));
				post.addProperty("idstr", call.str("id", "0"));
				comment.add("status", post);
				return comment;
			}
		});
	}

	/** Stores the text as a new row and answers it as the service does: created_at, id, text. */
	private static JsonObject created(Store store, String table, String text, String token) {
		long id = store.nextId(table);
		JsonObject row = new JsonObject();
		row.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
		row.addProperty("id", id);
		row.addProperty("idstr", String.valueOf(id));
		row.addProperty("text", text);
		JsonObject stored = row.deepCopy();
		stored.addProperty("access_token", token);
		store.add(table, stored);
		return row;
	}
}
