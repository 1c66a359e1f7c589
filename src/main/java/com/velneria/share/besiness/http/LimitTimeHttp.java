/*
 * Sends a player id, an advertisement id and a platform id to a URL when constructed, then reports
 * the result through an Android Handler. On success the body goes as text to onSuccessHandler with
 * the stored code. Every failure, whatever its status code, sends the same localized error string.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/**
 * 领取任务
 *
 */
public class LimitTimeHttp extends BaseHttp {
	private Context mContext;
	private Handler mHandler;
	private int whatSuccess;

	/**
	 * Construction fires the request, so the handler and the code are stored first, ready for the
	 * callbacks to read later.
	 */
	public LimitTimeHttp(Context context, int whatSuccess, Handler handler, String url,
			 String playerId,String advertisementId,String platformId) {
		this.mContext = context;
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url,  playerId, advertisementId, platformId);
	}

	public void getData(String url,  String playerId,
			 String advertisementId,String platformId) {

		RequestParams params = new RequestParams();
		params.put("playerId", playerId);
		params.put("advertisementId", advertisementId);
		params.put("platformId", platformId);

		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			// Left empty, so no start message reaches the handler, unlike the login request.
			@Override
			public void onStart() {
			}

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonString = new String(responseBody);
				onSuccessHandler(mHandler, jsonString, whatSuccess);
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler,
						LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}

	/**
	 * The payload is null, so the receiver learns of success only from the what code; the response
	 * data is not parsed.
	 */
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {

		sendHandler(handler, null, what);
	}
}
