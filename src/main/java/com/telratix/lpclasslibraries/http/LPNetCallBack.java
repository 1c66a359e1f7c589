/*
 * Callback base for network requests: subclasses must handle success and failure, while onStart is
 * an optional hook that does nothing by default.
 */
package com.telratix.lpclasslibraries.http;

import org.apache.http.Header;

/**
 * 网络请求回调，均在主线程执行
 */
public abstract class LPNetCallBack {

	/**
	 * 请求开始前
	 */
	public void onStart() {
	}

	public abstract void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
