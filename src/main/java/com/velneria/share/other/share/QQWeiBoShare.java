/*
 * Posts to Tencent Weibo over its open API and runs the SSO authorization the posts draw on. auth
 * registers a listener whose success branch saves the token, open id and client id through Util's
 * persistent store. addWeibo, addPic and addPicUrl later read CLIENT_ID and OPEN_ID from those
 * same keys. Each post builds a ReqParam with the same OAuth, client-ip and location fields, adds
 * its own content, and sends it by POST through BaseAPI.startRequest with mCallBack. That callback
 * is built once in the constructor; it toasts the outcome and, on success, broadcasts the action
 * "TWEIBO".
 */
package com.velneria.share.other.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velneria.share.R;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.BaseVO;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.ReqParam;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

import java.io.ByteArrayOutputStream;

public class QQWeiBoShare extends BaseAPI {

	public static final String API_SERVER = "https://open.t.qq.com/api";
	private static final String SERVER_URL_ADDWEIBO = API_SERVER + "/t/add";
	private static final String SERVER_URL_ADDPIC = API_SERVER + "/t/add_pic";
	private static final String SERVER_URL_ADDPICURL = API_SERVER + "/t/add_pic_url";

	/**
	 * Shared by all three post methods. callBack() assigns it during construction, so it is
	 * non-null once the constructor returns.
	 */
	private HttpCallback mCallBack;
	/**
	 * Used for toasts, broadcasts, auth registration and cancel. The post methods read stored ids
	 * through their own context argument instead.
	 */
	private Context context;

	/**
	 * Clears the SDK's shared persistent values through the context given at construction.
	 */
	public void cancel() {
		Util.clearSharePersistent(context);
	}

	public QQWeiBoShare(AccountModel accessToken, Context context) {
		super(accessToken);
		this.context = context;
		// This call must run here, because the post methods pass mCallBack straight to
		// startRequest.
		callBack();
	}

	/**
	 * 发表一条可以带地理位置的微博，如果微博在审核中将无法发表
	 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude, int syncflag, int compatibleflag, Class<? extends BaseVO> mTargetClass, int resultType) {

		// The consumer key and open id are read from the keys that onAuthPassed writes.
		ReqParam mParam = new ReqParam();
		mParam.addParam("oauth_version", "2.a");
		mParam.addParam("oauth_consumer_key", Util.getSharePersistent(context, "CLIENT_ID"));
		mParam.addParam("openid", Util.getSharePersistent(context, "OPEN_ID"));
		mParam.addParam("scope", "all");
		mParam.addParam("format", format);
		mParam.addParam("content", content);
		mParam.addParam("clientip", Util.getLocalIPAddress(context));
		// A coordinate of exactly 0 counts as absent and is left out. For example, longitude 0
		// with latitude 31.2 sends only latitude.
		if (longitude != 0)
			mParam.addParam("longitude", longitude);
		if (latitude != 0)
			mParam.addParam("latitude", latitude);
		mParam.addParam("syncflag", syncflag);
		mParam.addParam("compatibleflag", compatibleflag);

		startRequest(context, SERVER_URL_ADDWEIBO, mParam, mCallBack, mTargetClass, "POST", resultType);

	}

	/**
	 * 发表一条带图片、可以带地理位置的微博，如果微博在审核中将无法发表
	 */
	public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap bm, int syncflag, int compatibleflag, Class<? extends BaseVO> mTargetClass, int resultType) {
		ReqParam mParam = new ReqParam();
		mParam.addParam("oauth_version", "2.a");
		mParam.addParam("oauth_consumer_key", Util.getSharePersistent(context, "CLIENT_ID"));
		mParam.addParam("openid", Util.getSharePersistent(context, "OPEN_ID"));
		mParam.addParam("scope", "all");
		mParam.addParam("format", format);
		// Null or empty content is replaced with a fixed hashtag text, so a picture post never
		// goes out empty. addWeibo and addPicUrl have no such default.
		mParam.addParam("content", content==null||"".equals(content)?"#分享图片#":content);
		mParam.addParam("clientip", Util.getLocalIPAddress(context));
		if (longitude != 0)
			mParam.addParam("longitude", longitude);
		if (latitude != 0)
			mParam.addParam("latitude", latitude);
		mParam.addParam("syncflag", syncflag);
		mParam.addParam("compatibleflag", compatibleflag);

		// The bitmap is set on the param and also encoded into the pic field. bm must be non-null,
		// since compress is called on it.
		mParam.setBitmap(bm);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 gives the largest byte array for this format, and all of it is held
		// in memory before the request.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] mByte = baos.toByteArray();

		mParam.addParam("pic", mByte);

		startRequest(context, SERVER_URL_ADDPIC, mParam, mCallBack, mTargetClass, "POST", resultType);
	}

	/**
	 * 发表一条带网络图片地址的微博
	 * */
	public void addPicUrl(Context context, String content, String format, double longitude, double latitude, String pic, int syncflag, int compatibleflag, Class<? extends BaseVO> mTargetClass, int resultType) {

		ReqParam mParam = new ReqParam();
		mParam.addParam("oauth_version", "2.a");
		mParam.addParam("oauth_consumer_key", Util.getSharePersistent(context, "CLIENT_ID"));
		mParam.addParam("openid", Util.getSharePersistent(context, "OPEN_ID"));
		mParam.addParam("scope", "all");
		mParam.addParam("format", format);
		mParam.addParam("content", content);
		mParam.addParam("clientip", Util.getLocalIPAddress(context));
		if (longitude != 0)
			mParam.addParam("longitude", longitude);
		if (latitude != 0)
			mParam.addParam("latitude", latitude);
		mParam.addParam("syncflag", syncflag);
		mParam.addParam("compatibleflag", compatibleflag);
		// The image is referenced by URL rather than uploaded, and the request goes to the
		// add_pic_url endpoint.
		mParam.addParam("pic_url", pic);

		startRequest(context, SERVER_URL_ADDPICURL, mParam, mCallBack, mTargetClass, "POST", resultType);
	}

	/**
	 * 腾讯微博授权，授权成功后保存token等信息
	 * appid:在申请key时，腾讯会给分配
	 * app_secket:在申请key时，腾讯会给分配
	 * 
	 * */
	public void auth(long appid, final String app_secket, Context context, String content, String format, double longitude, double latitude, int syncflag, int compatibleflag, Class<? extends BaseVO> mTargetClass, int resultType) {

		// The listener is registered on the constructor's context, while the auth call below uses
		// the context argument. Every branch unregisters, so a registration lasts for one attempt.
		AuthHelper.register(this.context, appid, app_secket, new OnAuthListener() {

			// If the Weibo app is missing or its version does not match, both branches unregister
			// and then fall back to starting the Authorize activity.
			@Override
			public void onWeiBoNotInstalled() {
				AuthHelper.unregister(QQWeiBoShare.this.context);
				Intent i = new Intent(QQWeiBoShare.this.context, com.velneria.share.other.share.Authorize.class);
				QQWeiBoShare.this.context.startActivity(i);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				AuthHelper.unregister(QQWeiBoShare.this.context);
				Intent i = new Intent(QQWeiBoShare.this.context, com.velneria.share.other.share.Authorize.class);
				QQWeiBoShare.this.context.startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				AuthHelper.unregister(QQWeiBoShare.this.context);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// The post methods read OPEN_ID as openid and CLIENT_ID as oauth_consumer_key.
				Util.saveSharePersistent(QQWeiBoShare.this.context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(QQWeiBoShare.this.context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(QQWeiBoShare.this.context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(QQWeiBoShare.this.context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(QQWeiBoShare.this.context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				// Authorization time is stored in whole seconds; for example, 5432 ms becomes 5.
				Util.saveSharePersistent(QQWeiBoShare.this.context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
				AuthHelper.unregister(QQWeiBoShare.this.context);
			}
		});

		// Starts authorization only after the listener is in place. The outcome arrives through
		// the callbacks above.
		AuthHelper.auth(context, "");

	}

	public void callBack() {
		mCallBack = new HttpCallback() {

			@Override
			public void onResult(Object object) {
				// A null result, or one whose isSuccess is false, gives the failure toast. Only a
				// success shows the success toast and broadcasts "TWEIBO", with no extras.
				ModelResult result = (ModelResult) object;
				if (result != null && result.isSuccess()) {
					LPToastUtil.showToast(context, context.getResources().getString(R.string.string_success_share));
					Intent intent=new Intent();
					intent.setAction("TWEIBO");
					context.sendBroadcast(intent);
				} else
					LPToastUtil.showToast(context, context.getResources().getString(R.string.string_failed_share));
			}
		};
	}

}
