/*
 * Stand-in for the Sina Weibo SDK (the real one can't be had): runs one open API call. It asks
 * https://api.weibo.com (which the tests route to the backend stand-in server) on a worker
 * thread; where nothing answers there, or the path is unknown (404), the answer is made from
 * the call's input. A call without a token fails as the service fails it. The listener is
 * called on the main thread.
 */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class OpenApiCall {

	private static final String API = "https://api.weibo.com/2/";

	static void run(final String path, final boolean post, Oauth2AccessToken token,
			final Map<String, String> params, final String fallback, final RequestListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (token == null || TextUtils.isEmpty(token.getToken())) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onWeiboException(new WeiboException(
							"{\"error\":\"invalid_access_token\",\"error_code\":21332,\"request\":\"/2/" + path + "\"}"));
				}
			});
			return;
		}
		params.put("access_token", token.getToken());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = fallback;
				WeiboException error = null;
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (query.length() > 0) {
							query.append('&');
						}
						query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					URL url = new URL(API + path + (post ? "" : "?" + query));
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					if (post) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(query.toString().getBytes("UTF-8"));
						out.close();
					}
					int code = connection.getResponseCode();
					if (code == 200) {
						answer = read(connection.getInputStream());
					} else if (code != 404) {
						error = new WeiboException(read(connection.getErrorStream()));
					}
					connection.disconnect();
				} catch (IOException e) {
					answer = fallback;
				}
				final String response = answer;
				final WeiboException exception = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (exception != null) {
							listener.onWeiboException(exception);
						} else {
							listener.onComplete(response);
						}
					}
				});
			}
		}).start();
	}

	static Map<String, String> params() {
		return new LinkedHashMap<String, String>();
	}

	/** A new post or comment as the service returns it: created_at first, then id and text. */
	static JSONObject created(String text) {
		JSONObject json = new JSONObject();
		long id = System.currentTimeMillis();
		try {
			json.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
			json.put("id", id);
			json.put("idstr", String.valueOf(id));
			json.put("text", text);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
