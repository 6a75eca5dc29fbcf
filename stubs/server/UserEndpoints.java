/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the
 * user pages (start, version check and release files, ad, points, personal page, follows,
 * messages, find jobs, find friends, points mall). Sign-in and register are in LoginEndpoints.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class UserEndpoints implements Endpoints {

	/** Points a find job costs; getScore.do says whether the user has them. */
	static final int FIND_COST = 10;
	/** Points for the first login of a day and for the first share of a day. */
	static final int DAILY_POINTS = 5;
	/** The key the points mall page signs with: sign = MD5(uid + timestamp + key). */
	static final String DUIBA_KEY = "SIGN_KEY_PLACEHOLDER";

	@Override
	public void register(Routes routes, final Store store) {
		registerStart(routes, store);
		registerPersonal(routes, store);
		registerMessages(routes, store);
		registerFind(routes, store);
		registerFriends(routes, store);
	}

	private void registerStart(Routes routes, final Store store) {
		// needUpdate when a newer release exists, mustUpdate when the version is below its minimum
		routes.add("/versionCheckNew.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> releases = store.where("releases", "platform", call.str("platform", "android"));
				JsonObject latest = null;
				for (JsonObject release : releases) {
					if (latest == null || compareVersions(Store.text(release, "version"), Store.text(latest, "version")) > 0) {
						latest = release;
					}
				}
				JsonObject answer = new JsonObject();
				if (latest == null) {
					return answer;
				}
				String version = call.str("version");
				answer.addProperty("downloadURL", Store.text(latest, "downloadURL"));
				answer.addProperty("needUpdate", String.valueOf(compareVersions(version, Store.text(latest, "version")) < 0));
				answer.addProperty("mustUpdate", String.valueOf(compareVersions(version, Store.text(latest, "minVersion")) < 0));
				answer.addProperty("needFind", latest.get("needFind").getAsBoolean());
				return answer;
			}
		});
		// the package file of the release whose downloadURL names it: a zip holding the release
		routes.add("www.shopfinder.example", "/download/", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				JsonObject release = store.first("releases", "downloadURL", "http://" + call.host + call.path);
				if (release == null) {
					return null;
				}
				ByteArrayOutputStream file = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(file);
				zip.putNextEntry(new ZipEntry("release.json"));
				zip.write(release.toString().getBytes("UTF-8"));
				zip.close();
				return file.toByteArray();
			}
		});
		// the ad that runs now
		routes.add("/cms/timeAdInfo.do", new Answer() {
			@Override
			public Object answer(Call call) {
				long now = System.currentTimeMillis();
				List<JsonObject> ads = store.rows("ads");
				Store.sort(ads, "id", true);
				JsonObject answer = new JsonObject();
				for (JsonObject ad : ads) {
					if (Store.number(ad, "startTime") <= now && now < Store.number(ad, "endTime")) {
						answer.add("ad", ad);
						break;
					}
				}
				return answer;
			}
		});
		// the daily login points: given once a day
		routes.add("/appHoldLogin", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject answer = new JsonObject();
				answer.addProperty("status", addDailyPoints(user(store, call.str("id")), "lastLoginDay"));
				return answer;
			}
		});
		// whether the user has the points a find job costs
		routes.add("/getScore.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = user(store, call.str("uid"));
				long score = user == null ? 0 : Store.number(user, "score");
				JsonObject answer = new JsonObject();
				answer.addProperty("status", score >= FIND_COST);
				answer.addProperty("count", score);
				if (score < FIND_COST) {
					answer.addProperty("content", "您的积分不足" + FIND_COST + "，你可以去赚取积分之后重新发起找");
				}
				return answer;
			}
		});
		// the share reward: once a day
		routes.add("/bank/addScore.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = user(store, call.str("uid"));
				JsonObject answer = new JsonObject();
				if (user == null) {
					answer.addProperty("state", "");
				} else if (addDailyPoints(user, "lastShareDay")) {
					answer.addProperty("state", "分享成功，获得" + DAILY_POINTS + "积分");
				} else {
					answer.addProperty("state", "今天已经领取过分享积分了");
				}
				return answer;
			}
		});
		// the points mall: a signed request gets the mall's address for this user
		routes.add("/duiba/url", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = user(store, call.str("uid"));
				JsonObject answer = new JsonObject();
				if (user == null || !Call.md5(call.str("uid") + call.str("timestamp") + DUIBA_KEY).equalsIgnoreCase(call.str("sign"))) {
					answer.addProperty("status", 0);
					answer.addProperty("msg", "签名错误");
					return answer;
				}
				answer.addProperty("status", 1);
				answer.addProperty("msg", "ok");
				answer.addProperty("data", "http://find.mall.example/duiba/mall?uid=" + Store.text(user, "id") + "&credits=" + Store.number(user, "score"));
				return answer;
			}
		});
		routes.add("/duiba/mall", new Answer() {
			@Override
			public Object answer(Call call) {
				return "<html><body><h1>积分商城</h1><p>可用积分 " + call.str("credits") + "</p></body></html>";
			}
		});
	}

	private void registerPersonal(Routes routes, final Store store) {
		// a user's page: requestType 1 the user's own, 2 another user's (userId looks at otherUserId)
		routes.add("/25/userInfo.do", new Answer() {
			@Override
			public Object answer(Call call) {
				long viewer = call.num("userId", 0);
				long shown = call.integer("requestType", 1) == 2 ? call.num("otherUserId", 0) : viewer;
				JsonObject user = user(store, String.valueOf(shown));
				if (user == null) {
					return new JsonObject();
				}
				return userInfo(store, user, viewer);
			}
		});
		// follow (focusStatus 2) or unfollow (1); answers the status between the two afterwards
		routes.add("/cms/25/userFocus.do", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				long from = call.num("fromUserId", 0);
				long to = call.num("toUserId", 0);
				if (user(store, String.valueOf(from)) == null || user(store, String.valueOf(to)) == null || from == to) {
					return null;
				}
				JsonObject follow = follow(store, from, to);
				if (call.integer("focusStatus", 0) == 2 && follow == null) {
					follow = new JsonObject();
					follow.addProperty("fromUserId", from);
					follow.addProperty("toUserId", to);
					follow.addProperty("time", System.currentTimeMillis());
					follow.addProperty("read", false);
					store.add("follows", follow);
				} else if (call.integer("focusStatus", 0) == 1 && follow != null) {
					store.remove("follows", follow);
				}
				JsonObject answer = new JsonObject();
				// the personal page knows 1 not following, 2 following and 3 both ways: being followed only is 1
				int status = focusStatus(store, from, to);
				answer.addProperty("focusStatus", status == 4 ? 1 : status);
				return encoded(answer);
			}
		});
		// the user's follows (following.do) and fans (followed.do), newest first, paged by time
		routes.add("/cms/25/following.do", followList(store, true));
		routes.add("/cms/25/followed.do", followList(store, false));
		routes.add("/cms/readFansMessage.do", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				for (JsonObject follow : store.where("follows", "toUserId", call.str("userId"))) {
					follow.addProperty("read", true);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", true);
				return encoded(answer);
			}
		});
		// liked products (type 2) and collected outfits (type 7) of showUserId, newest first, paged by time
		routes.add("/myLike.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String shown = call.str("showUserId");
				long viewer = call.num("lookUserId", 0);
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject like : store.where("likes", "userId", shown)) {
					JsonObject item = new JsonObject();
					item.addProperty("type", 2);
					item.addProperty("productId", Store.text(like, "productId"));
					item.addProperty("ttsId", Store.number(like, "ttsId"));
					item.addProperty("desc", Store.text(like, "title"));
					item.addProperty("imgUrl", Store.text(like, "imgUrl"));
					item.addProperty("imgWidth", Store.number(like, "imgWidth"));
					item.addProperty("imgHeight", Store.number(like, "imgHeight"));
					item.addProperty("price", Store.text(like, "price"));
					item.addProperty("webSite", Store.text(like, "webSite"));
					item.addProperty("url", Store.text(like, "url"));
					item.addProperty("likeCount", productLikes(store, like).size());
					item.addProperty("likeType", likedBy(productLikes(store, like), viewer) ? 1 : 2);
					item.addProperty("updateTime", Store.number(like, "time"));
					items.add(item);
				}
				for (JsonObject collect : store.where("collects", "userId", shown)) {
					JsonObject outfit = store.first("dapeis", "groupId", Store.text(collect, "groupId"));
					JsonObject item = new JsonObject();
					item.addProperty("type", 7);
					item.addProperty("groupId", Store.number(collect, "groupId"));
					if (outfit != null) {
						// the cover is the outfit's first picture, as on the outfit lists
						JsonObject cover = outfit.getAsJsonArray("imgs").get(0).getAsJsonObject();
						item.addProperty("imgId", Store.number(cover, "imgId"));
						item.addProperty("imgUrl", Store.text(cover, "imgUrl"));
						item.addProperty("imgWidth", Store.number(cover, "imgWidth"));
						item.addProperty("imgHeight", Store.number(cover, "imgHeight"));
						item.addProperty("desc", Store.text(outfit, "desc"));
						DapeiEndpoints.addFocus(store, outfit, item);
						int products = 0;
						for (JsonElement img : outfit.getAsJsonArray("imgs")) {
							JsonArray thumbs = img.getAsJsonObject().getAsJsonArray("thumImgs");
							products += thumbs == null ? 0 : thumbs.size();
						}
						item.addProperty("dapeiCount", products);
					}
					List<JsonObject> collectors = store.where("collects", "groupId", Store.text(collect, "groupId"));
					item.addProperty("likeCount", collectors.size());
					item.addProperty("likeType", likedBy(collectors, viewer) ? 1 : 2);
					item.addProperty("updateTime", Store.number(collect, "time"));
					items.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.add("imgGroups", Store.array(pageByTime(items, "updateTime", call, 20)));
				return answer;
			}
		});
	}

	private void registerMessages(Routes routes, final Store store) {
		// messageType 1: the talk the user takes part in; 2: the user's notices
		routes.add("/cms/242/getUserComments.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String userId = call.str("userId");
				List<JsonObject> found = new ArrayList<JsonObject>();
				if (call.integer("messageType", 1) == 2) {
					for (JsonObject notice : store.where("notices", "userId", userId)) {
						found.add(notice.deepCopy());
					}
				} else {
					for (JsonObject comment : store.rows("comments")) {
						boolean mine = Store.text(comment, "commentUserId").equals(userId) || Store.text(comment, "beCommentUserId").equals(userId);
						if (mine && !comment.getAsJsonArray("hiddenFor").contains(new JsonPrimitive(Long.parseLong(userId)))) {
							found.add(commentInfo(store, comment));
						}
					}
				}
				List<JsonObject> page = pageByTime(found, "updateTime", call, call.num("pageLimit", 20));
				JsonObject answer = new JsonObject();
				answer.add("comments", Store.array(page));
				answer.addProperty("pageTotal", found.size());
				return answer;
			}
		});
		routes.add("/cms/readComment.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String userId = call.str("userId");
				for (JsonObject comment : store.where("comments", "beCommentUserId", userId)) {
					comment.addProperty("read", true);
				}
				for (JsonObject notice : store.where("notices", "userId", userId)) {
					notice.addProperty("read", true);
				}
				return "true";
			}
		});
		// a notice or the user's own comment is deleted; a reply to the user is hidden from the user only
		routes.add("/cms/242/deleteCommentForMessage.do", new Answer() {
			@Override
			public Object answer(Call call) {
				long userId = call.num("userId", 0);
				boolean success = false;
				if (call.integer("messageType", 1) == 2) {
					JsonObject notice = store.first("notices", "commentId", call.str("commentId"));
					if (notice != null && Store.number(notice, "userId") == userId) {
						success = store.remove("notices", notice);
					}
				} else {
					JsonObject comment = store.first("comments", "commentId", call.str("commentId"));
					if (comment != null && Store.number(comment, "commentUserId") == userId) {
						success = store.remove("comments", comment);
					} else if (comment != null && Store.number(comment, "beCommentUserId") == userId) {
						comment.getAsJsonArray("hiddenFor").add(userId);
						success = true;
					}
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("success", success);
				return answer;
			}
		});
	}

	private void registerFind(Routes routes, final Store store) {
		routes.add("/hotWords.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> words = store.rows("hotWords");
				Store.sort(words, "hits", true);
				JsonArray list = new JsonArray();
				for (JsonObject word : words) {
					list.add(Store.text(word, "word"));
				}
				JsonObject answer = new JsonObject();
				answer.add("wordList", list);
				return answer;
			}
		});
		// words holding the typed word: hot words, then the keywords of find jobs
		routes.add("/fandWord.do", new Answer() {
			@Override
			public Object answer(Call call) {
				String typed = call.str("word").trim();
				JsonArray list = new JsonArray();
				List<JsonObject> words = store.rows("hotWords");
				Store.sort(words, "hits", true);
				for (JsonObject word : words) {
					addWord(list, Store.text(word, "word"), typed);
				}
				for (JsonObject job : store.rows("jobs")) {
					addWord(list, Store.text(job, "keyword"), typed);
				}
				JsonObject answer = new JsonObject();
				answer.add("wordList", list);
				return answer;
			}
		});
		// a new find job: the picture (part "pic") and its dots "x,y,word;..." cost FIND_COST points
		routes.add("/vSearch.do", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				JsonObject user = user(store, call.str("ttsId"));
				if (user == null || Store.number(user, "score") < FIND_COST) {
					return null;
				}
				long id = Math.max(store.nextId("jobs"), 1);
				JsonObject picture = StubServer.upload(store, "http://img03.photos.example/find/" + id + ".jpg", call.files.get("pic"));
				if (picture == null) {
					return null;
				}
				long now = System.currentTimeMillis();
				JsonObject job = new JsonObject();
				job.addProperty("id", id);
				job.addProperty("userId", Store.number(user, "id"));
				job.addProperty("status", 1);
				job.addProperty("source", call.str("source", "7"));
				job.addProperty("fid", 0);
				job.addProperty("imageUrl", Store.text(picture, "url"));
				job.addProperty("width", Store.number(picture, "width"));
				job.addProperty("height", Store.number(picture, "height"));
				job.addProperty("createTime", now);
				job.addProperty("finishTime", 0);
				job.addProperty("readed", true);
				job.addProperty("handleContent", "");
				JsonArray points = new JsonArray();
				// dot ids are unique over all jobs: send.do names a dot by its id alone
				long dotId = 0;
				for (JsonObject other : store.rows("jobs")) {
					for (JsonElement point : other.getAsJsonArray("pointList")) {
						dotId = Math.max(dotId, Store.number(point.getAsJsonObject(), "id"));
					}
				}
				String keyword = "";
				for (String dot : call.str("dotStr").split(";")) {
					String[] parts = dot.split(",", 3);
					if (parts.length < 3) {
						continue;
					}
					JsonObject point = new JsonObject();
					point.addProperty("id", ++dotId);
					point.addProperty("x", parts[0].trim());
					point.addProperty("y", parts[1].trim());
					point.addProperty("categroyName", parts[2].trim());
					point.addProperty("color", Store.text(user, "color"));
					point.addProperty("isDotSatisfied", 0);
					point.addProperty("isPraise", 0);
					point.addProperty("resCount", 0);
					point.add("sameProducts", new JsonArray());
					point.add("similarProducts", new JsonArray());
					point.add("saProducts", new JsonArray());
					points.add(point);
					keyword = keyword.length() == 0 ? parts[2].trim() : keyword;
				}
				job.addProperty("keyword", keyword);
				job.add("pointList", points);
				store.add("jobs", job);
				user.addProperty("score", Store.number(user, "score") - FIND_COST);
				return jobDetail(store, job);
			}
		});
		routes.add("/queryDetail.do", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				JsonObject job = store.first("jobs", "id", call.str("id"));
				if (job == null) {
					return encoded(new JsonObject());
				}
				if (call.str("userId").equals(Store.text(job, "userId"))) {
					job.addProperty("readed", true);
				}
				return encoded(jobDetail(store, job));
			}
		});
		// the other users' jobs looking for the same kind of thing, newest first
		routes.add("/querySim.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject job = store.first("jobs", "id", call.str("jobId"));
				JsonArray answer = new JsonArray();
				if (job == null) {
					return answer;
				}
				List<JsonObject> jobs = store.rows("jobs");
				Store.sort(jobs, "createTime", true);
				for (JsonObject other : jobs) {
					if (other == job || Store.number(other, "userId") == Store.number(job, "userId") || !similar(Store.text(job, "keyword"), Store.text(other, "keyword"))) {
						continue;
					}
					JsonObject owner = user(store, Store.text(other, "userId"));
					JsonObject info = new JsonObject();
					info.addProperty("jobID", Store.text(other, "id"));
					info.addProperty("userID", Store.text(other, "userId"));
					info.addProperty("userName", owner == null ? "" : Store.text(owner, "nick"));
					info.addProperty("userHeadUrl", owner == null ? "" : Store.text(owner, "headImg"));
					info.addProperty("findName", Store.text(other, "keyword"));
					info.addProperty("imgUrl", Store.text(other, "imageUrl"));
					answer.add(info);
				}
				return answer;
			}
		});
		// satisfaction with a dot's answer: 1 satisfied, 2 not
		routes.add("/send.do", feedback(store));
		routes.add("/feedback.do", feedback(store));
		// everybody's jobs, newest first, paged by time
		routes.add("/cms/otherFind.do", new Answer() {
			@Override
			public Object answer(Call call) {
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject job : store.rows("jobs")) {
					JsonObject owner = user(store, Store.text(job, "userId"));
					JsonObject item = new JsonObject();
					item.addProperty("jobId", Store.number(job, "id"));
					item.addProperty("userId", Store.number(job, "userId"));
					item.addProperty("imgUrl", Store.text(job, "imageUrl"));
					item.addProperty("imgWidth", Store.number(job, "width"));
					item.addProperty("imgHeight", Store.number(job, "height"));
					item.addProperty("desc", Store.text(job, "keyword"));
					item.addProperty("requestTime", Store.number(job, "createTime"));
					item.addProperty("showTime", showTime(Store.number(job, "createTime")));
					item.addProperty("userName", owner == null ? "" : Store.text(owner, "nick"));
					item.addProperty("userHeadImgUrl", owner == null ? "" : Store.text(owner, "headImg"));
					items.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.add("imgs", Store.array(pageByTime(items, "requestTime", call, 20)));
				return answer;
			}
		});
		// the users who found most, best first, by page (from 1) and size
		routes.add("/darenList.do", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				long viewer = call.num("uid", 0);
				List<JsonObject> users = store.rows("users");
				Store.sort(users, "amount", true);
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject user : users) {
					if (Store.number(user, "amount") == 0) {
						continue;
					}
					JsonObject daren = new JsonObject();
					daren.addProperty("id", Store.number(user, "id"));
					daren.addProperty("userId", Store.number(user, "id"));
					daren.addProperty("nick", Store.text(user, "nick"));
					daren.addProperty("headUrl", Store.text(user, "headImg"));
					daren.addProperty("grade", Store.text(user, "grade"));
					daren.addProperty("color", Store.text(user, "color"));
					daren.add("metier", user.get("metier"));
					daren.addProperty("amount", Store.number(user, "amount"));
					daren.addProperty("fouce", focusStatus(store, viewer, Store.number(user, "id")));
					list.add(daren);
				}
				JsonObject answer = new JsonObject();
				answer.add("darenList", Store.array(Store.page(list, call.num("page", 1), call.num("size", 20), 1)));
				return encoded(answer);
			}
		});
		// a user's jobs (queryJob.do) or answers (answer.do), by day, newest first, page from 1
		routes.add("/queryJob.do", jobList(store, true));
		routes.add("/answer.do", jobList(store, false));
		routes.add("/deleteJob.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject job = store.first("jobs", "id", call.str("id"));
				boolean deleted = job != null && Store.text(job, "userId").equals(call.str("uId")) && store.remove("jobs", job);
				JsonObject answer = new JsonObject();
				answer.addProperty("status", String.valueOf(deleted));
				return answer;
			}
		});
	}

	private void registerFriends(Routes routes, final Store store) {
		// users whose nick holds the typed text, 20 a page from 1 (the app encodes the nick twice)
		routes.add("/searchUserByNick.do", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				long viewer = call.num("id", 0);
				String nick = URLDecoder.decode(call.str("nick"), "UTF-8").trim();
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject user : store.rows("users")) {
					if (nick.length() != 0 && Store.text(user, "nick").contains(nick) && Store.number(user, "id") != viewer) {
						found.add(card(store, user, viewer, Store.number(user, "id")));
					}
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("total", found.size());
				answer.add("userList", Store.array(Store.page(found, call.num("page", 1), 20, 1)));
				return encoded(answer);
			}
		});
		// the Weibo account (uid) is bound to the user (ttsId) unless another user holds it
		routes.add("/app_bind_weibo", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = user(store, call.str("ttsId"));
				JsonObject holder = store.first("users", "weiboUid", call.str("uid"));
				JsonObject answer = new JsonObject();
				if (user == null || !call.has("accessToken")) {
					answer.addProperty("status", 400);
					answer.addProperty("msg", "绑定失败");
				} else if (holder != null && holder != user) {
					answer.addProperty("status", 409);
					answer.addProperty("msg", "该微博已绑定其他账号");
				} else {
					user.addProperty("weiboUid", call.num("uid", 0));
					user.addProperty("weiboToken", call.str("accessToken"));
					answer.addProperty("status", 200);
					answer.addProperty("msg", "绑定成功");
				}
				return answer;
			}
		});
		routes.add("/user/attentionList.do", weiboFriends(store));
		routes.add("/user/sinaWeiBoSearch.do", weiboFriends(store));
	}

	// ---- answers shared by two paths ----

	private static Answer followList(final Store store, final boolean following) {
		return new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				long viewer = call.num("userId", 0);
				String shown = call.integer("requestType", 1) == 2 ? call.str("otherUserId") : call.str("userId");
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject follow : store.where("follows", following ? "fromUserId" : "toUserId", shown)) {
					JsonObject user = user(store, Store.text(follow, following ? "toUserId" : "fromUserId"));
					if (user != null) {
						JsonObject card = card(store, user, viewer, Store.number(user, "id"));
						card.addProperty("updateTime", Store.number(follow, "time"));
						items.add(card);
					}
				}
				JsonObject answer = new JsonObject();
				answer.add(following ? "followingUsers" : "followedUsers", Store.array(pageByTime(items, "updateTime", call, call.num("pageLimit", 20))));
				answer.addProperty("total", items.size());
				return encoded(answer);
			}
		};
	}

	private static Answer jobList(final Store store, final boolean own) {
		return new Answer() {
			@Override
			public Object answer(Call call) {
				String userId = call.has("uid") ? call.str("uid") : call.str("userId");
				List<JsonObject> jobs = new ArrayList<JsonObject>();
				for (JsonObject job : store.rows("jobs")) {
					if (own ? Store.text(job, "userId").equals(userId) : answeredBy(job, userId)) {
						jobs.add(job);
					}
				}
				Store.sort(jobs, "createTime", true);
				List<JsonObject> page = Store.page(jobs, call.num("page", 1), 20, 1);
				JsonArray days = new JsonArray();
				JsonObject day = null;
				for (JsonObject job : page) {
					String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.number(job, "createTime")));
					if (day == null || !Store.text(day, "date").equals(date)) {
						day = new JsonObject();
						day.addProperty("date", date);
						day.addProperty("month", date.substring(5, 7));
						day.addProperty("day", date.substring(8, 10));
						day.add("jobList", new JsonArray());
						days.add(day);
					}
					JsonObject info = new JsonObject();
					info.addProperty("id", Store.text(job, "id"));
					info.addProperty("imgUrl", Store.text(job, "imageUrl"));
					info.addProperty("content", Store.text(job, "keyword"));
					info.addProperty("readed", job.get("readed").getAsBoolean());
					info.addProperty("source", Store.number(job, "source"));
					info.addProperty("fid", Store.number(job, "fid"));
					info.addProperty("status", Store.number(job, "status"));
					day.getAsJsonArray("jobList").add(info);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("totalSize", jobs.size());
				answer.addProperty("startTime", page.isEmpty() ? "" : Store.text(page.get(page.size() - 1), "createTime"));
				answer.add("jobList", days);
				return answer;
			}
		};
	}

	private static Answer feedback(final Store store) {
		return new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject row = new JsonObject();
				for (String name : call.params.keySet()) {
					row.addProperty(name, call.params.get(name));
				}
				row.addProperty("time", System.currentTimeMillis());
				store.add("feedback", row);
				if (call.has("satisfied")) {
					for (JsonObject job : store.rows("jobs")) {
						for (JsonElement point : job.getAsJsonArray("pointList")) {
							if (Store.text(point.getAsJsonObject(), "id").equals(call.str("dotId"))) {
								point.getAsJsonObject().addProperty("isDotSatisfied", call.integer("satisfied", 0));
							}
						}
					}
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", call.has("userId") && call.has("dotId"));
				return answer;
			}
		};
	}

	private static Answer weiboFriends(final Store store) {
		return new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject me = store.first("weiboUsers", "sinaUid", call.str("suid"));
				JsonObject user = user(store, call.str("uid"));
				if (me == null || user == null || !call.str("token").equals(Store.text(user, "weiboToken"))) {
					return new JsonObject();
				}
				JsonArray waiting = new JsonArray();
				JsonArray invite = new JsonArray();
				JsonArray done = new JsonArray();
				String q = call.str("q");
				for (JsonElement friendUid : me.getAsJsonArray("friends")) {
					JsonObject friend = store.first("weiboUsers", "sinaUid", friendUid.getAsString());
					if (friend == null || !Store.text(friend, "sinaNick").contains(q)) {
						continue;
					}
					JsonObject info = new JsonObject();
					info.addProperty("sinaUid", Store.number(friend, "sinaUid"));
					info.addProperty("sinaNick", Store.text(friend, "sinaNick"));
					JsonObject member = store.first("users", "weiboUid", friendUid.getAsString());
					if (member == null) {
						invite.add(info);
						continue;
					}
					int status = focusStatus(store, Store.number(user, "id"), Store.number(member, "id"));
					info.addProperty("ttsUid", Store.number(member, "id"));
					info.addProperty("nick", Store.text(member, "nick"));
					info.addProperty("headUrl", Store.text(member, "headImg"));
					info.addProperty("focusStatus", status);
					(status == 2 || status == 3 ? done : waiting).add(info);
				}
				JsonObject answer = new JsonObject();
				answer.add("uWaitList", waiting);
				answer.add("uWaitYqList", invite);
				answer.add("uFinshList", done);
				return answer;
			}
		};
	}

	// ---- helpers, also used by CoreEndpoints ----

	static JsonObject user(Store store, String id) {
		return id == null || id.length() == 0 ? null : store.first("users", "id", id);
	}

	/** 1 none, 2 from follows to, 3 both ways, 4 to follows from only. */
	static int focusStatus(Store store, long from, long to) {
		boolean following = follow(store, from, to) != null;
		boolean followed = follow(store, to, from) != null;
		return following && followed ? 3 : following ? 2 : followed ? 4 : 1;
	}

	static JsonObject follow(Store store, long from, long to) {
		for (JsonObject follow : store.where("follows", "fromUserId", from)) {
			if (Store.number(follow, "toUserId") == to) {
				return follow;
			}
		}
		return null;
	}

	static List<JsonObject> productLikes(Store store, JsonObject like) {
		List<JsonObject> likes = new ArrayList<JsonObject>();
		for (JsonObject other : store.rows("likes")) {
			boolean same = Store.number(like, "ttsId") != 0 ? Store.number(other, "ttsId") == Store.number(like, "ttsId")
					: Store.text(other, "productId").equals(Store.text(like, "productId"));
			if (same) {
				likes.add(other);
			}
		}
		return likes;
	}

	static boolean likedBy(List<JsonObject> rows, long userId) {
		for (JsonObject row : rows) {
			if (Store.number(row, "userId") == userId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A comment as the app's CommentInfo reads it, with the writer's name and head and, for a
	 * reply, the replied user's name (the app shows "回复name：" whenever that name is there).
	 */
	static JsonObject commentInfo(Store store, JsonObject comment) {
		JsonObject info = comment.deepCopy();
		info.remove("hiddenFor");
		JsonObject writer = user(store, Store.text(comment, "commentUserId"));
		JsonObject replied = user(store, Store.text(comment, "beCommentUserId"));
		info.addProperty("commentUserName", writer == null ? "" : Store.text(writer, "nick"));
		info.addProperty("commentUserHeadImgUrl", writer == null ? "" : Store.text(writer, "headImg"));
		if (replied != null) {
			info.addProperty("beCommentUserName", Store.text(replied, "nick"));
		}
		info.addProperty("showTime", showTime(Store.number(comment, "commentTime")));
		return info;
	}

	/** Adds the daily points once a day; true when they were added now. */
	private static boolean addDailyPoints(JsonObject user, String dayField) {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (user == null || today.equals(Store.text(user, dayField))) {
			return false;
		}
		user.addProperty(dayField, today);
		user.addProperty("score", Store.number(user, "score") + DAILY_POINTS);
		return true;
	}

	private static JsonObject userInfo(Store store, JsonObject user, long viewer) {
		String id = Store.text(user, "id");
		int jobCount = 0;
		int jobUnread = 0;
		int answers = 0;
		for (JsonObject job : store.rows("jobs")) {
			if (Store.text(job, "userId").equals(id)) {
				jobCount++;
				jobUnread += job.get("readed").getAsBoolean() ? 0 : 1;
			} else if (answeredBy(job, id)) {
				answers++;
			}
		}
		int mess = 0;
		int messUnread = 0;
		for (JsonObject comment : store.where("comments", "beCommentUserId", id)) {
			mess++;
			messUnread += comment.get("read").getAsBoolean() ? 0 : 1;
		}
		for (JsonObject notice : store.where("notices", "userId", id)) {
			mess++;
			messUnread += notice.get("read").getAsBoolean() ? 0 : 1;
		}
		int fansUnread = 0;
		List<JsonObject> fans = store.where("follows", "toUserId", id);
		for (JsonObject fan : fans) {
			fansUnread += fan.get("read").getAsBoolean() ? 0 : 1;
		}
		JsonObject info = new JsonObject();
		info.addProperty("id", Store.number(user, "id"));
		info.addProperty("name", Store.text(user, "nick"));
		info.addProperty("headImg", Store.text(user, "headImg"));
		info.addProperty("grade", Store.text(user, "grade"));
		info.addProperty("score", Store.number(user, "score"));
		info.addProperty("gold", Store.number(user, "gold"));
		info.addProperty("jobCount", jobCount);
		info.addProperty("jobReadNo", jobUnread);
		info.addProperty("answerCount", answers);
		info.addProperty("mess", mess);
		info.addProperty("messUnread", messUnread);
		info.addProperty("loves", store.where("likes", "userId", id).size() + store.where("collects", "userId", id).size());
		info.addProperty("collectCount", store.where("collects", "userId", id).size());
		info.addProperty("fansCount", fans.size());
		info.addProperty("unReadFanCount", fansUnread);
		info.addProperty("focusCount", store.where("follows", "fromUserId", id).size());
		int status = focusStatus(store, viewer, Store.number(user, "id"));
		info.addProperty("focusStatus", viewer == Store.number(user, "id") ? 0 : status == 4 ? 1 : status);
		return info;
	}

	/** A user in a list, as seen by viewer. */
	private static JsonObject card(Store store, JsonObject user, long viewer, long id) {
		JsonObject card = new JsonObject();
		card.addProperty("userId", id);
		card.addProperty("userName", Store.text(user, "nick"));
		card.addProperty("userHeadUrl", Store.text(user, "headImg"));
		// a list row knows 1 not following, 2 following, 3 both ways and 5 no button (the viewer's own row)
		int status = focusStatus(store, viewer, id);
		card.addProperty("focusStatus", viewer == id ? 5 : status == 4 ? 1 : status);
		card.addProperty("fansCount", store.where("follows", "toUserId", id).size());
		card.addProperty("collectCount", store.where("collects", "userId", id).size());
		card.addProperty("loveCount", store.where("likes", "userId", id).size());
		card.addProperty("likeCount", store.where("likes", "userId", id).size() + store.where("collects", "userId", id).size());
		return card;
	}

	/** A job as the find detail page reads it, with its owner's nick and head. */
	private static JsonObject jobDetail(Store store, JsonObject job) {
		JsonObject detail = job.deepCopy();
		JsonObject owner = user(store, Store.text(job, "userId"));
		int products = 0;
		for (JsonElement point : job.getAsJsonArray("pointList")) {
			products += point.getAsJsonObject().getAsJsonArray("sameProducts").size();
		}
		detail.addProperty("userId", Store.text(job, "userId"));
		detail.addProperty("nick", owner == null ? "" : Store.text(owner, "nick"));
		detail.addProperty("headImage", owner == null ? "" : Store.text(owner, "headImg"));
		detail.addProperty("productCount", products);
		// the detail's head shows the time as text
		detail.addProperty("finishTime", Store.number(job, "finishTime") == 0 ? "" : showTime(Store.number(job, "finishTime")));
		detail.addProperty("mShareUrl", "http://m.shop.example/find/" + Store.text(job, "id"));
		detail.addProperty("mShareText", "帮我找找这个" + Store.text(job, "keyword"));
		return detail;
	}

	private static boolean answeredBy(JsonObject job, String userId) {
		for (JsonElement point : job.getAsJsonArray("pointList")) {
			if (Store.text(point.getAsJsonObject(), "userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** Two keywords are alike when they share a run of two characters. */
	private static boolean similar(String a, String b) {
		for (int i = 0; i + 2 <= a.length(); i++) {
			if (b.contains(a.substring(i, i + 2))) {
				return true;
			}
		}
		return false;
	}

	private static void addWord(JsonArray list, String word, String typed) {
		if (word.length() != 0 && word.contains(typed) && !list.contains(new JsonPrimitive(word))) {
			list.add(word);
		}
	}

	/** Time paging of the app's lists: direction 1 the newest, 2 those older than requestTime. */
	private static List<JsonObject> pageByTime(List<JsonObject> items, String timeField, Call call, long limit) {
		int direction = call.integer("direction", 1);
		return Store.since(items, timeField, direction == 2 ? call.num("requestTime", 0) : 0, direction == 2 ? 1 : 0, limit);
	}

	private static String showTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/** The answers the app URL-decodes before reading them are sent URL-encoded. */
	static String encoded(JsonObject answer) throws Exception {
		return URLEncoder.encode(answer.toString(), "UTF-8");
	}

	/** Compares dotted versions: "1.10" is after "1.9". */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
