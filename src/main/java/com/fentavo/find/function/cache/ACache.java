package com.fentavo.find.function.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * A small file cache under the app's cache dir. Each key is one file whose first line is the
 * time (ms) it runs out, followed by the value.
 */
public class ACache {

	private static final String CACHE_NAME = "ACache";

	private File mCacheDir = null;

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), CACHE_NAME));
	}

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
	}

	/**
	 * Keeps value for saveTime seconds, replacing what the key held.
	 */
	public void put(String key, JSONObject value, int saveTime) {
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		String text = deadline + "\n" + value.toString();
		OutputStream output = null;
		try {
			mCacheDir.mkdirs();
			output = new FileOutputStream(getFile(key));
			output.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(output);
		}
	}

	/**
	 * Null when the key was never put, has run out (its file is then removed) or cannot be read.
	 */
	public JSONObject getAsJSONObject(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int count = input.read(data, read, data.length - read);
				if (count < 0) {
					break;
				}
				read += count;
			}
			String text = new String(data, 0, read, "UTF-8");
			int split = text.indexOf('\n');
			long deadline = Long.parseLong(text.substring(0, split));
			if (System.currentTimeMillis() > deadline) {
				close(input);
				input = null;
				file.delete();
				return null;
			}
			return new JSONObject(text.substring(split + 1));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(input);
		}
	}

	private File getFile(String key) {
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
