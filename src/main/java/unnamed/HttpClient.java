/*
 * Sends HTTP GET or POST requests through HttpConnection, or reads a classpath resource when the
 * url starts with "/". send splits a combined request string into URL and body. It sets headers,
 * including the stored cookie field and, when username is set, Basic authorization. It then either
 * returns the whole reply as a string or hands the stream to a Listener. Checked exceptions leave
 * through rethrow, so the public methods need not declare them, and bytesTransferred totals
 * characters read across all instances.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.widgets.app.AppConfig;

public final class HttpClient extends AppInfo {
	/**
	 * Running count of reply characters read in string mode, shared by every instance.
	 */
	private static long bytesTransferred = 0L;

	public HttpClient(AppConfig ocfg) {
	}

	public final String fetch(String url) throws IOException {
		return send(url, null, "GET", null);
	}

	public final String fetch(String url, Listener listener) throws IOException {
		// Uses POST when "Listener" appears after the first character of the url, and GET
		// otherwise.
		return send(url, listener, url.indexOf("Listener") > 0 ? "POST" : "GET",
				null);
	}

	public final String post(String url, Listener listener) {
		return send(url, listener, "POST", null);
	}

	private static String send(String url, Listener listener, String method,
			byte[] postData) {
		try {
			HttpConnection http = null;
			InputStream io = null;
			OutputStream dos = null;
			String request = "";
			String reply = "";
			String data = "";
			try {
				if (!url.startsWith("/")) {
					// The request string is "url,data" optionally followed by "|suffix".
					request = url.indexOf("|") >= 0 ? url.substring(
							url.indexOf("|") + 1, url.length()) : "";
					request = url.indexOf("|") >= 0 ? url.substring(0, url
							.indexOf("|")) : url;
					data = request.indexOf(",") >= 0 ? request.substring(request
							.indexOf(",") + 1, request.length()) : "";
					url = request.indexOf(",") >= 0 ? request.substring(0, request
							.indexOf(",")) : request;
					// Spaces in the URL become %20 before the connection opens; the reassigned url
					// is then the real address.
					http = (HttpConnection) Connector.open(url = StringUtils
							.replace(url, " ", "%20"));
					http.setRequestMethod(method);
					// Content-Length starts at 0 and is replaced for non-GET methods by the body's
					// byte length.
					http.setRequestProperty("Content-Length", "0");
					http.setRequestProperty("Connection", "close");
					http.setRequestProperty("Pragma", "no-cache");
					http.setRequestProperty("Content-Language", "en-US");

					if (cookie != null && cookie.length() > 0)
						http.setRequestProperty("Cookie", cookie);
					// Basic authorization is the Base64 of "username:password", sent only when
					// username is non-empty.
					if (username.length() > 0) {
						String enc = Base64Encoder.encode(new StringBuffer()
								.append(username).append(":").append(password)
								.toString().getBytes());
						http.setRequestProperty("Authorization", new StringBuffer()
								.append("Basic ").append(enc).toString());
					}
					if (method.equals("GET")) {
						io = http.openInputStream();
					} else {
						http.setRequestProperty("X-If-No-Redirect", "true");
						http.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
						dos = http.openOutputStream();
						dos.write(String.valueOf(data).getBytes());
						io = http.openInputStream();
					}
					String headerField;
					// Keeps only the part of Set-cookie before the first ';', so "sid=abc; Path=/"
					// stores "sid=abc" for later requests.
					if ((headerField = http.getHeaderField("Set-cookie")) != null) {
						int end = headerField.indexOf(';');
						cookie = end >= 0 ? headerField.substring(0, end) : headerField;
					}
				} else {
					io = url.getClass().getResourceAsStream(url);
				}
				// Without a listener, each value read until -1 is cast to a char and appended to
				// reply. With a listener, the stream is handed over and reply stays "".
				StreamReader dis = new StreamReader(io);
				if (listener == null) {
					String line;
					StringBuffer lines = new StringBuffer();
					int ch;
					try {
						while ((ch = dis.read()) != -1) {
							lines.append((char) ch);
						}
					} catch (RuntimeException e) {
						throw e;
					}
					line = lines.toString();
					reply = line;
					bytesTransferred += line.length();
					if (io != null)
						io.close();
				} else {
					listener.handle(dis);
				}
			} catch (IOException e) {
				Logger.logError(e.toString());
				throw e;
			} catch (OutOfMemoryError e) {
				Logger.logError(e.toString());
				// On running out of memory, logs the error, asks for garbage collection twice and
				// rethrows.
				System.gc();
				System.gc();
				throw e;
			} catch (Exception e) {
				throw e;
			} finally {
				// Closes the connection and both streams whether the request succeeded or failed.
				if (http != null) {
					http.close();
				}
				if (dos != null) {
					dos.close();
				}
				if (io != null) {
					io.close();
				}
			}
			return reply;
		} catch (Throwable thrown) {
			// Any throwable, including a checked IOException, propagates unchanged even from post,
			// which declares none.
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns an open GET stream or resource stream, which the caller must close. Any failure
	 * becomes an Exception whose message starts with "Error while accessing site: ".
	 */
	public static InputStream openStream(String url) {
		try {
			InputStream stream = null;
			try {
				if (!url.startsWith("/")) {
					HttpConnection http = (HttpConnection) Connector.open(url);
					http.setRequestMethod("GET");
					stream = http.openInputStream();
				} else {
					stream = url.getClass().getResourceAsStream(url);
				}
			} catch (Exception e) {
				throw new Exception(new StringBuffer().append(
						"Error while accessing site: ").append(e.toString())
						.toString());
			}
			return stream;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
		// return type only lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}
}
