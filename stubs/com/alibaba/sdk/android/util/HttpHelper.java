/*
 * Stand-in for the Alibaba/Taobao trade SDK (the real one can't be had): request encoding.
 */
package com.alibaba.sdk.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHelper {

	/**
	 * The parameters as a query string, "k1=v1&k2=v2", each name and value URL-encoded in UTF-8.
	 */
	public static String encodeRequest(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
				query.append('=');
				query.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
