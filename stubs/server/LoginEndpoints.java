/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of sign-in,
 * register and account settings, and of the WeChat sign-in token exchange.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

public class LoginEndpoints implements Endpoints {

	@Override
	public void register(Routes routes, final Store store) {
		// mail and password sign-in
		routes.add("appuc.shopsearch.example", "/login", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = call.has("username") ? store.first("users", "mail", call.str("username")) : null;
				if (user == null || !Store.text(user, "password").equals(call.str("password"))) {
					return error("用户名或密码错误");
				}
				return signedIn(user, call);
			}
		});
		// sign-in with a platform's token: the user bound to (platform, uid), made on first use
		routes.add("appuc.shopsearch.example", "/otherLogin", new Answer() {
			@Override
			public Object answer(Call call) {
				if (!call.has("platform") || !call.has("uid") || !call.has("accessToken")) {
					return error("授权失败");
				}
				String platform = call.str("platform");
				JsonObject binding = null;
				for (JsonObject row : store.where("otherLogins", "platform", platform)) {
					if (Store.text(row, "uid").equals(call.str("uid"))) {
						binding = row;
					}
				}
				JsonObject user;
				if (binding == null) {
					user = newUser(store, "", call.str("nick", platform + call.str("uid")), 1);
					binding = new JsonObject();
					binding.addProperty("platform", platform);
					binding.addProperty("uid", call.str("uid"));
					binding.addProperty("userId", Store.number(user, "id"));
					store.add("otherLogins", binding);
				} else {
					user = store.first("users", "id", Store.number(binding, "userId"));
				}
				binding.addProperty("accessToken", call.str("accessToken"));
				if ("weibo".equals(platform)) {
					user.addProperty("weiboUid", call.num("uid", 0));
					user.addProperty("weiboToken", call.str("accessToken"));
				}
				return signedIn(user, call);
			}
		});
		// a new mail account, signed in at once
		routes.add("appuc.shopsearch.example", "/register", new Answer() {
			@Override
			public Object answer(Call call) {
				String mail = call.str("mail");
				if (mail.indexOf('@') <= 0 || !call.has("password")) {
					return error("邮箱或密码有误");
				}
				if (store.first("users", "mail", mail) != null) {
					return error("该邮箱已注册");
				}
				JsonObject user = newUser(store, mail, mail.substring(0, mail.indexOf('@')), call.integer("sex", 0));
				user.addProperty("password", call.str("password"));
				user.addProperty("score", Store.number(user, "score") + 10);
				JsonObject shown = new JsonObject();
				shown.addProperty("id", Store.number(user, "id"));
				shown.addProperty("nick", Store.text(user, "nick"));
				shown.addProperty("headImage", Store.text(user, "headImg"));
				shown.addProperty("sex", Store.number(user, "sex"));
				shown.addProperty("sysMsg", Store.number(user, "sysMsg"));
				shown.addProperty("ansMsg", Store.number(user, "ansMsg"));
				shown.addProperty("comMsg", Store.number(user, "comMsg"));
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "ok");
				answer.addProperty("getScore", "注册送10积分");
				answer.add("user", shown);
				return answer;
			}
		});
		// forgotten password: a known mail is sent a reset link (kept in the store)
		routes.add("uc.shopsearch.example", "/toResetPwd.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = call.has("mail") ? store.first("users", "mail", call.str("mail")) : null;
				if (user == null) {
					return error("该邮箱未注册");
				}
				JsonObject mail = new JsonObject();
				mail.addProperty("mail", call.str("mail"));
				mail.addProperty("resetToken", UUID.randomUUID().toString());
				store.add("resetMails", mail);
				return message("ok", "重置密码的邮件已发送");
			}
		});
		// a message switch: type 0 system, 1 answer, 2 comment; value 0 on, 1 off
		routes.add("uc.shopsearch.example", "/setMsg.do", new Answer() {
			@Override
			public Object answer(Call call) {
				JsonObject user = store.first("users", "id", call.num("uid", -1));
				String[] fields = { "sysMsg", "ansMsg", "comMsg" };
				int type = call.integer("type", -1);
				if (user == null || type < 0 || type > 2) {
					return error("设置失败");
				}
				user.addProperty(fields[type], call.integer("value", 0));
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "ok");
				return answer;
			}
		});
		// a new head picture, served from the picture host as it was sent
		routes.add("uc.shopsearch.example", "/uploadHead", new Answer() {
			@Override
			public Object answer(Call call) throws Exception {
				JsonObject user = store.first("users", "id", call.num("userId", -1));
				if (user == null) {
					return error("上传失败");
				}
				JsonObject head = new JsonObject();
				head.addProperty("id", store.nextId("heads"));
				String url = "http://img01.photos.example/head/" + Store.number(user, "id") + "_" + Store.number(head, "id") + ".jpg";
				if (StubServer.upload(store, url, call.files.get("imgFile")) == null) {
					return error("上传失败");
				}
				store.add("heads", head);
				user.addProperty("headImg", url);
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "ok");
				answer.addProperty("imgUrl", url);
				return answer;
			}
		});
		// WeChat's exchange of a sign-in code for a token; the openid stays the same per code's account
		routes.add("api.weixin.qq.com", "/sns/oauth2/access_token", new Answer() {
			@Override
			public Object answer(Call call) {
				// Every call that has a code, an appid and the authorization_code grant type gets
				// a fresh token here, since no code or app secret is checked. WeChat's real
				// endpoint also takes the app's secret and refuses a code that is unknown, expired
				// or already used, answering with an errcode such as 40029.
				JsonObject answer = new JsonObject();
				if (!call.has("code") || !call.has("appid") || !"authorization_code".equals(call.str("grant_type"))) {
					answer.addProperty("errcode", 40029);
					answer.addProperty("errmsg", "invalid code");
					return answer;
				}
				answer.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
				answer.addProperty("expires_in", 7200);
				answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
				// The openid here comes from the appid and the code, so two codes from one user
				// give two different openids. WeChat gives the same openid for a given user and
				// app every time.
				answer.addProperty("openid", "o" + Call.md5(call.str("appid") + ":" + call.str("code")).substring(0, 27));
				answer.addProperty("scope", "snsapi_userinfo");
				return answer;
			}
		});
	}

	private static JsonObject newUser(Store store, String mail, String nick, int sex) {
		JsonObject user = new JsonObject();
		user.addProperty("id", store.nextId("users"));
		user.addProperty("nick", nick);
		user.addProperty("mail", mail);
		user.addProperty("sex", sex);
		user.addProperty("headImg", "");
		user.addProperty("score", 0);
		user.addProperty("sysMsg", 0);
		user.addProperty("ansMsg", 0);
		user.addProperty("comMsg", 0);
		user.addProperty("weiboUid", 0);
		user.addProperty("weiboToken", "");
		store.add("users", user);
		return user;
	}

	/** The sign-in reply; the session token goes out as the tuc_token cookie. */
	private static JsonObject signedIn(JsonObject user, Call call) {
		String token = UUID.randomUUID().toString().replace("-", "");
		user.addProperty("token", token);
		call.cookies.put("tuc_token", token);
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "ok");
		answer.addProperty("ttsId", Store.number(user, "id"));
		answer.addProperty("nick", Store.text(user, "nick"));
		answer.addProperty("headImg", Store.text(user, "headImg"));
		answer.addProperty("sex", Store.number(user, "sex") == 0 ? "女" : "男");
		answer.addProperty("weiboToken", Store.text(user, "weiboToken"));
		answer.addProperty("weiboUid", Store.number(user, "weiboUid"));
		answer.addProperty("sysMsg", Store.number(user, "sysMsg"));
		answer.addProperty("ansMsg", Store.number(user, "ansMsg"));
		answer.addProperty("comMsg", Store.number(user, "comMsg"));
		return answer;
	}

	private static JsonObject error(String msg) {
		return message("error", msg);
	}

	private static JsonObject message(String status, String msg) {
		JsonObject content = new JsonObject();
		content.addProperty("msg", msg);
		JsonArray contents = new JsonArray();
		contents.add(content);
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.add("content", contents);
		return answer;
	}
}
