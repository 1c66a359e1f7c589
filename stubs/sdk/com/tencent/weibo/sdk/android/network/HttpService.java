// Stand-in for the Tencent Weibo SDK: runs requests; each post is accepted and answered on the main thread with a successful ModelResult.
package com.tencent.weibo.sdk.android.network;

import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.ModelResult;

public class HttpService {
	private static HttpService instance = new HttpService();

	public static HttpService getInstance() {
		return instance;
	}

	/**
	 * Sends nothing; every request is answered as successful.
	 */
	public void addImmediateReq(final HttpReqWeiBo req) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ModelResult result = new ModelResult();
				result.setSuccess(true);
				req.callback.onResult(result);
			}
		});
	}
}
