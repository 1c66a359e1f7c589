/*
 * Runs QQ login through the Tencent SDK and reports results to an LPLoginStateCallBack. login
 * builds the Tencent instance and logs in. On success, the LOGIN listener passes the login JSON to
 * onLoginInfo, then getUserInfo fetches the profile on a new thread and the USERINFO listener
 * passes it to onUserInfo. The Tencent instance and the activity are static, so each new
 * LPLoginOfQQ replaces them for all instances.
 */
package com.telratix.lpclasslibraries.thirdparty.logins;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

import org.json.JSONObject;

/**
 * 用于QQ登录
 */
public class LPLoginOfQQ {
	private static Tencent mTencent;

	private static Activity mActivity;
	private LPLoginStateCallBack mLoginStateCallBack;

	private final int USERINFO = 1;
	private final int LOGIN = 0;

	private static String permission = "all";

	/**
	 * 构造器
	 */
	public LPLoginOfQQ(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 登录
	 */
	public void login(String appId, LPLoginStateCallBack loginStateCallBack) {
		mLoginStateCallBack = loginStateCallBack;
		mTencent = Tencent.createInstance(appId, mActivity);
		BaseUiListener qqLoginListener = new BaseUiListener(LOGIN);
		// A session that is still valid is logged out first, so the user always goes through a
		// fresh login.
		if (!mTencent.isSessionValid()) {
			mTencent.login(mActivity, permission, qqLoginListener);
		} else {
			mTencent.logout(mActivity);
			mTencent.login(mActivity, permission, qqLoginListener);
		}
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(final Object response) {
		// The response argument is not read; the token comes from mTencent, which login sets, so
		// login must run first.
		new Thread() {

			@Override
			public void run() {
				UserInfo mInfo = new UserInfo(mActivity, mTencent.getQQToken());
				IUiListener listener = new BaseUiListener(USERINFO);
				mInfo.getUserInfo(listener);
			}
		}.start();
	}

	class BaseUiListener implements IUiListener {
		private int mWhat;

		public BaseUiListener(int what) {
			mWhat = what;
		}

		@Override
		public void onCancel() {
			LPToastUtil.showToast(mActivity, "取消登录");
			mLoginStateCallBack.onCancel();
		}

		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSONObject only shows a failure toast, and no callback
			// method runs.
			if (response == null) {
				LPToastUtil.showToast(mActivity, "登录失败");
			} else {
				JSONObject rObject = (JSONObject) response;
				if (rObject != null && rObject.length() == 0) {
					LPToastUtil.showToast(mActivity, "登录失败");
				} else if (mWhat == LOGIN) {
					mLoginStateCallBack.onLoginInfo(rObject);
					getUserInfo(response);
				} else if (mWhat == USERINFO) {
					mLoginStateCallBack.onUserInfo(rObject);
				}
			}
		}

		@Override
		public void onError(UiError e) {
			LPToastUtil.showToast(mActivity, "登录失败");
			mLoginStateCallBack.onError(e);
		}
	}
}
