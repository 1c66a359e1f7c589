// Stand-in for the Sina Weibo SDK: the parameters of an open API request.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
	public WeiboParameters(String appKey) {
		put("source", appKey);
	}
}
