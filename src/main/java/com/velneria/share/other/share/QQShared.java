/*
 * Shares content to QQ friends or Qzone through the Tencent SDK. Each public share method fills a
 * Bundle with the SDK's keys and hands it, with a new BaseUiListener, to the one Tencent instance
 * made in the constructor from QQ_NUM. The listener shows a success, failure or cancel toast
 * through the stored activity. Only on success does it send a broadcast with action "QQ" and a
 * platForm extra, so other components learn of a finished share. onActivityResult forwards
 * activity results to the same Tencent instance.
 */
package com.velneria.share.other.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velneria.share.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

import java.util.ArrayList;

public class QQShared {

	private Activity mContext;
	private static final String QQ_NUM = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	/**
	 * Set only by the five-argument constructor. With the one-argument constructor it stays null,
	 * and the success broadcast then carries a null platForm extra.
	 */
	private String platForm;
	
	public QQShared(Activity context, Handler myHandler, String apiID, String appID, String shareType) {
		mContext = context;
		platForm=shareType;
		mTencent = Tencent.createInstance(QQ_NUM, context);
	}
	public QQShared(Activity context){
		mContext = context;
		mTencent=Tencent.createInstance(QQ_NUM,context);
	}
	// wap分享好友
	public void shareTxtAndImg(String title,String summary,String target,String url) {
		// All four strings go into the Bundle exactly as given, null included; no defaults are
		// filled in.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", target);
		params.putString("imageUrl", url);
		mTencent.shareToQQ(mContext, params, new BaseUiListener());
	}
	/**
	 * Each share call gets its own instance. All three callbacks call getResources on mContext, so
	 * they rely on the activity passed at construction.
	 */
	class BaseUiListener implements IUiListener {
		public void onComplete(Object response) {
			LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_success_share));
			Intent intent = new Intent();
			intent.putExtra("platForm",platForm);
			intent.setAction("QQ");
			mContext.sendBroadcast(intent);
		}
		public void onError(UiError e) {
			LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_failed_share));
		}
		public void onCancel() {
			LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_cancel_share));
		}
	}
	public static final String IMAGE_URL_SHARE = "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif";
	public static final String APP_NAME_SHARE = "Share";
	public static final String AUDIO_URL_SHARE = "http://media.example/audio/sample.mp3";
	public static final String TITLT_SHARE = "分享";
	public static final String SUMMARY_SHARE = "测试分享结果";
	public static final String TARGET_URL_SHARE = "https://www.baidu.com";
	
	/**
	 * Uses only the fixed class constants and sends no title or summary.
	 */
	public void onClickShare() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", IMAGE_URL_SHARE);
		params.putString("appName", APP_NAME_SHARE);
		params.putInt("cflag", 1);
		mTencent.shareToQQ(mContext, params, new BaseUiListener());		
	}
	// qq分享音乐
	public void onClickAudioShare() {
		// Every value comes from the class constants, so each call shares the same audio, link and
		// text.
		final Bundle params = new Bundle();
		params.putInt("req_type", 2);
		params.putString("title", TITLT_SHARE);
		params.putString("summary", SUMMARY_SHARE);
		params.putString("targetUrl", TARGET_URL_SHARE);
		params.putString("imageUrl",	IMAGE_URL_SHARE);
		params.putString("audio_url", AUDIO_URL_SHARE);
		params.putString("appName", APP_NAME_SHARE);
		params.putInt("cflag", 1);
		mTencent.shareToQQ(mContext, params, new BaseUiListener());
	}
	// qq分享应用
	public void onClickAppShare(String title,String summary,String imgUrl,String appName) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 6);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("imageUrl", imgUrl);
		params.putString("appName", appName);
		mTencent.shareToQQ(mContext, params, new BaseUiListener());
	}

	// 分享到Qzone
	public void shareToQzone(String title,String summary,ArrayList<String> imageUrl,String target) {
		// Takes a list of image URLs, stored with putStringArrayList, and goes through
		// shareToQzone instead of shareToQQ.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", target);
		params.putStringArrayList("imageUrl", imageUrl);
		mTencent.shareToQzone(mContext, params, new BaseUiListener());
	}

	/**
	 * Passes the host activity's result to the Tencent instance. The null check skips the call if
	 * createInstance returned null.
	 */
	protected void onActivityResult(int reqCode,
			int resultCode, Intent data) {
		if (mTencent != null) {
			mTencent.onActivityResult(reqCode, resultCode, data);
		}

	}
}
