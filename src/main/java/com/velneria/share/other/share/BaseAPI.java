/*
 * Base for Tencent Weibo API calls: startRequest adds the account's access token to the
 * parameters, wraps everything in an HttpReqWeiBo and hands it to the shared HttpService queue.
 */
package com.velneria.share.other.share;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.BaseVO;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.HttpReqWeiBo;
import com.tencent.weibo.sdk.android.network.HttpService;
import com.tencent.weibo.sdk.android.network.ReqParam;

/**
 * 腾讯微博开放接口的基类：带上 access_token 发起请求，结果回调 HttpCallback
 */
public class BaseAPI {
	private AccountModel mAccount;

	public BaseAPI(AccountModel account) {
		mAccount = account;
	}

	protected void startRequest(Context context, String url, ReqParam params, HttpCallback callback, Class<? extends BaseVO> mTargetClass, String requestMethod, int resultType) {
		// The token is added to the caller's ReqParam object, so a reused object keeps it.
		params.addParam("access_token", mAccount.getAccessToken());
		HttpReqWeiBo weibo = new HttpReqWeiBo(context, url, callback, mTargetClass, requestMethod, resultType);
		weibo.setParam(params);
		HttpService.getInstance().addImmediateReq(weibo);
	}
}
