// Stand-in for the Tencent QQ SDK (com.tencent.connect): the signed-in user's profile, built from the token.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	/**
	 * Answers from the token without any network call.
	 */
	public void getUserInfo(IUiListener listener) {
		String figure = "http://q.qlogo.cn/qqapp/" + mToken.getAppId() + "/" + mToken.getOpenId();
		Tencent.complete(listener, "ret", 0, "msg", "", "nickname", "QQ" + mToken.getOpenId().substring(0, 6), "gender", "男",
				"figureurl_qq_1", figure + "/40", "figureurl_qq_2", figure + "/100");
	}
}
