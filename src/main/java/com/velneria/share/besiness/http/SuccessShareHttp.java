/*
 * Reports a completed share by posting the player, advertisement and platform ids, starting from
 * the constructor. On a reply it reads the numeric code, shows a toast when that code is 400 and
 * stores the code in preferences. It then passes the body on through onSuccessHandler and marks
 * the share as done in PropertyConfig. Failures only send a fixed string resource through
 * onFailureHandler. The getData override parses the data field into a UserInfoObj for sendHandler.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.util.PropertyConfig;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 分享成功http请求 */
public class SuccessShareHttp extends BaseHttp {
	/** context**/
	private Context mContext;
	/** handler**/
	private Handler mHandler;
	/** what**/
	private int whatSuccess;
	
	
	/**
	 * 
	 * @param context
	 * @param whatSuccess
	 * @param handler
	 * @param url
	 * @param playerId
	 * @param advertisementId
	 * @param platformId
	 */
	public SuccessShareHttp(Context context,int whatSuccess,Handler handler,
			String url,String playerId,String advertisementId,String platformId) {
		// The fields are assigned before the request starts because the callbacks read mContext,
		// mHandler and whatSuccess.
		this.mContext = context;
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, playerId, advertisementId, platformId);
	}
	
	/**
	 * 获取数据
	 * @param url
	 * @param playerId
	 * @param advertisementId
	 * @param platformId
	 */
	public void getData(String url,final String playerId,final String advertisementId,final String platformId){
		// The id parameters are final because the anonymous callback uses them to build storage
		// keys.
		RequestParams params = new RequestParams();
		params.put("playerId", playerId);
		params.put("advertisementId", advertisementId);
		params.put("platformId", platformId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				try {
					// A body that is not a JSON object, or that has no integer code, throws
					// JSONException. That skips the toast and the stored code, but not the steps
					// after the catch.
					JSONObject jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					// Only code 400 triggers the toast, and every parsed code is stored.
					if (code == 400) {
						LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_success_share));
					}
					// The key is CODE followed by the two ids with nothing between them. For
					// example, advertisementId 12 and platformId 5 give CODE125.
					LPPrefUtils.putInt("CODE"+advertisementId+platformId, code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs whether or not the JSON parse above succeeded.
				onSuccessHandler(mHandler, data, whatSuccess);
				// The flag is saved as true for any reply that reaches this callback, whatever its
				// code. For example, player 7, ad 12 and platform 5 give the key ISSHARED7125.
				PropertyConfig.getInstance(mContext).save("ISSHARED"+
				playerId+advertisementId+platformId, true);
				
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Nothing is written to preferences or PropertyConfig on failure, so any earlier
				// shared flag and code stay as they were.
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}
	
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		UserInfoObj userInfo = JSON.parseObject(
				mBaseRespObj.getData(), UserInfoObj.class);
		sendHandler(handler, userInfo, what);
	}

   
}
