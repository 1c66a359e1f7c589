/*
 * Runs HTTP requests with HttpURLConnection on a new background thread for each request and hands
 * the result back through an LPNetCallBack on the main thread. Both get and post go through
 * request. There a null params means GET, and a non-null params is written as the POST body.
 * onStart is called on the caller's thread before the worker starts. answer then posts either the
 * success callback or the failure callback to a Handler bound to the main looper.
 */
package com.telratix.lpclasslibraries.http.async;

import android.os.Handler;
import android.os.Looper;

import com.telratix.lpclasslibraries.http.LPNetCallBack;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步http请求：后台线程请求，结果在主线程回调
 */
public class AsyncHttpClient {
	/**
	 * Bound to the main looper, so the callbacks run on the UI thread whichever thread calls
	 * answer.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void get(String url, LPNetCallBack callBack) {
		request(url, null, callBack);
	}

	public void post(String url, RequestParams params, LPNetCallBack callBack) {
		// A null params is replaced by an empty RequestParams, because request treats null as GET;
		// post therefore always sends a body, even an empty one.
		request(url, params == null ? new RequestParams() : params, callBack);
	}

	/**
	 * params为null时是GET请求
	 */
	private void request(final String url, final RequestParams params, final LPNetCallBack callBack) {
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				// If the connection fails before any response, code stays 0 and body stays null; a
				// refused connection, for example, reaches onRequestFailure with status 0.
				int code = 0;
				List<Header> headers = new ArrayList<Header>();
				byte[] body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", params.getContentType());
						OutputStream out = conn.getOutputStream();
						params.writeTo(out);
						out.close();
					}
					code = conn.getResponseCode();
					for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
						for (String v : e.getValue()) {
							// HttpURLConnection lists the status line under a null key, so that
							// entry is skipped.
							if (e.getKey() != null) {
								headers.add(new BasicHeader(e.getKey(), v));
							}
						}
					}
					// Statuses of 400 and above are read from the error stream, which may be null;
					// in that case the body is an empty array.
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					body = in == null ? new byte[0] : in.readAllBytes();
					conn.disconnect();
					// Any status of 300 or above counts as a failure and gets a built IOException;
					// a 500, for example, reaches onRequestFailure together with the server's
					// body.
					answer(callBack, code, headers, body, code >= 300 ? new IOException("HTTP " + code + " " + conn.getResponseMessage()) : null);
				} catch (IOException e) {
					answer(callBack, code, headers, body, e);
				}
			}
		}.start();
	}

	/**
	 * 在主线程回调结果
	 */
	private void answer(final LPNetCallBack callBack, final int code, List<Header> headers, final byte[] body, final IOException error) {
		// The list is converted to the Header[] that the callbacks take before the result is
		// posted.
		final Header[] h = headers.toArray(new Header[0]);
		mHandler.post(() -> {
			if (error == null) {
				callBack.onRequestSuccess(code, h, body);
			} else {
				callBack.onRequestFailure(code, h, body, error);
			}
		});
	}
}
