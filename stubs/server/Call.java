/*
 * Stand-in for the app's backend server (the real one can't be had): one incoming request.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the endpoints see it: host, path, method, the params of the query string and of
 * a form or multipart body, and the files of a multipart body.
 */
public class Call {

	public String host;
	public String path;
	public String method;
	public Map<String, String> params = new LinkedHashMap<String, String>();
	public Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Set-Cookie values the answer sends back (login keeps the user in cookies). */
	public Map<String, String> cookies = new LinkedHashMap<String, String>();

	public boolean has(String name) {
		String value = params.get(name);
		return value != null && value.length() != 0;
	}

	public String str(String name) {
		return str(name, "");
	}

	public String str(String name, String def) {
		String value = params.get(name);
		return value == null ? def : value;
	}

	public long num(String name, long def) {
		try {
			return Long.parseLong(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public int integer(String name, int def) {
		return (int) num(name, def);
	}

	/** True when y is the lower-case hex MD5 of x followed by the key, as the app signs. */
	public boolean signed(String x, String y, String key) {
		return has(x) && md5(str(x) + key).equalsIgnoreCase(str(y));
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte d : digest) {
				b.append(String.format("%02x", d & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads "a=1&b=x%20y" into params. The app does not always encode its values, so a raw
	 * query may hold UTF-8 bytes read as Latin-1 and stray '%' signs; both are kept as sent.
	 */
	public void readQuery(String query) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq == -1 ? pair : pair.substring(0, eq);
			String value = eq == -1 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (c == '+') {
				out.write(' ');
			} else if (c < 0x100) {
				out.write(c);
			} else {
				byte[] bytes = String.valueOf(c).getBytes();
				out.write(bytes, 0, bytes.length);
			}
		}
		try {
			return new String(out.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	/**
	 * Reads a multipart/form-data body: text parts become params, parts with a filename become
	 * files under their part name.
	 */
	public void readMultipart(byte[] body, String boundary) throws Exception {
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int start = indexOf(body, delimiter, 0);
		while (start != -1) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next == -1) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
			if (headerEnd == -1 || headerEnd > next) {
				break;
			}
			String headers = new String(body, partStart, headerEnd - partStart, "UTF-8");
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
			System.arraycopy(body, headerEnd + 4, data, 0, data.length);
			String name = attribute(headers, "name");
			if (headers.indexOf("filename=") != -1) {
				files.put(name, data);
			} else if (name != null) {
				params.put(name, new String(data, "UTF-8"));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i == -1) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i == -1) {
			return null;
		}
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
