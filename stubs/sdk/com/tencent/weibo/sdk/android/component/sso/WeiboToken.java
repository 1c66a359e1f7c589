// Stand-in for the Tencent Weibo SDK: the token an authorization hands back.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken, openID;
	public long expiresIn;
}
