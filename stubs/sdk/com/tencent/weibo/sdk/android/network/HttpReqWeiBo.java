// Stand-in for the Tencent Weibo SDK: one request to the Weibo open API.
package com.tencent.weibo.sdk.android.network;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.BaseVO;

public class HttpReqWeiBo {
	final HttpCallback callback;
	ReqParam param;

	/**
	 * Only the callback is kept here; the SDK keeps the request.
	 */
	public HttpReqWeiBo(Context context, String url, HttpCallback callback, Class<? extends BaseVO> targetClass, String method, Integer resultType) {
		this.callback = callback;
	}

	public void setParam(ReqParam param) {
		this.param = param;
	}
}
