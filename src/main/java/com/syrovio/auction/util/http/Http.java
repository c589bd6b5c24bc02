/*
 * Runs each request on a shared thread pool: send calls onStart, then a worker rewrites the URL
 * through target, performs the request, parses the body as a JSON object and posts the outcome to
 * the main looper. There onSuccess runs only for parsed JSON, and onFinish always follows, so any
 * failure ends in onFinish alone. A put file switches a post from form encoding to multipart.
 */
package com.syrovio.auction.util.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread and hands the JSON answers back on it.
 * The system property auction.server (e.g. http://127.0.0.1:8089), when set, replaces the scheme
 * and host of every request URL.
 */
public class Http {
	private static final String TAG = "Http";
	/**
	 * Threads are made as needed and reused when idle; AppTestCase reads this field to wait for
	 * outstanding requests.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** A form post, or a multipart post when a file was put. Params may be null. */
	public static void post(String url, Params params, Response response) {
		send("POST", url, params == null ? new Params() : params, response);
	}

	/** The parameters go into the URL's query. */
	public static void get(String url, Params params, Response response) {
		String query = encode(params == null ? new Params() : params);
		if (!query.isEmpty()) {
			// A URL ending in ? takes the query as is, one already holding ? gets &, any other
			// gets ?: list with page=2 becomes list?page=2, and list?x=1 becomes list?x=1&page=2.
			url += url.endsWith("?") ? query : (url.contains("?") ? "&" : "?") + query;
		}
		send("GET", url, new Params(), response);
	}

	static String target(String url) {
		String server = System.getProperty("auction.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		// Replaces scheme, host and port, up to the first slash or question mark, keeping path and
		// query; the property is read per request, so a change takes effect at once.
		return url.replaceFirst("^[a-zA-Z]+://[^/?]+", server);
	}

	private static void send(final String method, final String url, final Params params,
			final Response response) {
		// Runs on the caller's thread before the work is queued, so a dialog shows before any
		// answer can arrive.
		response.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					// Connection errors, a status other than 200 and a body that is not a JSON
					// object all end here with json left null.
					json = new JSONObject(request(method, target(url), params));
				} catch (Exception e) {
					Log.w(TAG, method + " " + url + " failed", e);
				}
				final JSONObject result = json;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (result != null) {
								response.onSuccess(result);
							}
						} finally {
							// In finally, so the dialog is dismissed even when onSuccess throws.
							response.onFinish();
						}
					}
				});
			}
		});
	}

	private static String request(String method, String url, Params params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod(method);
		if ("POST".equals(method)) {
			conn.setDoOutput(true);
			if (params.files.isEmpty()) {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(encode(params).getBytes("UTF-8"));
				out.close();
			} else {
				writeMultipart(conn, params);
			}
		}
		// Any status but 200, other 2xx codes included, counts as failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		try {
			return new String(readAll(in), "UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private static void writeMultipart(HttpURLConnection conn, Params params) throws IOException {
		String boundary = "----auction" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> field : params.fields.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ field.getKey() + "\"\r\n\r\n" + value(field.getValue()) + "\r\n")
					.getBytes("UTF-8"));
		}
		// Fields go first, then files, each in the order they were put; a file is read fully into
		// memory before it is written.
		for (Map.Entry<String, File> file : params.files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ file.getKey() + "\"; filename=\"" + file.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file.getValue());
			out.write(readAll(in));
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String encode(Params params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : params.fields.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Form encoding: a space becomes + and other characters go out as UTF-8 percent
				// escapes.
				sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value(field.getValue()), "UTF-8"));
			}
		} catch (IOException e) {
			// Every Java platform must support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String value(String value) {
		return value == null ? "" : value;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
