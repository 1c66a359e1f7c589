/*
 * Deletes a player's bank card and, when the server confirms the delete, immediately requests the
 * card list again. The success callback reads the code field itself, then forwards the raw reply
 * through onSuccessHandler whether or not that code was 200.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteBankCardHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	public DeleteBankCardHttp(Handler mHandler, int what, String url, String card, String playerId) {
		this.mHandler = mHandler;
		this.whatSuccess = what;
		getData(url, card, playerId);
	}

	public void getData(String url, final String card, final String playerId) {
		RequestParams params = new RequestParams();
		params.put("cardId", card);
		params.put("playerId", playerId);

		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			@Override
			public void onRequestFailure(int statusCode,
										 Header[] headers, byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
										 byte[] responseBody) {
				String result = new String(responseBody);

				JSONObject jsonObject;
				try {
					// A body that is not JSON, or that has no integer code, throws JSONException.
					// The exception is printed and swallowed, and the reply is still forwarded
					// below.
					jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// reload the card list after a successful delete
					if (code == 200) {
						// The reload gets the same handler, the fixed message code 3, and the
						// playerId captured as final for this callback.
						new GetBankCardListHttp(mHandler, 3, API.BANK_CARD_LIST, playerId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				onSuccessHandler(mHandler, result, whatSuccess);
			}

		});
	}

	/**
	 * Left empty, so this class forwards nothing typed through this hook.
	 */
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
	}
}
