/*
 * Updates a player's display name on the server, keyed by account, and passes the returned
 * UserInfoObj to a Handler. The constructor stores the handler and message code, posts the request
 * and then logs both inputs; it accepts the Context argument but does not keep it. The raw
 * response is logged before it is handed to onSuccessHandler. The overriding getData maps the data
 * field to a single UserInfoObj.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.UserInfoObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPLogUtils;

import org.apache.http.Header;

public class ChangeNickHttp extends BaseHttp {
    private Handler mHandler;
    private int whatSuccess;

    public ChangeNickHttp(Context context, Handler mHandler, int what, String url, String user_account,
                          String user_nick) {
        this.mHandler = mHandler;
        this.whatSuccess = what;
        getData(url, user_account, user_nick);
        // These logs come after the call that posts the request, so they record the inputs after
        // the request has been issued.
        Log.e("user_account", user_account);
        Log.e("user_nick", user_nick);
    }

    /**
     * This getData is private, unlike the public getData of the sibling request classes, so the
     * only way to start this request is through the constructor.
     */
    private void getData(String url, String user_account,
                         String user_nick) {
        RequestParams params = new RequestParams();

        // The account is sent as phone and the nickname as name.
        params.put("phone", user_account);
        params.put("name", user_nick);


        LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRequestFailure(int statusCode,
                                         Header[] headers, byte[] responseBody, Throwable error) {
                onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));

            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers,
                                         byte[] responseBody) {
                String result = new String(responseBody);
                LPLogUtils.e("ceshitouxiang", result);
                onSuccessHandler(mHandler, result, whatSuccess);
            }
        });
    }

    @Override
    void getData(final Handler handler, BaseRespObj mBaseRespObj, int what) {
        UserInfoObj obj = JSON.parseObject(mBaseRespObj.getData(), UserInfoObj.class);

        sendHandler(handler, obj, what);
    }
}
