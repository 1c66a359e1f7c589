/*
 * Fetches a list of AboutObj entries and passes the result to an Android Handler. Creating the
 * object starts the request at once. The callback reports a failure with a localized error string
 * and hands a successful body to onSuccessHandler with the message code given at construction. The
 * overriding getData turns the data field of a BaseRespObj into the typed list.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.velneria.share.R;
import com.velneria.share.bean.AboutObj;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class AboutHttp extends BaseHttp {
    private Handler mHandler;
    private int whatSuccess;

    public AboutHttp(Handler mHandler, int what, String url) {
        this.mHandler = mHandler;
        this.whatSuccess = what;
        // The request starts here, so mHandler and whatSuccess must already be set; the callback
        // reads both.
        getData(url);
    }

    public void getData(String url) {
        RequestParams params = new RequestParams();

        // No parameters are added, so the form is posted empty.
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
                // The bytes are decoded with the platform default charset.
                String result = new String(responseBody);
                onSuccessHandler(mHandler, result, whatSuccess);
            }

        });
    }

    @Override
    void getData(final Handler handler, BaseRespObj mBaseRespObj, int what) {
        // The anonymous TypeToken subclass captures List<AboutObj> as a generic Type, which a
        // plain class literal cannot express.
        Type type = new TypeToken<List<AboutObj>>() {
        }.getType();

        List<?> obj = LPJsonUtil.parseJsonToList(mBaseRespObj.getData(), type);

        sendHandler(handler, obj, what);
    }
}
