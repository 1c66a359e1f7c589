// Stand-in for the Tencent Weibo SDK: answer of an API request (a ModelResult).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
