/*
 * Part of the stand-in for the app's backend server. The listener on ports 80 and 443 (TLS): it
 * takes each connection, percent-encodes what the JDK's HttpServer refuses in a request line but
 * the app sends as is (spaces, "^", non-ASCII bytes...), and passes the connection on to the
 * HttpServer behind it, which answers each request with "Connection: close".
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

class Front {

	private static final String LEGAL = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()/?:@&=+$,;[]%#";

	private final ServerSocket mSocket;
	private final InetSocketAddress mBehind;
	private final ExecutorService mExecutor;

	Front(ServerSocket socket, InetSocketAddress behind, ExecutorService executor) {
		mSocket = socket;
		mBehind = behind;
		mExecutor = executor;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		});
	}

	void close() {
		try {
			mSocket.close();
		} catch (Exception ignored) {
		}
	}

	private void accept() {
		while (!mSocket.isClosed()) {
			Socket accepted = null;
			try {
				accepted = mSocket.accept();
				final Socket client = accepted;
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						pass(client);
					}
				});
			} catch (Exception e) {
				// stopped: a connection taken at that moment is closed, so the app doesn't wait on it
				if (accepted != null) {
					try {
						accepted.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	private void pass(final Socket client) {
		Socket server = new Socket();
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1 && b != '\n') {
				line.write(b);
			}
			server.connect(mBehind);
			final OutputStream toServer = server.getOutputStream();
			toServer.write(requestLine(line.toByteArray()));
			toServer.write('\n');
			final InputStream fromClient = in;
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					copy(fromClient, toServer);
				}
			});
			copy(server.getInputStream(), client.getOutputStream());
		} catch (Exception ignored) {
		} finally {
			try {
				server.close();
				client.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** "GET /path?k=v HTTP/1.1" with the target's bytes outside a URI's characters percent-encoded. */
	static byte[] requestLine(byte[] line) {
		int first = indexOf(line, ' ', 0);
		int last = line.length;
		while (last > first + 1 && line[last - 1] != ' ') {
			last--;
		}
		if (first < 0 || last <= first + 1) {
			return line;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(line, 0, first + 1);
		for (int i = first + 1; i < last - 1; i++) {
			int c = line[i] & 0xff;
			boolean escape = c == '%' && i + 2 < last - 1 && isHex(line[i + 1]) && isHex(line[i + 2]);
			if (c < 0x80 && LEGAL.indexOf(c) >= 0 && (c != '%' || escape)) {
				out.write(c);
			} else {
				String hex = Integer.toHexString(0x100 | c).substring(1).toUpperCase();
				out.write('%');
				out.write(hex.charAt(0));
				out.write(hex.charAt(1));
			}
		}
		out.write(line, last - 1, line.length - last + 1);
		return out.toByteArray();
	}

	private static boolean isHex(byte b) {
		return Character.digit((char) b, 16) >= 0;
	}

	private static int indexOf(byte[] bytes, char c, int from) {
		for (int i = from; i < bytes.length; i++) {
			if (bytes[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private static void copy(InputStream in, OutputStream out) {
		byte[] buffer = new byte[8192];
		try {
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				out.flush();
			}
			out.close();
		} catch (Exception ignored) {
		}
	}
}
