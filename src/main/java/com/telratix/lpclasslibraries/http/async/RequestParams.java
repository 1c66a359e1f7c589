/*
 * Collects form fields and files, then writes them as one request body: writeTo emits URL-encoded
 * text when no file was added, and multipart parts otherwise. getContentType checks the same
 * emptiness of the file map, so the header and the body always agree.
 */
package com.telratix.lpclasslibraries.http.async;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：有文件时以multipart/form-data提交，否则url编码
 */
public class RequestParams {
	/**
	 * Separates the multipart parts; it appears both in the Content-Type header and in the body.
	 */
	private static final String BOUNDARY = "----LPBoundary7MA4YWxkTrZu0gW";
	private final List<String[]> urlParams = new ArrayList<String[]>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// Drops every earlier value for the key first, so put("a","1"), add("a","2"), put("a","3")
		// leaves only a=3; a null value therefore just removes the key.
		urlParams.removeIf(p -> p[0].equals(key));
		add(key, value);
	}

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			// Rejects a missing file at once rather than failing later inside writeTo.
			throw new FileNotFoundException(String.valueOf(file));
		}
		fileParams.put(key, file);
	}

	/**
	 * 追加参数（同名参数可有多个），空值忽略
	 */
	public void add(String key, String value) {
		if (value != null) {
			urlParams.add(new String[] { key, value });
		}
	}

	String getContentType() {
		return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=" + BOUNDARY;
	}

	void writeTo(OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (fileParams.isEmpty()) {
			for (String[] p : urlParams) {
				// Keys and values are encoded as UTF-8 and joined by '&', e.g. "a b" becomes
				// "a+b".
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
			return;
		}
		for (String[] p : urlParams) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : fileParams.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			Files.copy(f.getValue().toPath(), out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}
}
