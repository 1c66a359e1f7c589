// Stand-in for the Tencent Weibo SDK: the result an API request hands to its HttpCallback.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
