// Stand-in for the Sina Weibo SDK: runs open API requests; each is accepted and answered as done through onComplete on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AsyncWeiboRunner {
	public AsyncWeiboRunner(Context context) {
	}

	/**
	 * Never sends the request; always answers success.
	 */
	public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete("{\"result\":\"true\"}");
			}
		});
	}
}
