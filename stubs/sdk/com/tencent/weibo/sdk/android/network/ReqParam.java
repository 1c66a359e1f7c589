// Stand-in for the Tencent Weibo SDK: the parameters of an API request.
package com.tencent.weibo.sdk.android.network;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ReqParam {
	private Map<String, Object> params = new HashMap<String, Object>();
	private Bitmap bitmap;

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
