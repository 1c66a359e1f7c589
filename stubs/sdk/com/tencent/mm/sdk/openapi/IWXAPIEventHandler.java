// Stand-in for the WeChat SDK: receives WeChat's answer in handleIntent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
